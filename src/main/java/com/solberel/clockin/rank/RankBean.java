package com.solberel.clockin.rank;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the clock-in ranking: users by the days they clocked in, most first.
 */
public class RankBean extends BaseBean {

    public static class RankItem {
        public String nickName = "";
        public String avatar = "";
        public int dakaCount;
    }

    public List<RankItem> items = new ArrayList<>();
}
