/*
 * Parses the mission list reply, reading code and msg first and then turning each object in the
 * data array into a MissionItem. A null or empty body returns null. A missing or empty data array
 * returns the bean with the empty list its constructor created.
 */
package com.solberel.newer;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新手福利-继续任务列表
 */
public class NewerMissionListParser implements IBaseParser<NewerMissionListBean> {

    @Override
    public NewerMissionListBean parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        NewerMissionListBean bean = new NewerMissionListBean();

        JSONObject obj = new JSONObject(json);
        int code = obj.optInt("code");
        String msg = obj.optString("msg");

        bean.code = code;
        bean.msg = msg;

        // optJSONArray gives null when data is absent or is not an array.
        JSONArray array = obj.optJSONArray("data");
        if (array == null || array.length() == 0) {
            return bean;
        }

        List<NewerMissionListBean.MissionItem> missionItems = new ArrayList<>();
        NewerMissionListBean.MissionItem item = null;
        JSONObject sub = null;
        for (int i = 0; i < array.length(); ++i) {
            // getJSONObject throws when an entry is not an object, which aborts the whole parse.
            sub = array.getJSONObject(i);
            if (sub == null) {
                continue;
            }
            item = new NewerMissionListBean.MissionItem();
            // Missing string fields become "" and a missing taskNum becomes 0.
            item.awardId = sub.optString("awardId");
            item.headline = sub.optString("headline");
            item.taskNum = sub.optInt("taskNum");
            // optDouble gives NaN for a missing award; {"award":1.5} gives 1.5f.
            item.award = (float)sub.optDouble("award");
            item.status = sub.optString("status");

            missionItems.add(item);
        }

        bean.missionItems = missionItems;

        return bean;
    }
}
