/*
 * Data holder for a task detail reply: the top level holds the task, its audit text, its steps and
 * a status, and the nested classes default their String fields to "" so absent text reads as
 * empty.
 */
package com.solberel.detail;

import com.solberel.common.BaseResponse;

import java.util.List;

/**
 * A task as GET /task/detail/{id} returns it: the task, its audit note, its steps, and the
 * status of the order or task.
 */
public class TaskDetail extends BaseResponse {
    /**
     * task, audit and steps start null, so readers check them before use.
     */
    public MissionInfo task;
    public TaskAudit audit;
    public List<TaskStep> steps;
    /**
     * Separate from task.taskStatus, and defaults to 0 rather than -1.
     */
    public int taskStatus;

    public static class MissionInfo {
        public String id = "";
        public int taskUserId;
        public String taskOrderId = "";
        public String avatar = "";
        public String taskType = "";
        public String taskName = "";
        public String taskTitle = "";
        public long publishTime;
        public int completeLimit;
        public int verifyLimit;
        public int isRepeat;
        public String limitNum = "";
        public float taskPerPrice;
        public int taskTotalNum;
        public int receivedNum;
        public int verifyNum;
        /** The current user's order status, -1 without an order. */
        public int taskStatus = -1;
        public int openType;
        public String taskExplain = "";
        public String openUrl = "";
        public String openDesc = "";
        public int securityFund;
        public int leftTime;
        public String offlineReason = "";
        public String refuseInfo = "";
        public String refusePic = "";
        public String complaintContent = "";
        public String reportImages = "";
        public String complaintContentReverse = "";
        public String reportImagesReverse = "";
        public String memName = "";
        public int memStatus;
    }

    public static class TaskAudit {
        public String content = "";
    }

    public static class TaskStep {
        public int id;
        public String taskId = "";
        public String type = "";
        public String stepTitle = "";
        public String stepContent = "";
        /**
         * Each step carries its own order number; the steps list itself is not sorted here.
         */
        public int stepOrder;
        public String stepUrl = "";
        public String stepBucket = "";
        public String stepKey = "";
        /**
         * Null unless filled, unlike the String fields beside it.
         */
        public DetailItemExtra submitInfo;

        public static class DetailItemExtra {
            public String content = "";
            public String url = "";
        }
    }
}
