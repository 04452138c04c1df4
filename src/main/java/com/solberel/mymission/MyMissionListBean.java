/*
 * Paged result holding the total count, page size and position, and the missions of one page; each
 * MissionItem is the data one adapter row binds.
 */
package com.solberel.mymission;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MyMissionListBean extends BaseBean {
    public int totalNum = 0;
    public int totalPage = 0;
    public int pageSize = 0;
    public int pageNum = 0;
    public List<MissionItem> missions = new ArrayList<MissionItem>();

    public static class MissionItem{
        public String taskOrderId = "";
        public String taskId = "";
        public String taskType = "";
        public String taskName = "";
        public String taskTitle = "";
        public String avatar;
        /**
         * The price and the refusal pictures are held as text: the adapter parses taskPerPrice as
         * a number and refusePic as a JSON array.
         */
        public String taskPerPrice = "";
        public String refuseInfo = "";
        public String refusePic = "";

        public long createTime = 0;
        public long updateTime = 0;
        public long leftTime = 0;//剩余时间（秒）
        public long verifyTime = 0;

        public int verifyLimit = 0;
        public int taskUserId = 0;
        public int orderUserId = 0;
        /**
         * The adapter chooses each row's look from this status code.
         */
        public int taskOrderStatus = 0;
    }
}
