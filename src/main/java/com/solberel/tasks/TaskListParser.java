/*
 * Turns a paged task-list JSON body into a TaskListResponse. The top-level code and msg are always
 * copied. The rows come from data.resultList, and each element is mapped to a TaskItem through
 * optional getters, so missing fields fall back to their defaults.
 */
package com.solberel.tasks;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListParser implements Parser<TaskListResponse> {

    @Override
    public TaskListResponse parse(String input) throws JSONException {
        // An empty body returns null, and invalid top-level JSON throws.
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        TaskListResponse response = new TaskListResponse();

        JSONObject json = new JSONObject(input);
        int code = json.optInt("code");
        String msg = json.optString("msg");

        response.code = code;
        response.msg = msg;

        JSONObject data = json.optJSONObject("data");
        // When there is no data object, the response still carries code and msg, with an empty
        // items list.
        if (data == null) {
            return response;
        }
        // These three use getInt, so a data object that lacks any of these keys throws a
        // JSONException out of parse.
        int totalNum = data.getInt("totalNum");
        int totalPage = data.getInt("totalPage");
        int pageSize = data.getInt("pageSize");

        JSONArray resultList = data.optJSONArray("resultList");
        // A missing or empty resultList keeps the default empty items list.
        if (resultList == null || resultList.length() == 0) {
            return response;
        }

        List<TaskItem> items = new ArrayList<TaskItem>();
        for (int i = 0; i < resultList.length(); i++) {
            // getJSONObject throws if an element is not an object, which aborts the whole parse.
            JSONObject item = resultList.getJSONObject(i);
            if (item == null) {
                continue;
            }

            String id = item.optString("id");
            String avatar = item.optString("avatar");
            int taskUserId = item.optInt("taskUserId");
            String phone = item.optString("phoneNumber");
            String taskType = item.optString("taskType");
            String taskName = item.optString("taskName");
            String taskTitle = item.optString("taskTitle");
            int completeLimit = item.optInt("completeLimit");
            int verifyLimit = item.optInt("verifyLimit");
            int deviceLimit = item.optInt("deviceLimit");
            int isRepeat = item.optInt("isRepeat");
            // optDouble returns NaN when taskPerPrice is missing, and the adapter would then show
            // "+NaN".
            double taskPerPrice = item.optDouble("taskPerPrice");
            int taskTotalNum = item.optInt("taskTotalNum");
            int receivedNum = item.optInt("receivedNum");
            int verifyNum = item.optInt("verifyNum");
            double taskTotalPrice = item.optDouble("taskTotalPrice");
            int taskStatus = item.optInt("taskStatus");

            TaskItem taskItem = new TaskItem();
            taskItem.taskId = id;
            taskItem.avatar = avatar;
            taskItem.taskType = taskType;
            taskItem.taskName = taskName;
            taskItem.taskTitle = taskTitle;
            taskItem.taskPerPrice = taskPerPrice;
            taskItem.taskTotalNum = taskTotalNum;
            taskItem.receivedNum = receivedNum;
            taskItem.verifyNum = verifyNum;
            // The remaining fields are read directly into the item. isTop is false when its key is
            // absent.
            taskItem.leftNum = item.optInt("leftNum");
            taskItem.memberName = item.optString("memName");
            taskItem.memberStatus = item.optInt("memStatus");
            taskItem.isTop = item.optBoolean("isTop");

            items.add(taskItem);
        }

        // Replaces the default empty list, with rows kept in server order.
        response.items = items;

        return response;
    }
}
