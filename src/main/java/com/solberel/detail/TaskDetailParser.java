/*
 * Converts the task-detail JSON reply into a TaskDetail. It reads the top-level code and msg,
 * then, when a data object exists, the task, taskAudit and taskStepList children and data's own
 * taskStatus. Each child is read in its own block and copied field by field into TaskDetail's
 * nested types, and a block whose child is absent leaves that TaskDetail field untouched. Missing
 * scalar fields take org.json's opt defaults: 0 for ints and longs, an empty string for strings,
 * NaN for doubles. Absence therefore can't be told apart from those values, except for
 * task.taskStatus, which uses -1.
 */
package com.solberel.detail;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class TaskDetailParser implements Parser<TaskDetail> {
    @Override
    public TaskDetail parse(String result) throws JSONException {
        // An empty or null body yields null, which the presenter reports as a load failure;
        // malformed JSON throws JSONException instead.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        TaskDetail response = new TaskDetail();
        JSONObject root = new JSONObject(result);

        response.code = root.optInt("code");
        response.msg = root.optString("msg");
        JSONObject data = root.optJSONObject("data");
        // Without a data object only code and msg are filled. This early return also keeps the
        // repeated root.optJSONObject("data") calls below from ever seeing null.
        if (null == data) {
            return response;
        }

        {
            JSONObject taskNode = root.optJSONObject("data").optJSONObject("task");
            if (null != taskNode) {
                TaskDetail.MissionInfo task = new TaskDetail.MissionInfo();
                String id = taskNode.optString("id");
                String taskOrderId = taskNode.optString("taskOrderId");
                int taskUserId = taskNode.optInt("taskUserId");

                String avatar = taskNode.optString("avatar");
                String phoneNumber = taskNode.optString("phoneNumber");

                String taskType = taskNode.optString("taskType");
                String taskName = taskNode.optString("taskName");
                String taskTitle = taskNode.optString("taskTitle");

                int completeLimit = taskNode.optInt("completeLimit");
                int verifyLimit = taskNode.optInt("verifyLimit");

                int isRepeat = taskNode.optInt("isRepeat");
                String limitNum = taskNode.optString("limitNum");

                // optDouble gives NaN when the key is missing or not numeric, and the float cast
                // keeps it NaN, so a missing price reaches the model as NaN rather than 0.
                float taskPerPrice = (float)taskNode.optDouble("taskPerPrice");
                double taskPerSettlePrice = taskNode.optDouble("taskPerSettlePrice");

                int taskTotalNum = taskNode.optInt("taskTotalNum");
                int receivedNum = taskNode.optInt("receivedNum");
                int verifyNum = taskNode.optInt("verifyNum");
                double taskTotalPrice = taskNode.optDouble("taskTotalPrice");
                double taskTotalSettlePrice = taskNode.optDouble("taskTotalSettlePrice");

                String taskMarketContent = taskNode.optString("taskMarketContent");
                // -1 marks an unknown status. The check rejects three cases that optInt would
                // otherwise turn into 0: the key is absent (opt returns null), the value is JSON
                // null (optString gives the text null), or the value is an empty string. For
                // example, taskStatus:null and taskStatus:"" both keep -1, while taskStatus:2 or
                // "2" gives 2.
                int taskStatus = -1;
                if (null != taskNode.opt("taskStatus")
                        && !TextUtils.isEmpty(taskNode.optString("taskStatus"))
                        && !TextUtils.equals("null", taskNode.optString("taskStatus"))) {
                    taskStatus = taskNode.optInt("taskStatus");
                }

                int openType = taskNode.optInt("openType");
                String taskExplain = taskNode.optString("taskExplain");
                String openUrl = taskNode.optString("openUrl");
                String openQrcode = taskNode.optString("openQrcode");
                String openDesc = taskNode.optString("openDesc");

                long createTime = taskNode.optLong("createTime");
                long updateTime = taskNode.optLong("updateTime");

                int securityFund = taskNode.optInt("securityFund");
                int leftTime = taskNode.optInt("leftTime");

                task.id = id;
                task.taskUserId = taskUserId;
                task.taskOrderId = taskOrderId;
                task.avatar = avatar;

                task.taskType = taskType;
                task.taskName = taskName;
                // The server's createTime is stored on the model as publishTime.
                task.publishTime = createTime;
                task.taskTitle = taskTitle;

                task.completeLimit = completeLimit;
                task.verifyLimit = verifyLimit;

                task.isRepeat = isRepeat;
                task.limitNum = limitNum;

                task.taskPerPrice = taskPerPrice;
                task.taskTotalNum = taskTotalNum;
                task.receivedNum = receivedNum;
                task.verifyNum = verifyNum;

                task.taskStatus = taskStatus;
                task.openType = openType;
                task.taskExplain = taskExplain;
                task.openUrl = openUrl;
                task.openDesc = openDesc;

                task.securityFund = securityFund;
                task.leftTime = leftTime;
                taskNode.optInt("acceptStatus");
                task.offlineReason = taskNode.optString("offlineReason");
                task.refuseInfo = taskNode.optString("refuseInfo");
                task.refusePic = taskNode.optString("refusePic");
                task.complaintContent = taskNode.optString("complaintContent");
                task.reportImages = taskNode.optString("reportImages");
                //反向投诉
                task.complaintContentReverse = taskNode.optString("complaintContentReverse");
                task.reportImagesReverse = taskNode.optString("reportImagesReverse");
                task.memName = taskNode.optString("memName");
                task.memStatus = taskNode.optInt("memStatus");

                response.task = task;
            }
        }
        {
            JSONObject auditNode = root.optJSONObject("data").optJSONObject("taskAudit");
            if (null != auditNode) {

                TaskDetail.TaskAudit audit = new TaskDetail.TaskAudit();
                audit.content = auditNode.optString("content");
                response.audit = audit;
            }
        }
        {
            // An absent or empty array leaves response.steps unset instead of setting an empty
            // list, so consumers see the same value in both cases.
            JSONArray stepsNode = root.optJSONObject("data").optJSONArray("taskStepList");
            if (null != stepsNode && stepsNode.length() != 0) {

                List<TaskDetail.TaskStep> steps = new ArrayList<>();
                for (int i = 0; i < stepsNode.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // aborts the whole parse rather than skipping that one step.
                    JSONObject stepNode = stepsNode.getJSONObject(i);
                    if (null != stepNode) {
                        int id = stepNode.optInt("id");
                        String taskId = stepNode.optString("taskId");
                        String type = stepNode.optString("type");
                        String stepTitle = stepNode.optString("stepTitle");
                        String stepContent = stepNode.optString("stepContent");
                        int stepOrder = stepNode.optInt("stepOrder");
                        String stepUrl = stepNode.optString("stepUrl");
                        String stepBucket = stepNode.optString("stepBucket");
                        String stepKey = stepNode.optString("stepKey");
                        long createTime = stepNode.optLong("createTime");
                        long updateTime = stepNode.optLong("updateTime");

                        // Steps are added in array order; stepOrder is copied, but the list is not
                        // sorted by it.
                        TaskDetail.TaskStep step = new TaskDetail.TaskStep();
                        step.id = id;
                        step.taskId = taskId;
                        step.type = type;
                        step.stepTitle = stepTitle;
                        step.stepContent = stepContent;
                        step.stepOrder = stepOrder;
                        step.stepUrl = stepUrl;
                        step.stepBucket = stepBucket;
                        step.stepKey = stepKey;

                        // The stepContent and stepUrl keys of submitInfo map to content and url of
                        // DetailItemExtra; a step without submitInfo keeps that field unset.
                        JSONObject submitNode = stepNode.optJSONObject("submitInfo");
                        if (null != submitNode) {
                            TaskDetail.TaskStep.DetailItemExtra submit = new TaskDetail.TaskStep.DetailItemExtra();
                            submit.content = submitNode.optString("stepContent");
                            submit.url = submitNode.optString("stepUrl");

                            step.submitInfo = submit;
                        }

                        steps.add(step);
                    }
                }

                response.steps = steps;
            }
        }
        {
            // This taskStatus belongs to data itself, apart from task.taskStatus, and uses plain
            // optInt, so a missing or non-numeric value becomes 0, not -1.
            response.taskStatus = root.optJSONObject("data").optInt("taskStatus");
        }
        return response;
    }
}
