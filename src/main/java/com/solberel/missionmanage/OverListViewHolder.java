package com.solberel.missionmanage;

import android.widget.TextView;

/**
 * Child views of one OverListAdapter row, kept as that row view's tag.
 */
public class OverListViewHolder {
    public TextView taskTitle;// 标题
    public TextView taskName;// 任务名
    public TextView taskType;// 类型
    public TextView totalCount;// 总数
    public TextView remainCount;// 剩余
    public TextView perPrice;// 单价
    public TextView taskCode;// 任务编号

    public TextView verifyDetailBtn; // 验证详情
    public TextView addOnBtn; // 追加按钮

}
