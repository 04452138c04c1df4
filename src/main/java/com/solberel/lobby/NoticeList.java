/*
 * Holds a decoded notice response: the inherited code and msg, plus notice entries that each carry
 * a nickname, task title and income.
 */
package com.solberel.lobby;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NoticeList extends BaseResponse {
    public List<NoticeItem> items = new ArrayList<>();

    public static class NoticeItem {
        public String nickName;
        public String taskTitle;
        public double income;
    }
}
