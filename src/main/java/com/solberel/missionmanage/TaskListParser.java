/*
 * Parses one page of the task list reply into a MissionListResponse. The top-level code and msg
 * are set first, then each object in data.resultList becomes a Mission. A reply without a data
 * object returns only the status, and an empty or missing array leaves missions unset, which the
 * presenters treat as an empty page.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListParser implements Parser<MissionListResponse> {

    @Override
    public MissionListResponse parse(String rawString) throws JSONException {
        // An empty body gives null, which the list presenter reports as lost data.
        if (TextUtils.isEmpty(rawString)) { // 如果数据为空
            return null;
        }

        MissionListResponse response = new MissionListResponse();

        // 解析
        JSONObject object = new JSONObject(rawString);

        int code = object.optInt("code");
        String msg = object.optString("msg");
        response.code = code;
        response.message = msg;

        JSONObject data = object.optJSONObject("data");
        // Covers error replies where the server sends only code and msg.
        if (data == null) { // 没有data时只返回状态码和消息
            return response;
        }
        // getInt, unlike the opt methods, throws JSONException when one of these keys is missing
        // or not a number, which fails the whole parse even when the list itself is fine.
        int totalNum = data.getInt("totalNum");
        int totalPage = data.getInt("totalPage");
        int pageSize = data.getInt("pageSize");
        JSONArray array = data.optJSONArray("resultList");


        // When the array is empty or missing, response.missions is never assigned.
        if (array != null && array.length() != 0) {
            List<MissionListResponse.Mission> missions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    String id = jsonObject.optString("id");
                    String avatar = jsonObject.optString("avatar");
                    int taskUserId = jsonObject.optInt("taskUserId");
                    String phoneNumber = jsonObject.optString("phoneNumber");
                    String taskType = jsonObject.optString("taskType");
                    String taskName = jsonObject.optString("taskName");
                    String taskTitle = jsonObject.optString("taskTitle");
                    int deviceLimit = jsonObject.optInt("deviceLimit");
                    // optDouble gives NaN for a missing key, not 0 like optInt, so a missing price
                    // becomes a NaN reward.
                    double taskPerPrice = jsonObject.optDouble("taskPerPrice");
                    int taskTotalNum = jsonObject.optInt("taskTotalNum");
                    double taskTotalPrice = jsonObject.optDouble("taskTotalPrice");
                    int receivedNum = jsonObject.optInt("receivedNum");
                    int verifyNum = jsonObject.optInt("verifyNum");
                    int taskStatus = jsonObject.optInt("taskStatus");
                    int waitNum = jsonObject.optInt("waitNum");
                    int comingNum = jsonObject.optInt("comingNum");

                    MissionListResponse.Mission mission = new MissionListResponse.Mission();
                    mission.id = id;
                    // JSON keys are stored under the Mission's own field names: taskType into
                    // startTime, taskName into endTime, taskTitle into name, taskPerPrice into
                    // reward, receivedNum into doneCount, and verifyNum into waitCount.
                    mission.startTime = taskType;
                    mission.endTime = taskName;
                    mission.name = taskTitle;
                    mission.reward = taskPerPrice;
                    mission.totalCount = taskTotalNum;
                    mission.doneCount = receivedNum;
                    mission.waitCount = verifyNum;
                    mission.status = taskStatus;

                    // waitNum is stored as pendingCount and comingNum as successCount; a missing
                    // offlineReason gives an empty reason.
                    mission.pendingCount = waitNum;
                    mission.successCount = comingNum;
                    mission.reason = jsonObject.optString("offlineReason");

                    // 获取taskAudit对象
                    JSONObject auditObj = jsonObject.optJSONObject("taskAudit");
                    // An owner is created only when taskAudit is present, and its name holds the
                    // audit's "content" text; otherwise mission.owner is left unassigned.
                    if (auditObj != null) {
                        MissionListResponse.Mission.MissionOwner owner = new MissionListResponse.Mission.MissionOwner();
                        owner.name = auditObj.optString("content");
                        mission.owner = owner;
                    }
                    missions.add(mission);
                }
            }
            // The list keeps the server's order and skips nothing, so its size matches the array's
            // length.
            response.missions = missions;
        }
        return response;
    }
}
