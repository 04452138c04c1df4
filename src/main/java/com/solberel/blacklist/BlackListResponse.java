/*
 * Holds one parsed blacklist page: the base response fields plus the rows, which start as an empty
 * list.
 */
package com.solberel.blacklist;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BlackListResponse extends BaseResponse {
    public static class BlackListItem {
        public String phoneNumber; //手机号
        public String cause;//黑名单原因
        public String effect;//对您的影响
        /**
         * Milliseconds since the epoch, shown by the adapter as a date.
         */
        public long untilTime;//截止时间
    }

    public List<BlackListItem> items = new ArrayList<BlackListItem>();
}
