/*
 * Response model for headline entries; items starts empty, and HeadlineResponseParser replaces it
 * only when the response holds a non-empty data array.
 */
package com.solberel.home;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HeadlineResponse extends BaseResponse {
    public List<HeadlineResponse.HeadlineItem> items = new ArrayList<>();

    public static class HeadlineItem {
        public String headline;
        public Integer type;
        public String jumpText;
        public String jumpUrl;
        public Boolean needLogin;
    }
}
