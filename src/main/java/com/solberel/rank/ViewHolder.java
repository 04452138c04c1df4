package com.solberel.rank;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views found once and kept in the row's tag, so reused rows skip the lookups.
 */
public class ViewHolder {
    public ImageView avatar;//头像
    public TextView rankNumber;//排名
    public TextView name;//昵称
    public TextView count;//数量
    public TextView amount;//金额
    public TextView label;//文案
    public TextView unit;//单位
}
