/*
 * Turns a JSON notice response into a NoticeBean: the top-level code and msg are copied first,
 * then each object in the data array becomes one NoticeItem. Malformed JSON throws from the
 * JSONObject constructor, and the exception leaves parse.
 */
package com.solberel.home;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeBeanParser implements IBaseParser<NoticeBean>{
    @Override
    public NoticeBean parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            // A null or empty response yields null rather than a bean.
            return null;
        }

        NoticeBean resultBean = new NoticeBean();
        JSONObject jsonObject = new JSONObject(response);

        // optInt and optString give 0 and an empty string when a key is missing.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        resultBean.code = code;
        resultBean.msg = msg;
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray == null || jsonArray.length() == 0) {
            // The bean still carries code, msg and the empty list from its constructor.
            return resultBean;
        }
        List<NoticeBean.NoticeItem> noticeList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject j = jsonArray.getJSONObject(i);
            if (j == null) {
                continue;
            }
            String name = j.optString("nickName");

            String taskTitle = j.optString("taskTitle");

            // optDouble yields NaN, not 0, when income is absent or not numeric.
            double income = j.optDouble("income");

            NoticeBean.NoticeItem noticeItem = new NoticeBean.NoticeItem();
            noticeItem.nickName = name;
            noticeItem.taskTitle = taskTitle;
            noticeItem.income = income;
            noticeList.add(noticeItem);
        }

        resultBean.notices = noticeList;
        return resultBean;
    }
}
