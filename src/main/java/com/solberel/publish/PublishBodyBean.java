/*
 * Serializable form of a task to publish, built either field by field or from an existing task's
 * MissionDetailBean, and written out as JSON for the server. convertFromMissionDetailBean copies
 * the task info and steps across, and toJSONObj and toJson emit the same keys, one as a JSONObject
 * and one as its string. Step is Serializable too, because the bean's step list is serialized with
 * it.
 */
package com.solberel.publish;

import com.solberel.detail.MissionDetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishBodyBean implements Serializable {

    public String taskType = "";

    public String taskName = "";

    public String taskTitle = "";

    public int taskUserId;

    public int completeLimit = -1; //完成限额

    public int verifyLimit = -1; //审核限额

    public int isRepeat = 0; //是否可重复做任务

    /**
     * Kept as a String, so the JSON body carries it as a string rather than a number.
     */
    public String limitNum = "1"; //完成间隔

    /**
     * Widened to double when written to JSON, so 0.1f is sent as 0.10000000149011612.
     */
    public float taskPerPrice; //单价

    public int taskTotalNum; //任务总数

    public int moreTask = 0; //任务互推

    public String taskExplain = ""; //其它描述信息

    public int openType = 0; //打开方式，见 OpenType

    public String openUrl = ""; //openType为1时，传步骤对应链接

    public String openDesc = ""; //openType为2时，传步骤对应描述

    /**
     * Starts empty rather than null; toJSONObj and toJson still guard against null in case a
     * caller assigns one.
     */
    public List<Step> taskStepList = new ArrayList<>();

    /**
     * One task step; every field is a String, including stepOrder, and each defaults to an empty
     * string.
     */
    public static class Step implements Serializable {
        public String type = ""; //步骤类型

        public String stepOrder = ""; //步骤对应顺序

        public String stepTitle = ""; //步骤标题

        public String stepContent = ""; //步骤内容

        public String stepUrl = ""; //步骤对应地址
    }

    /**
     * Expects a non-null bean with non-null taskInfo; if either is null, the first copy throws
     * NullPointerException.
     */
    public static PublishBodyBean convertFromMissionDetailBean(MissionDetailBean missionDetailBean) {
        PublishBodyBean publishBodyBean = new PublishBodyBean();
        publishBodyBean.taskType = missionDetailBean.taskInfo.taskType;
        publishBodyBean.taskName = missionDetailBean.taskInfo.taskName;
        publishBodyBean.taskTitle = missionDetailBean.taskInfo.taskTitle;
        publishBodyBean.taskUserId = missionDetailBean.taskInfo.taskUserId;
        publishBodyBean.completeLimit = missionDetailBean.taskInfo.completeLimit;
        publishBodyBean.verifyLimit = missionDetailBean.taskInfo.verifyLimit;
        publishBodyBean.isRepeat = missionDetailBean.taskInfo.isRepeat;
        publishBodyBean.limitNum = missionDetailBean.taskInfo.limitNum;
        publishBodyBean.taskPerPrice = missionDetailBean.taskInfo.taskPerPrice;
        publishBodyBean.taskTotalNum = missionDetailBean.taskInfo.taskTotalNum;
        publishBodyBean.taskExplain = missionDetailBean.taskInfo.taskExplain;
        publishBodyBean.openType = missionDetailBean.taskInfo.openType;
        publishBodyBean.openUrl = missionDetailBean.taskInfo.openUrl;
        publishBodyBean.openDesc = missionDetailBean.taskInfo.openDesc;

        // moreTask is never copied and stays 0. Steps are copied in order with null entries
        // skipped; if the source list is null or empty, taskStepList keeps its fresh empty list
        // rather than becoming null.
        List<Step> stepList = new ArrayList<>();
        if (missionDetailBean.steps != null && missionDetailBean.steps.size() != 0) {
            for (int i = 0; i < missionDetailBean.steps.size(); i++) {
                MissionDetailBean.Step subStep = missionDetailBean.steps.get(i);
                if (subStep == null) {
                    continue;
                }
                PublishBodyBean.Step step = new PublishBodyBean.Step();
                step.type = subStep.type;
                // String concatenation stores the source order as text whatever its type; an order
                // of 3 becomes "3".
                step.stepOrder = "" + subStep.stepOrder;
                step.stepTitle = subStep.stepTitle;
                step.stepContent = subStep.stepContent;
                step.stepUrl = subStep.stepUrl;
                stepList.add(step);
            }
            publishBodyBean.taskStepList = stepList;
        }
        return publishBodyBean;
    }

    /**
     * Builds the request body. A String field that is null is left out, because JSONObject.put
     * removes the key for a null value. A NaN or infinite taskPerPrice makes put throw
     * JSONException.
     */
    public JSONObject toJSONObj() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("taskType", taskType);
        jsonObject.put("taskName", taskName);
        jsonObject.put("taskTitle", taskTitle);
        jsonObject.put("taskUserId", taskUserId);
        jsonObject.put("completeLimit", completeLimit);
        jsonObject.put("verifyLimit", verifyLimit);
        jsonObject.put("isRepeat", isRepeat);
        jsonObject.put("limitNum", limitNum);
        jsonObject.put("taskPerPrice", taskPerPrice);
        jsonObject.put("taskTotalNum", taskTotalNum);
        jsonObject.put("moreTask", moreTask);
        jsonObject.put("taskExplain", taskExplain);
        jsonObject.put("openType", openType);
        jsonObject.put("openUrl", openUrl);
        jsonObject.put("openDesc", openDesc);

        // With no steps, the taskStepList key is left out altogether rather than sent as an empty
        // array. Null steps are skipped, so array positions can differ from list indexes, while
        // stepOrder keeps the order written in each step.
        if (taskStepList != null && taskStepList.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < taskStepList.size(); i++) {
                Step step = taskStepList.get(i);
                if (step == null) {
                    continue;
                }
                JSONObject stepJson = new JSONObject();
                stepJson.put("type", step.type);
                stepJson.put("stepOrder", step.stepOrder);
                stepJson.put("stepTitle", step.stepTitle);
                stepJson.put("stepContent", step.stepContent);
                stepJson.put("stepUrl", step.stepUrl);
                jsonArray.put(stepJson);
            }
            jsonObject.put("taskStepList", jsonArray);
        }
        return jsonObject;
    }

    /**
     * Produces the same keys and values as toJSONObj, returned as a compact JSON string; a change
     * to one body has to be mirrored in the other to keep them alike.
     */
    public String toJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("taskType", taskType);
        jsonObject.put("taskName", taskName);
        jsonObject.put("taskTitle", taskTitle);
        jsonObject.put("taskUserId", taskUserId);
        jsonObject.put("completeLimit", completeLimit);
        jsonObject.put("verifyLimit", verifyLimit);
        jsonObject.put("isRepeat", isRepeat);
        jsonObject.put("limitNum", limitNum);
        jsonObject.put("taskPerPrice", taskPerPrice);
        jsonObject.put("taskTotalNum", taskTotalNum);
        jsonObject.put("moreTask", moreTask);
        jsonObject.put("taskExplain", taskExplain);
        jsonObject.put("openType", openType);
        jsonObject.put("openUrl", openUrl);
        jsonObject.put("openDesc", openDesc);

        if (taskStepList != null && taskStepList.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < taskStepList.size(); i++) {
                Step step = taskStepList.get(i);
                if (step == null) {
                    continue;
                }
                JSONObject stepJson = new JSONObject();
                stepJson.put("type", step.type);
                stepJson.put("stepOrder", step.stepOrder);
                stepJson.put("stepTitle", step.stepTitle);
                stepJson.put("stepContent", step.stepContent);
                stepJson.put("stepUrl", step.stepUrl);
                jsonArray.put(stepJson);
            }
            jsonObject.put("taskStepList", jsonArray);
        }
        return jsonObject.toString();
    }
}
