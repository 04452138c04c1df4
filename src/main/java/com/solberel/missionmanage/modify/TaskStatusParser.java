/*
 * Parses the modify-task response text into a TaskStatusResult, taking code, msg and the optional
 * data.taskStatus.
 */
package com.solberel.missionmanage.modify;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交任务修改的响应解析类
 */
public class TaskStatusParser implements Parser<TaskStatusResult> {
    @Override
    public TaskStatusResult parse(String response) throws JSONException {
        // Null or empty text yields null, which the presenter reports as a failed modification.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        TaskStatusResult data = new TaskStatusResult();
        JSONObject jsonObject = new JSONObject(response);
        // optInt gives 0 when code is missing, and the presenter treats 0 as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        data.code = code;
        data.msg = msg;

        JSONObject taskDataObj = jsonObject.optJSONObject("data");
        // Without a data object, taskStatus keeps the -1 set by the constructor.
        if (taskDataObj == null) {
            return data;
        }
        data.taskStatus = taskDataObj.optInt("taskStatus");
        return data;
    }
}
