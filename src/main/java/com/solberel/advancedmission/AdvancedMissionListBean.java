/*
 * Holds the parsed advanced-mission list: a top-level count plus one MissionItem per array
 * element, each field defaulting to zero or an empty string when its key is absent.
 */
package com.solberel.advancedmission;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class AdvancedMissionListBean extends BaseBean {

    public int taskSlaveNum = 0;

    public List<MissionItem> missionItems = new ArrayList<>();

    public static class MissionItem {
        public int apply = 0;
        public int price = 0;
        public long moreId = 0;
        public String headline = "";
        public int orderNum = 0;
        public int slaveNum = 0;
    }
}
