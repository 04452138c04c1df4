/*
 * One page of the user's missions: paging counters plus the mission items, with code and msg from
 * BaseBean.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MissionManageListBean extends BaseBean {
    /**
     * The counters stay 0 when the reply carries no data object.
     */
    public int totalNum = 0;
    public int totalPage = 0;
    public int pageSize = 0;
    public int pageNum = 0;
    //任务列表
    public List<MissionItem> missions = new ArrayList<>();



    /**
     * One mission row. Strings start empty and numbers start at zero until the parser fills them.
     */
    public static class MissionItem{
        public String id = "";
        public String avatar = "";
        public int taskUserId;
        public String phoneNumber = "";
        public String taskType = "";
        public String taskName = "";
        public String taskTitle = "";
        public int deviceLimit;
        //单价
        public double taskPerPrice;
        //任务总数
        public int taskTotalNum;
        //已经领取数量
        public int receivedNum;
        //审核通过
        public int verifyNum;
        //价格
        public double taskTotalPrice;
        //任务状态
        public int taskStatus;
        public int waitNum;
        public int comingNum;

        //下架原因
        public String offlineReason;
        //审核
        public TaskAudit taskAudit;

        /**
         * Audit details; only the content text is kept.
         */
        public static class TaskAudit{
            public String content;
        }
    }

}
