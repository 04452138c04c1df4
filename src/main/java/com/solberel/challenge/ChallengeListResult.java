/*
 * Parsed challenge list, with game and task challenges kept in separate lists.
 */
package com.solberel.challenge;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战列表的结果
 */
public class ChallengeListResult extends BaseBean {

    /**
     * Both lists start empty so readers get an empty list, not null, when the response lacks that
     * array.
     */
    public List<ChallengeItem> gameChallengeItems = new ArrayList<>();
    public List<ChallengeItem> taskChallengeItems = new ArrayList<>();

    public static class ChallengeItem {
        /** 主键 */
        public String id;
        /** 描述 */
        public String headline;
        /** 任务总数 */
        public int taskNum;
        /** 任务完成数 */
        public int completeNum;
        /** 状态 */
        public int status;
    }
}
