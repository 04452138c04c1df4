/*
 * Holds a parsed list of verification orders. items and each order's verifyList default to empty
 * lists, so an empty response still yields lists rather than null. The step fields have no
 * defaults and stay null until the parser fills them.
 */
package com.solberel.verify.manage;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class VerifyManageResponse extends BaseResponse {
    public List<VerifyOrderItem> items = new ArrayList<>();

    public static class VerifyOrderItem {
        public String id = "";
        public String orderUserId = "";
        public long completeTime = 0;
        public String refusePic = "";
        public String refuseInfo = "";
        public int status = 0;
        public String avatar = "";
        public long createTime = 0;
        public String nickName = "";
        public int leftTime = 0;

        public static class VerifyStep {
            public String stepType;
            public String stepContent;
            public String stepUrl;
        }

        public List<VerifyStep> verifyList = new ArrayList<>();
    }
}
