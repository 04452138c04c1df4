/*
 * Response model for a game list: a BaseResponse carrying GameItem records, plus a banner entry
 * type.
 */
package com.solberel.home;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GameListResponse extends BaseResponse {

    /**
     * Starts as an empty list, so readers get no items rather than null when nothing is assigned.
     */
    public List<GameItem> items = new ArrayList<>();

    /**
     * Entry type for a banner view's BaseBannerInfo; getXBannerTitle gives no title text.
     */
    public static class GameItemStub implements com.stx.xhb.androidx.entity.BaseBannerInfo {

        public GameItemStub(int id, String title, String imageUrl, String linkUrl, String label, String description, boolean enabled, boolean visible, int sortOrder, boolean selected) {
        }

        @Override
        public String getXBannerTitle() {
            return "";
        }
    }

    public static class GameItem {
        public int id;
        public String name;
        public String picInfo;
        public String picUrl;
        public String contentUrl;
        public String linkId;
        public boolean status;
        public boolean needLogin;
        public int linkType;
        public boolean linkStatus;
    }
}
