/*
 * Newcomer mission list reply: BaseBean's code and msg, plus one MissionItem per entry of the data
 * array.
 */
package com.solberel.newer;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手福利-继续任务列表
 */

public class NewerMissionListBean extends BaseBean {

    public List<MissionItem> missionItems;

    public NewerMissionListBean() {
        super();
        // Starts non-null, so a reply without entries leaves an empty list rather than null.
        this.missionItems = new ArrayList<>();
    }

    public static class MissionItem {

        public String awardId;          // 唯一id
        public String headline;         // 标题
        public int taskNum;             // 任务数
        public float award;             // 奖励
        /**
         * Compare against the constants in NewerMissionStatus; a missing status is parsed as "".
         */
        public String status;           // "HAVE_COMPLETE",   //已经完成
//                                       "NOT_COMPLETE",    //没有完成
//                                       "HAVE_AWARD",      //领取奖励
//                                       "HAVE_EXCEED"      //已经超时
    }
}
