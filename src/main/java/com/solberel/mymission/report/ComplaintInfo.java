package com.solberel.mymission.report;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of complaints (reports and appeals) about task orders.
 */
public class ComplaintInfo extends BaseResponse {
    public List<MissionReportItem> items = new ArrayList<>();

    public static class MissionReportItem {
        public int id;
        /** 3 when both sides have complained. */
        public int status;
        public String taskId = "";
        public String taskTitle = "";
        public String avatar = "";
        public float price;
        public String taskOrderId = "";
        public int complaintSourceUserId;
        /** 1 when the task's owner complained first. */
        public int isFirst;
        public String complaintContent = "";
        public String reportImages = "";
        public String complaintContentReverse = "";
        public String reportImagesReverse = "";
        public long createTime;
        public int complaintClass;
    }
}
