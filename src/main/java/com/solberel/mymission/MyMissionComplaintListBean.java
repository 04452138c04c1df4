/*
 * Holds one page of complaint records: the paging counts and a list of MissionItem entries.
 * MyMissionComplaintListParser fills each entry as a flat copy of one JSON element's fields.
 */
package com.solberel.mymission;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MyMissionComplaintListBean extends BaseBean {

    public int totalNum = 0;
    public int totalPage = 0;
    public int pageSize = 0;
    /**
     * MyMissionComplaintListParser never assigns pageNum, so it keeps its 0 default.
     */
    public int pageNum = 0;
    /**
     * Starts as an empty list, so a reply without resultList still gives callers a non-null, empty
     * list.
     */
    public List<MissionItem> missions = new ArrayList<>();



    public static class MissionItem {
        /**
         * id : string
         * complaintParent : string
         * taskTitle : string
         * avatar : string
         * price : 0
         * leftTime : 0
         * taskOrderId : string
         * complaintSourceUserId : 0
         * complaintDesUserId : 0
         * complaintContent : string
         * reportImages : string
         * status : 0
         * createTime : 0
         */

        public String id = "";
        /**
         * Read by the parser even though the field list above does not name it.
         */
        public int complaintType;
        public String complaintParent = "";
        public String taskTitle = "";
        public String avatar = "";
        public double price;
        public long leftTime;
        /**
         * Unlike the other strings, this has no default, so it is null until the parser writes
         * optString's result, which is at least an empty string.
         */
        public String taskOrderId;
        public int complaintSourceUserId;
        public int complaintDesUserId;
        public String complaintContent = "";
        public String reportImages = "";
        public int status;
        public long createTime;
    }
}
