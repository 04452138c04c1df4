/*
 * Turns a JSON mission list response into a MissionListBean in three stages: the top-level code
 * and msg, then the paging totals of the data object, then one MissionItem per entry of its
 * resultList. Each stage can return early with what has been filled so far. Malformed JSON and
 * missing paging keys throw, and the exception leaves parse.
 */
package com.solberel.list;

import org.json.JSONException;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionListParser implements IBaseParser<MissionListBean> {
    @Override
    public MissionListBean parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            // A null or empty response gives null, not a bean.
            return null;
        }
        MissionListBean resultBean = new MissionListBean();
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        resultBean.code = code;
        resultBean.msg = msg;

        // When the data object is absent, only code and msg are returned.
        JSONObject mData = jsonObject.optJSONObject("data");
        if (mData == null) {
            return resultBean;
        }
        // getInt, unlike the opt calls, throws when a key is missing or not numeric, so a data
        // object without all three totals fails the whole parse.
        int totalNum = mData.getInt("totalNum");
        int totalPage = mData.getInt("totalPage");
        int pageSize = mData.getInt("pageSize");

        resultBean.totalNum = totalNum;
        resultBean.totalPage = totalPage;
        resultBean.pageSize = pageSize;

        JSONArray jsonArray = mData.optJSONArray("resultList");
        if (jsonArray == null || jsonArray.length() == 0) {
            // An empty page keeps its totals and the constructor's empty missions list.
            return resultBean;
        }

        List<MissionItem> missionList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject j = jsonArray.getJSONObject(i);
            if (j == null) {
                continue;
            }
            String id = j.optString("id");
            // A missing avatar becomes an empty string here, replacing the null that the
            // MissionItem constructor leaves.
            String avatar = j.optString("avatar");
            int taskUserId = j.optInt("taskUserId");
            String phoneNumber = j.optString("phoneNumber");
            String taskType = j.optString("taskType");
            String taskName = j.optString("taskName");
            String taskTitle = j.optString("taskTitle");
            int completeLimit = j.optInt("completeLimit");
            int verifyLimit = j.optInt("verifyLimit");
            int deviceLimit = j.optInt("deviceLimit");
            int isRepeat = j.optInt("isRepeat");
            // Missing prices become NaN through optDouble, while missing ints become 0.
            double taskPerPrice = j.optDouble("taskPerPrice");
            int taskTotalNum = j.optInt("taskTotalNum");
            int receivedNum = j.optInt("receivedNum");
            int verifyNum = j.optInt("verifyNum");
            double taskTotalPrice = j.optDouble("taskTotalPrice");

            int taskStatus = j.optInt("taskStatus");

            MissionItem item = new MissionItem();
            item.id = id;
            item.avatar = avatar;
            item.taskUserId = taskUserId;
            item.phoneNumber = phoneNumber;
            item.taskType = taskType;
            item.taskName = taskName;
            item.taskTitle = taskTitle;
            item.memName = j.optString("memName");
            item.userId = j.optInt("userId");
            item.completeLimit = completeLimit;
            item.verifyLimit = verifyLimit;
            item.deviceLimit = deviceLimit;
            item.isRepeat = isRepeat;
            item.taskPerPrice = taskPerPrice;
            item.taskTotalNum = taskTotalNum;
            item.receivedNum = receivedNum;
            item.verifyNum = verifyNum;
            item.taskTotalPrice = taskTotalPrice;

            item.taskStatus = taskStatus;

            // The remaining count is taken from the response as is; it is not derived from
            // taskTotalNum and receivedNum.
            item.leftNum = j.optInt("leftNum");

            missionList.add(item);
        }

        // Reached only with at least one row, so this list replaces the constructor's empty one.
        resultBean.missions = missionList;

        return resultBean;
    }
}
