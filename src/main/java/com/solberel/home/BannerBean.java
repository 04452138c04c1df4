/*
 * Model for the home banner reply: BaseBean's code and msg, plus a list of banner entries that
 * each mirror one JSON object field for field.
 */
package com.solberel.home;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BannerBean extends BaseBean {

    /**
     * Starts as an empty list, so it stays non-null when the reply has no data array.
     */
    public List<BannerItem> banners = new ArrayList<>();

    public static class BannerItem {

        public int id;
        public String name;
        public String picInfo;
        public String picUrl;
        public String contentUrl;
        public String linkId;
        public int linkType;
        public boolean status;
        public boolean linkStatus;
    }
}
