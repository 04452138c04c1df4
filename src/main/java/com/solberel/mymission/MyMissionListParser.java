/*
 * Turns a JSON response string into a MyMissionListBean. The top-level code and msg are read
 * first, then the paging totals from the "data" object, then each element of "data.resultList"
 * becomes one MissionItem. The result comes back early and partly filled when "data" or the list
 * is missing. Most fields are read with org.json opt* calls that fall back to defaults, but the
 * three paging counts use get* calls that throw when absent.
 */
package com.solberel.mymission;

import org.json.JSONException;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMissionListParser implements IBaseParser<MyMissionListBean> {
    @Override
    public MyMissionListBean parse(final String responseStr) throws Exception {
        // Null or empty input gives null, not an empty bean, so callers must null-check; the
        // presenter treats null as a failed request.
        if (TextUtils.isEmpty(responseStr)){
            return null;
        }
        MyMissionListBean result = new MyMissionListBean();
        // Malformed text makes the JSONObject constructor throw, and the JSONException leaves
        // parse through its throws clause.
        JSONObject jsRootObj = new JSONObject(responseStr);

        int nCode = jsRootObj.optInt("code");
        String sMsg = jsRootObj.optString("msg");

        result.code = nCode;
        result.msg = sMsg;

        JSONObject articleListObj = jsRootObj.optJSONObject("data");
        if (articleListObj == null){
            return result;
        }
        // getInt throws if any of totalNum, totalPage or pageSize is missing or not numeric, so a
        // "data" object without them fails the whole parse instead of yielding zeros.
        int totalNum = articleListObj.getInt("totalNum");
        int totalPage = articleListObj.getInt("totalPage");
        int pageSize = articleListObj.getInt("pageSize");

        result.totalNum = totalNum;
        result.totalPage = totalPage;
        result.pageSize = pageSize;

        JSONArray jsMissionArr = articleListObj.optJSONArray("resultList");
        // An absent or empty list returns with missions never assigned here, while code, msg and
        // the paging totals are already set.
        if (jsMissionArr == null || jsMissionArr.length() == 0){
            return result;
        }
        List<MyMissionListBean.MissionItem> tmpArticleList = new ArrayList<>();
        for (int i=0; i<jsMissionArr.length(); i++){
            // An element that is not a JSON object makes getJSONObject throw, which aborts the
            // whole parse rather than skipping that element.
            JSONObject jsBody = jsMissionArr.getJSONObject(i);
            if (jsBody != null){
                // Missing keys in an item do not fail; optInt and optLong give 0 and optString
                // gives its default.
                int orderUserId = jsBody.optInt("orderUserId");
                String taskOrderId = jsBody.optString("taskOrderId");
                String taskId = jsBody.optString("taskId");
                int taskUserId = jsBody.optInt("taskUserId");
                String taskType = jsBody.optString("taskType");
                String taskName = jsBody.optString("taskName");
                String taskTitle = jsBody.optString("taskTitle");
                String taskPerPrice = jsBody.optString("taskPerPrice");
                int taskOrderStatus = jsBody.optInt("taskOrderStatus");
                MyMissionListBean.MissionItem item = new MyMissionListBean.MissionItem();
                item.orderUserId = orderUserId;
                item.taskOrderId = taskOrderId;
                item.taskId = taskId;
                item.taskUserId = taskUserId;
                item.taskType = taskType;
                item.taskName = taskName;
                item.taskTitle = taskTitle;
                item.taskPerPrice = taskPerPrice;
                item.taskOrderStatus = taskOrderStatus;
                item.createTime = jsBody.optLong("createTime");
                item.avatar = jsBody.optString("avatar");
                item.updateTime = jsBody.optLong("updateTime");
                item.verifyTime = jsBody.optLong("verifyTime");
                item.verifyLimit = jsBody.optInt("verifyLimit");
                item.leftTime = jsBody.optLong("leftTime");
                item.refuseInfo = jsBody.optString("refuseInfo");
                item.refusePic = jsBody.optString("refusePic");
                tmpArticleList.add(item);
            }

        }
        result.missions = tmpArticleList;

        return result;
    }
}
