/*
 * A serializable task draft that is filled from a TaskDetail or set field by field, then turned
 * into the JSON request body. fromDetail copies the task fields and the non-null steps. toJson
 * writes the fields under the same names and adds the steps as taskStepList. Being Serializable,
 * the draft, including its step list, can be put in a Bundle or Intent between screens.
 */
package com.solberel.publish;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.solberel.detail.TaskDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo implements Serializable {
    /**
     * Holds one step with every value as a string, stepOrder included, so toJson sends it as text.
     */
    public static class TaskStep implements Serializable {
        public String type = "";
        public String stepOrder = "";
        public String stepTitle = "";
        public String stepContent = "";
        public String stepUrl = "";
    }

    public String taskType = "";
    public String taskName = "";
    public String taskTitle = "";
    public int taskUserId;
    /**
     * Both limits start at -1 unless set.
     */
    public int completeLimit = -1;
    public int verifyLimit = -1;
    public int isRepeat = 0;
    /**
     * Kept as text with a default of "1", so it is sent as a JSON string, not a number.
     */
    public String limitNum = "1";
    public float taskPerPrice;
    public int taskTotalNum;
    public int moreTask = 0;
    public String taskExplain = "";
    public int openType = 0;
    public String openUrl = "";
    public String openDesc = "";
    public List<TaskStep> steps = new ArrayList<>();

    /**
     * The detail and its task must be non-null, or this throws. moreTask is not copied and
     * stays 0.
     */
    public static TaskInfo fromDetail(TaskDetail detail) {
        TaskInfo info = new TaskInfo();
        info.taskType = detail.task.taskType;
        info.taskName = detail.task.taskName;
        info.taskTitle = detail.task.taskTitle;
        info.taskUserId = detail.task.taskUserId;
        info.completeLimit = detail.task.completeLimit;
        info.verifyLimit = detail.task.verifyLimit;
        info.isRepeat = detail.task.isRepeat;
        info.limitNum = detail.task.limitNum;
        info.taskPerPrice = detail.task.taskPerPrice;
        info.taskTotalNum = detail.task.taskTotalNum;
        info.taskExplain = detail.task.taskExplain;
        info.openType = detail.task.openType;
        info.openUrl = detail.task.openUrl;
        info.openDesc = detail.task.openDesc;

        List<TaskStep> taskSteps = new ArrayList<>();
        // With no steps in the detail, info.steps stays the empty list made by the field
        // initializer.
        if (detail.steps != null && detail.steps.size() != 0) {
            for (int i = 0; i < detail.steps.size(); ++i) {
                TaskDetail.TaskStep step = detail.steps.get(i);
                // Null entries are dropped, so the list can be shorter than detail.steps.
                if (step == null) {
                    continue;
                }
                TaskStep item = new TaskStep();
                item.type = step.type;
                // String concatenation turns the order into text, so a numeric order of 3 becomes
                // "3".
                item.stepOrder = "" + step.stepOrder;
                item.stepTitle = step.stepTitle;
                item.stepContent = step.stepContent;
                item.stepUrl = step.stepUrl;
                taskSteps.add(item);
            }
            info.steps = taskSteps;
        }
        return info;
    }

    /**
     * String fields left null, for example by fromDetail, are dropped from the object, because
     * JSONObject.put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("taskType", taskType);
        obj.put("taskName", taskName);
        obj.put("taskTitle", taskTitle);
        obj.put("taskUserId", taskUserId);
        obj.put("completeLimit", completeLimit);
        obj.put("verifyLimit", verifyLimit);
        obj.put("isRepeat", isRepeat);
        obj.put("limitNum", limitNum);
        // The float widens to a double, so a price of 0.1F is written as 0.10000000149011612.
        obj.put("taskPerPrice", taskPerPrice);
        obj.put("taskTotalNum", taskTotalNum);
        obj.put("moreTask", moreTask);
        obj.put("taskExplain", taskExplain);
        obj.put("openType", openType);
        obj.put("openUrl", openUrl);
        obj.put("openDesc", openDesc);

        // With no steps, the taskStepList key is left out entirely rather than sent as an empty
        // array.
        if (steps != null && steps.size() != 0) {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < steps.size(); ++i) {
                TaskStep step = steps.get(i);
                // Null steps are skipped, so the array can hold fewer items than the list.
                if (step == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("type", step.type);
                item.put("stepOrder", step.stepOrder);
                item.put("stepTitle", step.stepTitle);
                item.put("stepContent", step.stepContent);
                item.put("stepUrl", step.stepUrl);
                arr.put(item);
            }
            obj.put("taskStepList", arr);
        }

        return obj;
    }
}
