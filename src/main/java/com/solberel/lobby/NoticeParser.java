/*
 * Turns a JSON reply into a NoticeList. It copies the top-level code and msg, then builds one
 * NoticeItem for each object in the data array, reading nickName, taskTitle and income.
 */
package com.solberel.lobby;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeParser implements Parser<NoticeList> {

    @Override
    public NoticeList parse(String data) throws JSONException {
        // Empty or null input gives null rather than an empty list, and callers treat null as a
        // failure.
        if (TextUtils.isEmpty(data)) return null;
        NoticeList noticeList = new NoticeList();
        JSONObject root = new JSONObject(data);
        // optInt gives 0 when code is missing, and callers read 0 as success.
        int code = root.optInt("code");
        String msg = root.optString("msg");
        noticeList.code = code;
        noticeList.msg =  msg;
        JSONArray itemsArray = root.optJSONArray("data");
        // A missing or empty data array returns the result with its default empty items list.
        if (itemsArray == null || itemsArray.length() == 0) return noticeList;
        List<NoticeList.NoticeItem> items = new ArrayList<>();
        for (int index = 0; index < itemsArray.length(); index++) {
            JSONObject item = itemsArray.getJSONObject(index);
            if (item == null) continue;
            String nickName = item.optString("nickName");
            String taskTitle = item.optString("taskTitle");
            // optDouble gives NaN when income is absent or not numeric.
            double income = item.optDouble("income");
            NoticeList.NoticeItem noticeItem = new NoticeList.NoticeItem();
            noticeItem.nickName = nickName;
            noticeItem.taskTitle = taskTitle;
            noticeItem.income = income;
            items.add(noticeItem);
        }
        noticeList.items = items;
        return noticeList;
    }
}
