/*
 * Holds a parsed mission detail response on top of BaseBean's code and msg: a Task with the
 * mission's fields, an optional TaskAudit, a list of Steps and a data-level taskStatus.
 * MissionDetailParser fills it and sets each section only when the response contains it, so
 * missing sections keep the initial values declared here.
 */
package com.solberel.detail;

import com.solberel.common.BaseBean;

import java.util.List;

public class MissionDetailBean extends BaseBean {
    /**
     * Null when the response had no "task" object.
     */
    public Task taskInfo;
    /**
     * Read from the "data" level and separate from Task.taskStatus; optInt makes it 0 when absent,
     * while Task's copy defaults to -1.
     */
    public int taskStatus = 0; //任务状态
    /**
     * Null when the response had no "taskAudit" object.
     */
    public TaskAudit taskAudit = null;
    /**
     * Null, never an empty list, when "taskStepList" is missing or empty, because the parser
     * assigns it only for a non-empty array.
     */
    public List<Step> steps;
    public static class Task {
        public String id = ""; // 任务id
        public int taskUserId; // 任务发布者id
        public String taskOrderId = ""; // 任务订单id
        public String avatar = "";; // 发布者头像
        public String phoneNumber = ""; // 发布者手机号
        public String taskType = ""; // 任务类型
        public String taskName = ""; // 任务名称
        public String taskTitle = ""; // 任务标题
        public int completeLimit; // 完成限制
        public int verifyLimit; // 审核限制
        public int isRepeat; // 是否重复任务
        public String limitNum = ""; // 限制账号数
        public float taskPerPrice; // 每单价格
        public float taskPerSettlePrice; // 每单结算价格
        public int taskTotalNum; // 任务需求数量
        public int receivedNum; // 已接令数量
        public int verifyNum; // 已审核数量
        public float taskTotalPrice; // 总金额
        public float taskTotalSettlePrice; // 任务需求结算总金额
        public String taskMarketContent = ""; // 市场篇
        public int taskStatus; // 任务状态，缺省为-1
        public int openType; // 打开方式
        public String taskExplain = ""; // 任务说明
        public String openUrl = ""; // 打开的链接
        public String openQrcode = ""; // 打开二维码内容
        public String openDesc = ""; // 打开说明
        public long createTime; // 任务创建时间
        public long updateTime; // 任务更新时间
        public int securityFund = 0; // 安全保证金
        public int leftTime = 0; // 剩余时间
        /**
         * The parser always overwrites this through optInt, so an absent key gives 0, not -1.
         */
        public int acceptStatus = -1; // 接令状态
        public String offlineReason = "";  //下架原因
        public String refuseInfo = ""; // 拒绝理由
        public String refusePic = "";
        public String complaintContent = ""; // 举报内容
        public String reportImages = ""; // 举报图片
        public String memName = "";
    }

    public static class TaskAudit {
        public String content; //驳回理由
    }
    public static class Step {
        public int id; //步骤id
        public String taskId; //步骤所属任务id
        public String type; //类型
        public String stepTitle; //步骤名称
        public String stepContent; //步骤说明
        public int stepOrder; //步骤顺序
        public String stepUrl; //步骤上传图片的地址
        public String stepBucket; //步骤上传图片的桶名
        public String stepKey; //步骤上传图片的唯一id
        public long createTime; //步骤创建时间
        public long updateTime; //步骤更新时间
        /**
         * Null when the step had no "submitInfo" object.
         */
        public CommitInfo commitInfo;

        public static class CommitInfo {
            public String content; // 步骤提交内容
            public String url; // 步骤提交图片地址
        }

        /**
         * Sets most text fields to "", but taskId and stepUrl stay null until assigned.
         */
        public Step() {
            this.type = "";
            this.stepTitle = "";
            this.stepContent = "";
            this.stepBucket = "";
            this.stepKey = "";
        }
    }
}
