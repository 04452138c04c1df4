/*
 * Parses one page of the mission list reply into a MissionManageListBean. It copies code and msg
 * first. Then, if a data object exists, it reads the paging totals and walks resultList, turning
 * each entry into a MissionItem with an optional nested audit. Missing item fields fall back to
 * the opt defaults, but once data is present its three totals are required.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;
import com.solberel.missionmanage.MissionManageListBean.MissionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的任务列表
 */

public class MissionManageListParser  implements IBaseParser<MissionManageListBean> {
    @Override
    public MissionManageListBean parse(String json) throws Exception {
        // An empty body gives null rather than an empty bean.
        if (TextUtils.isEmpty(json)) return null;
        MissionManageListBean listBean = new MissionManageListBean();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        listBean.code = code;
        listBean.msg = msg;

        JSONObject data = jsonObject.optJSONObject("data");
        // Without data the bean keeps its empty list and zero counters, so a reply carrying only
        // an error code still parses.
        if (data == null) return listBean;
        // Unlike the opt calls below, getInt throws JSONException if a total is missing or not
        // numeric, and that fails the whole parse.
        int totalNum = data.getInt("totalNum");
        int totalPage = data.getInt("totalPage");
        int pageSize = data.getInt("pageSize");
        listBean.totalNum = totalNum;
        listBean.totalPage = totalPage;
        listBean.pageSize = pageSize;

        JSONArray jsonArray = data.optJSONArray("resultList");
        // An absent or empty resultList leaves the bean's default empty list in place rather than
        // null.
        if (jsonArray != null && jsonArray.length() != 0) {
            List<MissionManageListBean.MissionItem> missionItems = new ArrayList<>();
            for (int i=0; i<jsonArray.length(); i++){
                // getJSONObject throws JSONException for an element that is not an object, ending
                // the parse there.
                JSONObject jobj = jsonArray.getJSONObject(i);
                if (jobj != null){
                    String id = jobj.optString("id");
                    String avatar = jobj.optString("avatar");
                    int taskUserId = jobj.optInt("taskUserId");
                    String phoneNumber = jobj.optString("phoneNumber");
                    String taskType = jobj.optString("taskType");
                    String taskName = jobj.optString("taskName");
                    String taskTitle = jobj.optString("taskTitle");
                    int deviceLimit = jobj.optInt("deviceLimit");
                    // optDouble returns NaN rather than 0 when the key is missing, so an absent
                    // price arrives as NaN. The int fields fall back to 0 instead.
                    double taskPerPrice = jobj.optDouble("taskPerPrice");
                    int taskTotalNum = jobj.optInt("taskTotalNum");
                    double taskTotalPrice = jobj.optDouble("taskTotalPrice");
                    int receivedNum = jobj.optInt("receivedNum");
                    int verifyNum = jobj.optInt("verifyNum");
                    int taskStatus = jobj.optInt("taskStatus");
                    int waitNum = jobj.optInt("waitNum");
                    int comingNum = jobj.optInt("comingNum");

                    MissionItem missionItem = new MissionItem();
                    missionItem.id = id;
                    missionItem.avatar = avatar;
                    missionItem.taskUserId = taskUserId;
                    missionItem.phoneNumber = phoneNumber;
                    missionItem.taskType = taskType;
                    missionItem.taskName = taskName;
                    missionItem.taskTitle = taskTitle;
                    missionItem.deviceLimit = deviceLimit;
                    missionItem.taskPerPrice = taskPerPrice;
                    missionItem.taskTotalNum = taskTotalNum;
                    missionItem.receivedNum = receivedNum;
                    missionItem.verifyNum = verifyNum;
                    missionItem.taskTotalPrice = taskTotalPrice;
                    missionItem.taskStatus = taskStatus;
                    missionItem.waitNum = waitNum;
                    missionItem.comingNum = comingNum;
                    // optString returns an empty string for a missing key, so offlineReason is
                    // never null after parsing.
                    missionItem.offlineReason = jobj.optString("offlineReason");

                    JSONObject jaudit = jobj.optJSONObject("taskAudit");
                    // The item's taskAudit is set only when the entry has an audit object, so
                    // readers must allow for null.
                    if (jaudit != null){
                        MissionItem.TaskAudit tmpTaskAudit = new MissionItem.TaskAudit();
                        tmpTaskAudit.content = jaudit.optString("content");
                        missionItem.taskAudit = tmpTaskAudit;
                    }

                    missionItems.add(missionItem);
                }
            }
            // Replaces the default list only when at least one entry was present; items keep the
            // order the server sent.
            listBean.missions = missionItems;
        }
        return listBean;
    }
}
