/*
 * Parses the complaint-list response into a MyMissionComplaintListBean in stages. It copies code
 * and msg first, then the paging counts from the data object, then one MissionItem per element of
 * data.resultList. A missing or null data object ends parsing early with only code and msg set. An
 * empty body returns null, and a missing paging count or a non-object list element throws.
 */
package com.solberel.mymission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取投诉我得任务列表
 */
public class MyMissionComplaintListParser implements IBaseParser<MyMissionComplaintListBean> {
    @Override
    public MyMissionComplaintListBean parse(String data) throws Exception {
        if(TextUtils.isEmpty(data)) {
            // Callers receive null rather than a bean here, so they must check before reading
            // code.
            return null;
        }

        MyMissionComplaintListBean bean = new MyMissionComplaintListBean();

        // Text that is not a JSON object throws a JSONException out of parse.
        JSONObject object = new JSONObject(data);
        int code = object.optInt("code");
        String msg = object.optString("msg");
        bean.code = code;
        bean.msg = msg;

        JSONObject dataObj = object.optJSONObject("data");
        // Returning here leaves the paging counts at 0 and missions as the empty default list.
        if (dataObj == null) {
            return bean;
        }
        // getInt throws when a key is absent or not numeric, unlike the opt reads, so a data
        // object lacking any of these three counts fails the whole parse.
        int totalNum = dataObj.getInt("totalNum");
        int totalPage = dataObj.getInt("totalPage");
        int pageSize = dataObj.getInt("pageSize");
        bean.totalNum = totalNum;
        bean.totalPage = totalPage;
        bean.pageSize = pageSize;

        JSONArray resultList = dataObj.optJSONArray("resultList");
        // An absent or empty resultList leaves missions as the bean's initial empty list instead
        // of replacing it.
        if (null == resultList || resultList.length() == 0) {
        }else {
            List<MyMissionComplaintListBean.MissionItem> dataList = new ArrayList<>();
            for (int i = 0; i < resultList.length(); i++) {
                // getJSONObject throws for a non-object element such as a bare number, so one bad
                // entry aborts the whole parse.
                JSONObject jsonObject = resultList.getJSONObject(i);
                if (jsonObject != null) {
                    String id = jsonObject.optString("id");
                    int complaintType =  jsonObject.optInt("complaintType");
                    String complaintParent =  jsonObject.optString("complaintParent");
                    String taskTitle =  jsonObject.optString("taskTitle");
                    String avatar = jsonObject.optString("avatar");
                    // optDouble returns NaN, not 0, when price is missing or not numeric.
                    double price = jsonObject.optDouble("price");
                    // optString gives an empty string for a missing key, so taskOrderId ends up ""
                    // rather than null after parsing.
                    String taskOrderId =  jsonObject.optString("taskOrderId");
                    int complaintSourceUserId =  jsonObject.optInt("complaintSourceUserId");
                    int complaintDesUserId =  jsonObject.optInt("complaintDesUserId");
                    String complaintContent =  jsonObject.optString("complaintContent");
                    String reportImages =  jsonObject.optString("reportImages");
                    int status =  jsonObject.optInt("status");
                    // optLong and optInt fall back to 0, so a missing createTime or status is
                    // indistinguishable from a real 0.
                    long createTime =  jsonObject.optLong("createTime");

                    MyMissionComplaintListBean.MissionItem item = new MyMissionComplaintListBean.MissionItem();

                    item.id = id;
                    item.complaintType = complaintType;
                    item.complaintParent = complaintParent;
                    item.taskTitle = taskTitle;
                    item.avatar = avatar;
                    item.price = price;
                    item.taskOrderId = taskOrderId;
                    item.complaintSourceUserId = complaintSourceUserId;
                    item.complaintDesUserId = complaintDesUserId;
                    item.complaintContent = complaintContent;
                    item.reportImages = reportImages;
                    item.status = status;
                    item.createTime = createTime;
                    item.leftTime =   jsonObject.optLong("leftTime");

                    dataList.add(item);
                }
            }
            // Replaces the default list in one step, so missions holds exactly the parsed entries
            // in resultList order.
            bean.missions = dataList;
        }
        return bean;
    }
}
