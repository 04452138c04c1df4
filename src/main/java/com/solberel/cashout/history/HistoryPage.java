/*
 * One page of history rows, each with a title, a long time and a float amount; items defaults to
 * an empty list.
 */
package com.solberel.cashout.history;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

// 收支记录页响应
public class HistoryPage extends BaseResponse {
    public static class HistoryItem {
        public String title;
        public long time;
        public float amount;
    }

    public List<HistoryItem> items = new ArrayList<>();
}
