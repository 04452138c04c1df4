package com.solberel.missionmanage;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Child views of one not-yet row, kept as the row view's tag so reuse skips findViewById.
 */
public class NotYetListViewHolder {
    public TextView taskTitle;// 标题
    public TextView taskName;// 任务名
    public TextView taskType;// 类型
    public TextView totalCount;// 总数
    public TextView remainCount;// 剩余
    public TextView perPrice;// 单价
    public TextView taskCode;// 任务编号

    public LinearLayout refuseLayout;// 未通过布局ll
    public TextView giveupBtn;// 放弃按钮
    public TextView editAgainBtn;// 重新编辑按钮

    public TextView verifingTip;//显示审核提示
    public TextView refuseTip;// 拒绝原因

}
