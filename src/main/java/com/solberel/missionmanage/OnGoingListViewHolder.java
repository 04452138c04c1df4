package com.solberel.missionmanage;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Child views of one ongoing row, kept as the row view's tag. OnGoingListAdapter fills every field
 * when it inflates the row.
 */
public class OnGoingListViewHolder {
    public TextView taskTitle;// 标题
    public TextView taskName;// 任务名
    public TextView taskType;// 类型
    public TextView totalCount;// 总数
    public TextView remainCount;// 剩余
    public TextView perPrice;// 单价
    public TextView taskCode;// 任务编号

    public LinearLayout refuseLayout;// 拒绝布局ll
    public TextView refuseTip;// 拒绝理由
    public TextView overBtn;// 废弃按钮

    /**
     * Visible for ONLINE and PAUSE, gone for OFFLINE.
     */
    public LinearLayout optContainer;
    public LinearLayout statusCountContainer;// 进行中任务状态数量显示区域
    public LinearLayout setTopBtn;// 置顶按钮
    public LinearLayout refreshBtn;// 刷新
    public LinearLayout pauseBtn;// 暂停
    public LinearLayout resumeBtn;// 恢复
    public LinearLayout modifyBtn;// 修改
    public LinearLayout addBtn;// 增加任务

    // 进行中任务状态数量
    public TextView onGoingCount;
    public TextView agreedCount;
    public TextView waitCount;
    public TextView pauseTip;
    public LinearLayout onGoingBtn; // 点击查看进行中任务详情
    public LinearLayout agreeBtn; // 点击查看同意待位任务详情
    public LinearLayout waitVerifyBtn; // 点击查看待审核任务详情


}
