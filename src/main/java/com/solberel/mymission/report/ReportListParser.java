/*
 * Turns a complaint-list response body into a ReportListBean. code and msg are copied whenever the
 * body is non-empty. The paging totals need a data object, and missions is replaced only when data
 * holds a non-empty resultList; otherwise the bean keeps its empty list. Missing item fields fall
 * back to the org.json opt defaults, which ReportListAdapter then displays.
 */
package com.solberel.mymission.report;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportListParser implements IBaseParser<ReportListBean> {
    @Override
    public ReportListBean parse(String body) throws Exception {
        // An empty or null body yields null rather than a bean, so callers must check before
        // reading code.
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        ReportListBean result = new ReportListBean();

        JSONObject responseObj  = new JSONObject(body);
        int code  = responseObj.optInt("code");
        String msg = responseObj.optString("msg");

        result.code = code;
        result.msg = msg;

        // A response without data returns with the totals at zero and no missions.
        JSONObject dataObj = responseObj.optJSONObject("data");
        if (dataObj == null) {
            return result;
        }
        // Unlike the item fields, these use getInt, so a data object missing any of the three
        // throws a JSONException out of parse.
        int totalNum = dataObj.getInt("totalNum");
        int totalPage = dataObj.getInt("totalPage");
        int pageSize = dataObj.getInt("pageSize");
        result.totalNum = totalNum;
        result.totalPage = totalPage;
        result.pageSize = pageSize;

        JSONArray arr = dataObj.optJSONArray("resultList");
        if ((arr == null) || (arr.length() == 0)) {
            return result;
        }

        List<ReportListBean.MissionItem> list = new ArrayList<ReportListBean.MissionItem>();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            if (obj == null) {
                continue;
            }

            int id = obj.optInt("id");
            String taskId = obj.optString("taskId");
            int complaintType = obj.optInt("complaintType");
            String taskTitle = obj.optString("taskTitle");
            String avatar = obj.optString("avatar");
            // optDouble gives NaN for a missing or non-numeric price. The cast keeps NaN, which
            // the adapter renders as an empty reward.
            float price = (float) obj.optDouble("price");
            String taskOrderId = obj.optString("taskOrderId");
            int complaintSourceUserId = obj.optInt("complaintSourceUserId");
            int complaintDesUserId = obj.optInt("complaintDesUserId");
            int isFirst = obj.optInt("isFirst");
            String complaintContent = obj.optString("complaintContent");
            // Kept as the raw JSON text of the image array; the adapter parses it for each row it
            // binds.
            String reportImages = obj.optString("reportImages");
            int status = obj.optInt("status");
            long createTime = obj.optLong("createTime");

            ReportListBean.MissionItem item = new ReportListBean.MissionItem();
            item.id = id;
            item.taskId = taskId;
            item.complaintType = complaintType;
            item.taskTitle = taskTitle;
            item.avatar = avatar;
            item.price = price;
            item.taskOrderId = taskOrderId;
            item.complaintSourceUserId = complaintSourceUserId;
            item.complaintDesUserId = complaintDesUserId;
            item.isFirst = isFirst;
            item.complaintContent = complaintContent;
            item.reportImages = reportImages;
            item.status = status;
            item.createTime = createTime;
            item.complaintClass = obj.optInt("complaintClass");

            list.add(item);
        }

        result.missions = list;

        return result;
    }
}
