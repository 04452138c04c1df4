/*
 * Parsed notice response: the inherited code and msg plus a list of notice entries.
 */
package com.solberel.home;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeBean extends BaseBean {
    public List<NoticeItem> notices;

    public NoticeBean() {
        // Stays an empty, non-null list when no data arrives.
        notices = new ArrayList<>();
    }

    public static class NoticeItem {
        public String nickName;
        public String taskTitle;
        public double income;
    }
}
