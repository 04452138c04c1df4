/*
 * Converts the mission detail response body into a MissionDetailBean. It copies code and msg from
 * the top level, then reads the "data" object: an optional "task" object becomes a Task, an
 * optional "taskAudit" becomes a TaskAudit, a non-empty "taskStepList" array becomes a list of
 * Steps, and "taskStatus" is read last. Values come from org.json opt getters, so missing keys
 * become 0, "" or NaN rather than errors, and price fields are narrowed from double to float.
 * Malformed JSON throws from the JSONObject constructor, and so does a step element that is not an
 * object.
 */
package com.solberel.detail;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;
import com.solberel.detail.MissionDetailBean.Step;
import com.solberel.detail.MissionDetailBean.Task;
import com.solberel.detail.MissionDetailBean.TaskAudit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionDetailParser implements IBaseParser<MissionDetailBean> {
    @Override
    public MissionDetailBean parse(String json) throws Exception {
        // An empty body gives null rather than a bean with code 0, so callers must handle null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        MissionDetailBean missionDetailBean = new MissionDetailBean();

        JSONObject jo = new JSONObject(json);

        // code
        int code = jo.optInt("code");

        // msg
        String msg = jo.optString("msg");

        // 设置参数
        missionDetailBean.code = code;
        missionDetailBean.msg = msg;
        //data
        JSONObject joData = jo.optJSONObject("data");
        // Without "data" only code and msg are set; task, audit and steps are each optional inside it.
        if (joData == null) {
            return missionDetailBean;
        }
        JSONObject joTaskData = joData.optJSONObject("task");
        if (joTaskData != null) {
            Task task = new Task();

            String id = joTaskData.optString("id");
            String taskOrderId = joTaskData.optString("taskOrderId");
            int taskUserId = joTaskData.optInt("taskUserId");
            String avatar = joTaskData.optString("avatar");
            String phoneNumber = joTaskData.optString("phoneNumber");
            String taskType = joTaskData.optString("taskType");
            String taskName = joTaskData.optString("taskName");
            String taskTitle = joTaskData.optString("taskTitle");
            int completeLimit = joTaskData.optInt("completeLimit");
            int verifyLimit = joTaskData.optInt("verifyLimit");
            int isRepeat = joTaskData.optInt("isRepeat");
            String limitNum = joTaskData.optString("limitNum");
            // optDouble gives NaN for a missing or non-numeric value, and the float cast keeps
            // NaN, so the prices can be NaN rather than 0.
            float taskPerPrice = (float)joTaskData.optDouble("taskPerPrice");
            float taskPerSettlePrice = (float)joTaskData.optDouble("taskPerSettlePrice");
            int taskTotalNum = joTaskData.optInt("taskTotalNum");
            int receivedNum = joTaskData.optInt("receivedNum");
            int verifyNum = joTaskData.optInt("verifyNum");
            float taskTotalPrice = (float)joTaskData.optDouble("taskTotalPrice");
            float taskTotalSettlePrice = (float)joTaskData.optDouble("taskTotalSettlePrice");
            String taskMarketContent = joTaskData.optString("taskMarketContent");
            // Keeps -1 unless the value is present, non-empty and not the text "null"; a JSON null
            // reaches optString as "null", so "taskStatus": null leaves -1. "taskStatus": 3 gives
            // 3, while a non-numeric string such as "abc" passes the checks and optInt turns it
            // into 0.
            int taskStatus = -1;
            if (joTaskData.opt("taskStatus") != null && !TextUtils.isEmpty(joTaskData.optString("taskStatus"))
                    && !TextUtils.equals("null", joTaskData.optString("taskStatus"))) {
                taskStatus = joTaskData.optInt("taskStatus");
            }

            int openType = joTaskData.optInt("openType");
            String taskExplain = joTaskData.optString("taskExplain");
            String openUrl = joTaskData.optString("openUrl");
            String openQrcode = joTaskData.optString("openQrcode");
            String openDesc = joTaskData.optString("openDesc");
            long createTime = joTaskData.optLong("createTime");
            long updateTime = joTaskData.optLong("updateTime");
            int securityFund = joTaskData.optInt("securityFund");
            int leftTime = joTaskData.optInt("leftTime");

            task.id = id;
            task.taskUserId = taskUserId;
            task.taskOrderId = taskOrderId;
            task.avatar = avatar;
            task.phoneNumber = phoneNumber;
            task.taskType = taskType;
            task.taskName = taskName;
            task.taskTitle = taskTitle;
            task.completeLimit = completeLimit;
            task.verifyLimit = verifyLimit;
            task.isRepeat = isRepeat;
            task.limitNum = limitNum;
            task.taskPerPrice = taskPerPrice;
            task.taskPerSettlePrice = taskPerSettlePrice;
            task.taskTotalNum = taskTotalNum;
            task.receivedNum = receivedNum;
            task.verifyNum = verifyNum;
            task.taskTotalPrice = taskTotalPrice;
            task.taskTotalSettlePrice = taskTotalSettlePrice;
            task.taskMarketContent = taskMarketContent;
            task.taskStatus = taskStatus;
            task.openType = openType;
            task.taskExplain = taskExplain;
            task.openUrl = openUrl;
            task.openQrcode = openQrcode;
            task.openDesc = openDesc;
            task.createTime = createTime;
            task.updateTime = updateTime;
            task.securityFund =securityFund;
            task.leftTime = leftTime;
            // optInt returns 0 when the key is absent, which replaces the field's initial -1.
            task.acceptStatus = joTaskData.optInt("acceptStatus");
            task.offlineReason = joTaskData.optString("offlineReason");
            task.refuseInfo = joTaskData.optString("refuseInfo");
            task.refusePic = joTaskData.optString("refusePic");
            task.complaintContent = joTaskData.optString("complaintContent");
            task.reportImages = joTaskData.optString("reportImages");
            task.memName = joTaskData.optString("memName");

            missionDetailBean.taskInfo = task;
        }

        // A missing "taskAudit" leaves the bean's taskAudit null.
        JSONObject joAuditData = joData.optJSONObject("taskAudit");
        if (joAuditData != null) {
            TaskAudit taskAudit = new TaskAudit();
            taskAudit.content = joAuditData.optString("content");
            missionDetailBean.taskAudit = taskAudit;
        }

        JSONArray jaStepList = joData.optJSONArray("taskStepList");
        // An empty array is handled like a missing one, so steps stays null rather than becoming
        // an empty list.
        if (jaStepList != null && jaStepList.length() != 0) {
            List<Step> stepList = new ArrayList<>();
            for (int i = 0; i < jaStepList.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse instead of skipping that step.
                JSONObject joStepData = jaStepList.getJSONObject(i);
                if (joStepData != null) {
                    int id = joStepData.optInt("id");
                    String taskId = joStepData.optString("taskId");
                    String type = joStepData.optString("type");
                    String stepTitle = joStepData.optString("stepTitle");
                    String stepContent= joStepData.optString("stepContent");
                    int stepOrder= joStepData.optInt("stepOrder");
                    String stepUrl= joStepData.optString("stepUrl");
                    String stepBucket= joStepData.optString("stepBucket");
                    String stepKey= joStepData.optString("stepKey");
                    long createTime= joStepData.optLong("createTime");
                    long updateTime= joStepData.optLong("updateTime");

                    // Every value the constructor sets is overwritten below, so the stored strings
                    // are the optString results.
                    Step step = new Step();
                    step.id = id;
                    step.taskId = taskId;
                    step.type = type;
                    step.stepTitle = stepTitle;
                    step.stepContent = stepContent;
                    step.stepOrder = stepOrder;
                    step.stepUrl = stepUrl;
                    step.stepBucket = stepBucket;
                    step.stepKey = stepKey;
                    step.createTime = createTime;
                    step.updateTime = updateTime;

                    // The submit object reuses the keys "stepContent" and "stepUrl", which are
                    // stored as CommitInfo content and url; without "submitInfo", commitInfo stays
                    // null.
                    JSONObject joSubmit = joStepData.optJSONObject("submitInfo");
                    if (joSubmit != null) {
                        Step.CommitInfo commitInfo = new Step.CommitInfo();
                        commitInfo.content = joSubmit.optString("stepContent");
                        commitInfo.url = joSubmit.optString("stepUrl");
                        step.commitInfo = commitInfo;
                    }

                    // Steps keep the array order; stepOrder is stored but not used for sorting.
                    stepList.add(step);
                }
            }
            missionDetailBean.steps = stepList;
        }
        // Set after the sections and separate from Task.taskStatus; it becomes 0 when absent, even
        // if a task section was parsed.
        missionDetailBean.taskStatus = joData.optInt("taskStatus");

        return missionDetailBean;
    }
}
