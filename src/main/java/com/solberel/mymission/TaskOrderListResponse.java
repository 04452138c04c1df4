/*
 * Holds one page of task orders: the BaseResponse fields set by the parser plus the items list.
 * The constructor makes items an empty list so readers need not check it for null.
 */
package com.solberel.mymission;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskOrderListResponse extends BaseResponse {
    /**
     * Per-order values; most string fields default to "" so text views get no null, while avatar
     * defaults to null.
     */
    public static class TaskOrderItem {
        public String taskOrderId       = "";   // 订单编号
        public String taskId            = "";   // 任务编号
        public int    taskUserId;

        public String taskTitle         = "";   // 任务标题
        public String taskPerPrice      = "";   // 赚金额
        public int    status;                   // 审核状态
        public long   createTime;               // 创建时间
        public String avatar;                   // logo
        public long   verifyTime;               // 到账时间
        public long   leftTime;                 // 剩余秒数
        public String refuseInfo        = "";            // 审核失败原因
        public String refusePic         = "";            // 审核失败图片描述串

        public String memName           = "";   // 商家会员名称
        public int    memStatus         = 0;    // 1：有会员
    }

    public TaskOrderListResponse() {
        items = new ArrayList<TaskOrderItem>();
    }

    public List<TaskOrderItem> items;
}
