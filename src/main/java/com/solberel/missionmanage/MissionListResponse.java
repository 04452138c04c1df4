/*
 * Models a task-list reply: the inherited code and msg, plus the Mission rows that the list
 * adapters render.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MissionListResponse extends BaseResponse {

    public List<Mission> missions = new ArrayList<Mission>();
    public static class Mission {
        /**
         * The text fields default to empty strings, while reason and owner start as null.
         */
        public String id = "";
        public String startTime = "";
        public String endTime = "";
        public String name = "";
        public int totalCount;
        public int doneCount;
        public double reward;
        /**
         * MissionListAdapter2 acts on the values 2, 3 and 4.
         */
        public int status;

        public int pendingCount;
        public int waitCount;
        public int successCount;

        public MissionOwner owner;

        public String reason;

        public static class MissionOwner {
            public String name;
        }
    }
}
