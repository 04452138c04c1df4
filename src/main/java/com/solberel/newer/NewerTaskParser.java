/*
 * Parses the task list response, reading code and msg first and then turning each object in the
 * data array into a NewerTask. An empty body gives null. With no data array, or an empty one, the
 * response keeps its empty default list.
 */
package com.solberel.newer;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class NewerTaskParser implements Parser<NewerTaskResponse> {

    @Override
    public NewerTaskResponse parse(String rspData) throws JSONException {
        if (TextUtils.isEmpty(rspData)) return null;
        NewerTaskResponse response = new NewerTaskResponse();
        JSONObject jsonObject = new JSONObject(rspData);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;

        JSONArray jsonArr = jsonObject.optJSONArray("data");
        // Returning here leaves tasks as the initialised empty list, which showTasks treats as a
        // failure.
        if (jsonArr == null || jsonArr.length() == 0) return response;
        List<NewerTaskResponse.NewerTask> tasks = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            // getJSONObject throws JSONException for a non-object entry, which fails the whole
            // parse.
            JSONObject jsonItem = jsonArr.getJSONObject(i);
            if (jsonItem == null) continue;
            NewerTaskResponse.NewerTask task = new NewerTaskResponse.NewerTask();
            task.awardId = jsonItem.optString("awardId");
            task.headline = jsonItem.optString("headline");
            jsonItem.optInt("taskNum");
            // award is read as a double and narrowed to float; a missing award gives NaN from
            // optDouble.
            task.award = (float)jsonItem.optDouble("award");
            // status is compared by showTasks against its four known values; a missing status
            // becomes an empty string.
            task.status = jsonItem.optString("status");
            tasks.add(task);
        }
        response.tasks = tasks;
        return response;
    }
}
