/*
 * Turns a notice-list JSON reply into a NoticeListResponse. It copies code and msg, then maps each
 * object in data.resultList to a Notice with a title, HTML content and creation time. It returns
 * null for an empty input string, and also when the reply has no data object, even when code and
 * msg were present. Malformed JSON throws JSONException.
 */
package com.solberel.message;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListParser implements Parser<NoticeListResponse> {
    @Override
    public NoticeListResponse parse(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        NoticeListResponse response = new NoticeListResponse();

        JSONObject obj = new JSONObject(json);
        int code = obj.optInt("code");
        String msg = obj.optString("msg");

        response.code = code;
        response.msg = msg;

        JSONObject dataObj = obj.optJSONObject("data");
        // Callers therefore get null both for an empty body and for a reply without data, and
        // NoticePresenter treats that null as a failed load.
        if (dataObj == null) {
            return null;
        }

        JSONArray array = dataObj.optJSONArray("resultList");
        // An empty or missing resultList leaves notices as the initial empty list, which the
        // presenter reads as no results.
        if (array != null && array.length() != 0) {
            List<NoticeListResponse.Notice> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = array.getJSONObject(i);
                if (itemObj != null) {
                    NoticeListResponse.Notice notice = new NoticeListResponse.Notice();
                    int id = itemObj.optInt("id");
                    int readingNum = itemObj.optInt("readingNum");
                    // The headline key fills the title and infos fills the HTML content that the
                    // adapter renders.
                    notice.title = itemObj.optString("headline");
                    String noticeType = itemObj.optString("noticeType");
                    notice.content = itemObj.optString("infos");
                    notice.createTime = itemObj.optLong("createTime");

                    items.add(notice);
                }
            }

            response.notices = items;
        }

        return response;
    }
}
