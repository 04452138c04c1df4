/*
 * Turns the JSON text of the paged task-order reply into a TaskOrderListResponse. The top-level
 * code and msg are copied first, then one TaskOrderItem is built for each object in
 * data.resultList. An empty reply yields null, and a reply without data yields a response holding
 * only code, msg and the constructor's empty item list.
 */
package com.solberel.mymission;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

/**
 * 解析分页获取的任务订单列表
 */

public class TaskOrderListParser implements Parser<TaskOrderListResponse> {
    @Override
    public TaskOrderListResponse parse(String response) throws JSONException {
        // Null or empty text returns null, so callers must check before reading code or items.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        TaskOrderListResponse listResp = new TaskOrderListResponse();
        JSONObject object = new JSONObject(response);
        // optInt and optString give 0 and "" when the keys are absent, so a malformed reply still
        // yields a response object.
        int code = object.optInt("code");
        String message = object.optString("msg");

        listResp.code = code;
        listResp.msg = message;

        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return listResp;
        }
        // These three keys are required: getInt throws JSONException if any is missing or not
        // numeric, and the whole parse fails.
        int totalNumber = data.getInt("totalNum");
        int totalPage = data.getInt("totalPage");
        int pageSize = data.getInt("pageSize");
        JSONArray array = data.optJSONArray("resultList");
        // A null or empty resultList leaves items as the empty list created by the response
        // constructor.
        if (array != null && array.length() != 0) {
            TaskOrderListResponse.TaskOrderItem item;
            List<TaskOrderListResponse.TaskOrderItem> tmp = new ArrayList<TaskOrderListResponse.TaskOrderItem>();
            for (int index = 0; index < array.length(); index++) {
                // getJSONObject throws if an element is not an object, which ends the parse.
                JSONObject json = array.getJSONObject(index);
                if (null == json) {
                    continue;
                }
                int    orderUserId    = json.optInt("orderUserId");
                // 订单id
                String taskOrderId    = json.optString("taskOrderId");
                // 任务编号
                String taskId         = json.optString("taskId");
                // 任务执行人id
                int    taskUserId     = json.optInt("taskUserId");
                // 任务类型
                String taskType       = json.optString("taskType");
                // 任务名称
                String taskName       = json.optString("taskName");
                // 任务标题
                String taskTitle      = json.optString("taskTitle");
                // 赚金额
                String taskPerPrice   = json.optString("taskPerPrice");
                // 任务订单状态
                int    status      = json.optInt("taskOrderStatus");
                // Keys not copied onto the item keep their TaskOrderItem defaults.
                item = new TaskOrderListResponse.TaskOrderItem();
                item.taskOrderId = taskOrderId;
                item.taskId = taskId;
                item.taskUserId = taskUserId;
                item.taskTitle = taskTitle;
                item.taskPerPrice = taskPerPrice;
                item.status = status;
                item.createTime            = json.optLong("createTime");             // 创建时间
                item.avatar                = json.optString("avatar");               // logo
                long updateTime             = json.optLong("updateTime");             // 更新时间
                item.verifyTime            = json.optLong("verifyTime");             // 到账时间
                int verifyLimit            = json.optInt("verifyLimit");             // 审核时间限制
                // leftTime is the seconds value the adapter formats and tests for zero or less.
                item.leftTime            = json.optLong("leftTime");               // 剩余时间
                item.refuseInfo            = json.optString("refuseInfo");           // 审核失败原因
                // refusePic stays a raw string here; the adapter parses it as a JSON array only
                // for status 3.
                item.refusePic             = json.optString("refusePic");            // 审核失败图片描述串
                item.memName               = json.optString("memName");              // 商家会员名称
                item.memStatus             = json.optInt("memStatus");               // 1：有会员

                tmp.add(item);
            }

            // Replaces the constructor's empty list, so items is non-null in every non-null
            // result.
            listResp.items = tmp;
        }

        return listResp;
    }
}
