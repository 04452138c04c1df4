/*
 * Holds the three views of one row so the adapter can reuse them without repeated lookups.
 */
package com.solberel.verify.manage;

import android.widget.TextView;

import com.solberel.views.CircleImageView;

public class WaitCommitListItemViewHolder {
    // 头像
    public CircleImageView headImg;
    // 昵称
    public TextView nickName;
    // 时间
    public TextView time;
}
