/*
 * Caches one list row's child views so a recycled row can be refilled without looking them up
 * again.
 */
package com.solberel.home;

import android.widget.TextView;

import com.solberel.views.CircleImageView;

public class ListItemViewHolder {
    public TextView name = null; // 任务名称
    public CircleImageView img = null; // 头像
    public TextView tip = null; // 任务tags
    public TextView already = null; // 已赚人数
    public TextView remain = null; // 剩余人数
    public TextView reward = null; // 赚的钱
    public TextView taskType = null;
}
