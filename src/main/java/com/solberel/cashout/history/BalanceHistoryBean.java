/*
 * Response bean for one page of balance history; items starts empty, and each Item has an amount,
 * a creation time and detail text.
 */
package com.solberel.cashout.history;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BalanceHistoryBean extends BaseBean {
    public static class Item {
        public float amount;
        public long createTime;
        public String detail;
    }

    public List<Item> items = new ArrayList<Item>();
}
