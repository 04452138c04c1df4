/*
 * Turns the step-list response body into a DoMissionStepsBean. It copies code and msg, then builds
 * one Step for each element of the data array. Each field is read with an opt getter, so a missing
 * key becomes 0 or an empty string instead of failing. Malformed JSON makes the JSONObject
 * constructor throw out of parse.
 */
package com.solberel.recheck;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoMissionStepsParser implements IBaseParser<DoMissionStepsBean>{
    @Override
    public DoMissionStepsBean parse(String str) throws Exception {
        // An empty or null body yields null, which the presenter reports as a failed step load.
        if (TextUtils.isEmpty(str))
            return null;
        DoMissionStepsBean result = new DoMissionStepsBean();
        JSONObject jsonObject = new JSONObject(str);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A missing data array drops the code and msg already read and returns null, so the caller
        // sees a failure even when code is 0.
        if (jsonArray == null) {
            return null;
        }
        // An empty array returns the bean with its default empty step list, which the presenter
        // treats as success.
        if (jsonArray.length() == 0) {
            return result;
        }
        List<DoMissionStepsBean.Step> stepList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject stepJson = jsonArray.getJSONObject(i);
            if (stepJson == null) {
                continue;
            }
            DoMissionStepsBean.Step step = new DoMissionStepsBean.Step();
            step.id = stepJson.optInt("id");
            step.taskId = stepJson.optString("taskId");
            step.taskOrderId = stepJson.optString("taskOrderId");
            step.stepId = stepJson.optString("stepId");
            step.stepOrder = stepJson.optInt("stepOrder");
            step.stepType = stepJson.optString("stepType");
            step.stepTitle = stepJson.optString("stepTitle");
            step.stepContent = stepJson.optString("stepContent");
            step.stepUrl = stepJson.optString("stepUrl");
            step.stepBucket = stepJson.optString("stepBucket");
            step.stepKey = stepJson.optString("stepKey");
            step.createTime = stepJson.optLong("createTime");
            step.updateTime = stepJson.optLong("updateTime");
            stepList.add(step);
        }
        // Replaces the bean's default list with the parsed steps, in the same order as the array.
        result.steps = stepList;
        return result;
    }
}
