/*
 * Holds one page of parsed notices plus the inherited code and msg; notices starts empty, so an
 * absent resultList does not leave it null.
 */
package com.solberel.message;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NoticeListResponse extends BaseResponse {
    public static class Notice {
        public String title;
        public String content;
        public long createTime;
    }

    public List<Notice> notices = new ArrayList<>();
}
