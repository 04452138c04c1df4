/*
 * Holds one page of complaint records as filled by ReportListParser: the paging totals plus one
 * MissionItem per record.
 */
package com.solberel.mymission.report;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ReportListBean extends BaseBean{
    public int totalNum = 0;
    public int totalPage = 0;
    public int pageSize = 0;
    public List<MissionItem> missions = new ArrayList<MissionItem>();

    /**
     * One complaint record. ReportListAdapter treats complaintClass 3 as a mutual complaint, and
     * there uses isFirst 1 to label the source as the merchant. price is NaN when the response
     * lacks it.
     */
    public static class MissionItem{
        public int id;

        public String taskId;
        public String taskTitle = "";
        public String avatar;
        public float price       = 0;
        public String taskOrderId = "";

        public int complaintType;
        public int isFirst = 0;
        public int complaintSourceUserId = 0;       // 发起方id
        public int complaintDesUserId = 0;          // 被投诉方id
        public String complaintContent = "";           // 投诉内容

        public String reportImages = "";
        public int status = -1;
        public long createTime = 0;                 // 时间

        public int complaintClass = 0;
    }
}
