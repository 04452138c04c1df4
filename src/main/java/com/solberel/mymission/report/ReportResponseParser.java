/*
 * Turns a paged complaint-list response into a ComplaintInfo: code and msg are always copied, and
 * each object in data.resultList becomes one MissionReportItem. The method returns early, keeping
 * only code and msg, when data or its list is missing or empty. Missing item fields fall back to
 * the optX defaults, such as 0 for integers and an empty string for text. ReportAdapter later
 * reads complaintClass, isFirst and the picture strings from these items to choose each row's
 * layout.
 */
package com.solberel.mymission.report;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponseParser implements Parser<ComplaintInfo> {
    @Override
    public ComplaintInfo parse(String response) throws JSONException {
        // An empty or null body yields null instead of a ComplaintInfo, so callers must check for
        // null before reading code.
        if (TextUtils.isEmpty(response)) return null;
        ComplaintInfo res = new ComplaintInfo();
        JSONObject responseData = new JSONObject(response);
        int code = responseData.optInt("code");
        String msg = responseData.optString("msg");
        res.code = code;
        res.msg = msg;
        // When present, data must hold integer totalNum, totalPage and pageSize. optJSONObject
        // returns null when data is missing, and getInt throws on a missing key.
        JSONObject data = responseData.optJSONObject("data");
        if (data == null) {
            return res;
        }
        int totalNum = data.getInt("totalNum");
        int totalPage = data.getInt("totalPage");
        int pageSize = data.getInt("pageSize");
        JSONArray list = data.optJSONArray("resultList");
        // With no list, res.items is left as ComplaintInfo initialises it.
        if (list == null || list.length() == 0) {
            return res;
        }

        List<ComplaintInfo.MissionReportItem> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            // Each element must be a JSON object; getJSONObject throws otherwise, which ends the
            // whole parse with an exception.
            JSONObject obj = list.getJSONObject(i);
            if (obj == null) continue;

            int id = obj.optInt("id");
            String taskId = obj.optString("taskId");
            int type = obj.optInt("complaintType");
            String taskTitle = obj.optString("taskTitle");
            String avatar = obj.optString("avatar");
            float price = (float)obj.optDouble("price");
            String taskOrderId = obj.optString("taskOrderId");
            int complaintSourceUserId = obj.optInt("complaintSourceUserId");
            int complaintDesUserId = obj.optInt("complaintDesUserId");
            // isFirst is copied as read; ReportAdapter treats 1 as the merchant being on the
            // source side.
            int isFirst = obj.optInt("isFirst"); // 1商家先举报
            String complaintContent = obj.optString("complaintContent");
            String reportImages = obj.optString("reportImages");
            String complaintContentReverse = obj.optString("complaintContentReverse");
            String reportImagesReverse = obj.optString("reportImagesReverse");
            int status = obj.optInt("status");
            long createTime = obj.optLong("createTime");

            ComplaintInfo.MissionReportItem item = new ComplaintInfo.MissionReportItem();
            item.id = id;
            item.status = status;
            item.taskId = taskId;
            item.taskTitle = taskTitle;
            item.avatar = avatar;
            item.price = price;
            item.taskOrderId = taskOrderId;
            item.complaintSourceUserId = complaintSourceUserId;
            item.isFirst = isFirst;
            item.complaintContent = complaintContent;
            item.reportImages = reportImages;
            item.complaintContentReverse = complaintContentReverse;
            item.reportImagesReverse = reportImagesReverse;

            item.createTime = createTime;
            // A missing complaintClass becomes 0, which the adapter renders as a one-sided report
            // rather than the mutual layout.
            item.complaintClass = obj.optInt("complaintClass");

            items.add(item);
        }
        res.items = items;

        return res;
    }
}
