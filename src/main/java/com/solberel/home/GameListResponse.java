package com.solberel.home;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GameListResponse extends BaseResponse {

    public List<GameItem> items = new ArrayList<>();

    public static class GameItemStub implements com.stx.xhb.androidx.d.a_2 {

        public GameItemStub(int id, String title, String imageUrl, String linkUrl, String label, String description, boolean enabled, boolean visible, int sortOrder, boolean selected) {
        }

        @Override
        public String a() {
            return "";
        }
    }

    public static class GameItem {
        public int id;
        public String title;
        public String imageUrl;
        public String linkUrl;
        public String label;
        public String description;
        public boolean enabled;
        public boolean visible;
        public int sortOrder;
        public boolean selected;
    }
}
