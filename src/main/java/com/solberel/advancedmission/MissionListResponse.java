/*
 * Result of the mission-list request. It carries BaseResponse's code and msg, plus the slave count
 * and the mission rows.
 */
package com.solberel.advancedmission;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MissionListResponse extends BaseResponse {
    /**
     * Values of MissionItem.status: 0 means not claimable yet, 1 means claimable, and 2 means
     * already claimed.
     */
    public static final int MISSION_STATUS_DISABLE = 0;
    public static final int MISSION_STATUS_ENABLE = 1;
    public static final int MISSION_STATUS_COMPLETE = 2;

    public static class MissionItem {
        public int status = 0;
        public int price = 0;
        public long missionId = 0;
        public String headline = "";
        public int slaveNum = 0;
    }

    public int slaveNum = 0;
    /**
     * The list starts non-null and empty, so readers see no rows unless the parser replaces it.
     */
    public List<MissionItem> items = new ArrayList<MissionItem>();
}
