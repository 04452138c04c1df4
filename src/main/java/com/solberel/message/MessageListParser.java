/*
 * Turns a JSON response body into a MessageListBean: code and msg come from the top level, and
 * each object in data.resultList becomes an Item.
 */
package com.solberel.message;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListParser implements IBaseParser<MessageListBean> {
    @Override
    public MessageListBean parse(String strData) throws Exception {
        // An empty or null body yields null, which the presenter treats as a failure.
        if (TextUtils.isEmpty(strData)) {
            return null;
        }
        MessageListBean listResult = new MessageListBean();
        JSONObject jsonObj = new JSONObject(strData);
        int  code = jsonObj.optInt("code");
        String msg = jsonObj.optString("msg");

        listResult.code = code;
        listResult.msg  = msg;

        JSONObject dataJson = jsonObj.optJSONObject("data");
        // Without a data object the whole result is null, even when code and msg were present.
        if (dataJson == null) {
            return null;
        }

        JSONArray jsonArray = dataJson.optJSONArray("resultList");
        // An absent or empty resultList keeps the default empty messages list, which the presenter
        // reports as no messages or no more data.
        if (jsonArray == null || jsonArray.length() == 0) {
            return listResult;
        }

        List<MessageListBean.Item> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject item = jsonArray.getJSONObject(i);
            if (item == null) {
                continue;
            }

            MessageListBean.Item ii = new MessageListBean.Item();
            ii.id = item.optInt("id");
            ii.readingNum = item.optInt("readingNum");
            ii.headline = item.optString("headline");
            ii.noticeType = item.optString("noticeType");
            ii.infos = item.optString("infos");
            // The opt getters give 0 or an empty string for missing fields instead of throwing.
            ii.createTime = item.optLong("createTime");

            list.add(ii);
        }

        listResult.messages = list;

        return listResult;
    }
}
