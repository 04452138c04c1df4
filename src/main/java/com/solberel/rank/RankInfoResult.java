/*
 * Holds one parsed ranking response: the code and msg that RankInfoParser sets, the user's own
 * rank in mSelfRank (null when absent), and the other entries in mRanks (empty unless entries were
 * parsed).
 */
package com.solberel.rank;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class RankInfoResult extends BaseBean {

    public List<RankItem> mRanks = new ArrayList<RankItem>(); // 排名；

    public Self mSelfRank; // 个人排名

    public static class Self {
        public int rank; // 排名
        public double score; // 包含个数或金额
        public float income; // 收益
    }

    public static class RankItem {
        public String nickName; // 昵称
        public String avatar; // 头像
        public int userId; // userid
        public float income; // 收益
        public float score; // 包含个数或金额
    }
}
