/*
 * Turns the mission-list JSON body into a MissionListResponse. It reads the top-level code and msg
 * first, then taskSlaveNum from the data object. The mission array arrives as a JSON string inside
 * data.json and is parsed a second time into MissionItem rows.
 */
package com.solberel.advancedmission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionListParser implements Parser<MissionListResponse> {

    @Override
    public MissionListResponse parse(String input) throws JSONException {
        // An empty body returns null, which the activity reports as a failed request.
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        MissionListResponse response = new MissionListResponse();

        // Top-level JSON that does not parse throws a JSONException to the caller.
        JSONObject json = new JSONObject(input);
        int code = json.optInt("code");
        String msg = json.optString("msg");

        response.code = code;
        response.msg = msg;

        JSONObject data = json.optJSONObject("data");
        // When there is no data object, null is returned even though code and msg were read. The
        // activity then shows its generic failure text instead of msg.
        if (data == null) {
            return null;
        }

        response.slaveNum = data.optInt("taskSlaveNum");
        String taskJson = data.optString("json");
        // A missing or empty json string keeps the default empty items list.
        if (TextUtils.isEmpty(taskJson)) {
            return response;
        }

        // Any error while parsing the inner array is swallowed. Because items is assigned only
        // after the loop ends, such an error leaves the default empty list rather than a partial
        // one.
        try {
            JSONArray taskArray = new JSONArray(taskJson);
            if (taskArray == null || taskArray.length() == 0) {
                return response;
            }

            List<MissionListResponse.MissionItem> items = new ArrayList<MissionListResponse.MissionItem>();
            for (int i = 0; i < taskArray.length(); ++i) {
                JSONObject item = taskArray.getJSONObject(i);
                if (item == null) {
                    continue;
                }

                MissionListResponse.MissionItem taskItem = new MissionListResponse.MissionItem();
                // The apply value becomes the status that is compared with the MISSION_STATUS
                // constants. A missing key gives 0, which counts as disabled.
                taskItem.status = item.optInt("apply");
                taskItem.price = item.optInt("price");
                taskItem.missionId = item.optLong("moreId");
                taskItem.headline = item.optString("headline");
                int orderNum = item.optInt("orderNum");
                taskItem.slaveNum = item.optInt("slaveNum");

                items.add(taskItem);
            }

            response.items = items;
        } catch (Exception e) {
        }

        return response;
    }
}
