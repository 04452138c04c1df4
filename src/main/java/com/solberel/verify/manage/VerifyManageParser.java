/*
 * Turns a JSON response body into a VerifyManageResponse: the top-level code and msg, then one
 * VerifyOrderItem per object in data.resultList, each carrying the steps from its orderVerifyList.
 * Missing keys fall back to the org.json defaults of 0 and empty string rather than failing. An
 * element in either array that is not an object makes getJSONObject throw a JSONException out of
 * parse.
 */
package com.solberel.verify.manage;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class VerifyManageParser implements Parser<VerifyManageResponse> {
    /**
     * Returns null for null or empty input, so callers have to tell that case apart from a
     * response that simply has no items.
     */
    @Override
    public VerifyManageResponse parse(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        VerifyManageResponse result = new VerifyManageResponse();
        JSONObject object = new JSONObject(data);
        int code = object.optInt("code");
        String msg = object.optString("msg");
        result.code = code;
        result.msg = msg;

        // With no data object, or with a missing or empty resultList, the result keeps code and
        // msg and the empty items list it was constructed with.
        JSONObject dataObject = object.optJSONObject("data");
        if (dataObject == null) {
            return result;
        }

        JSONArray orderArray = dataObject.optJSONArray("resultList");

        if (orderArray == null || orderArray.length() == 0) {
            return result;
        }

        List<VerifyManageResponse.VerifyOrderItem> orderList = new ArrayList<>();


        // Items keep the order of resultList; for example, three order objects yield three items
        // in the same sequence.
        for (int i = 0; i < orderArray.length(); i++) {
            JSONObject orderObject = orderArray.getJSONObject(i);

            if (orderObject != null) {
                // The item keeps id, orderUserId, avatar, completeTime, refusePic, refuseInfo,
                // status, createTime, nickName and leftTime.
                VerifyManageResponse.VerifyOrderItem item = new VerifyManageResponse.VerifyOrderItem();
                item.id = orderObject.optString("id");
                String taskId = orderObject.optString("taskId");
                item.orderUserId = orderObject.optString("orderUserId");
                item.avatar = orderObject.optString("avatar");
                String taskUserId = orderObject.optString("taskUserId");
                String priceOri = orderObject.optString("priceOri");
                String priceSettle= orderObject.optString("priceSettle");
                long expireTime = orderObject.optLong("expireTime");
                item.completeTime = orderObject.optLong("completeTime");
                long verifyTime = orderObject.optLong("verifyTime");
                String submitPic = orderObject.optString("submitPic");
                String submitInfo = orderObject.optString("submitInfo");
                item.refusePic = orderObject.optString("refusePic");
                item.refuseInfo = orderObject.optString("refuseInfo");
                // optInt and optLong give 0 for an absent key, so status, leftTime and the
                // timestamps read as 0 rather than throwing.
                item.status = orderObject.optInt("status");
                item.createTime = orderObject.optLong("createTime");
                String updateTime = orderObject.optString("updateTime");
                item.nickName = orderObject.optString("nickName");
                item.leftTime = orderObject.optInt("leftTime");
                String memName = orderObject.optString("memName");
                int memStatus = orderObject.optInt("memStatus");

                JSONArray verifyArray = orderObject.optJSONArray("orderVerifyList");
                // Steps are built only for a present, non-empty orderVerifyList; otherwise
                // verifyList stays the empty list the item was created with.
                if (verifyArray != null && verifyArray.length() != 0) {
                    List<VerifyManageResponse.VerifyOrderItem.VerifyStep> stepList = new ArrayList<>();

                    for (int j = 0; j < verifyArray.length(); j++) {
                        JSONObject itemObject = verifyArray.getJSONObject(j);
                        // Each step keeps stepType, stepContent and stepUrl, in array order, with
                        // no sorting by stepOrder.
                        VerifyManageResponse.VerifyOrderItem.VerifyStep step = new VerifyManageResponse.VerifyOrderItem.VerifyStep();
                        String id = itemObject.optString("id");
                        String taskId2 = itemObject.optString("taskId");
                        String taskOrderId = itemObject.optString("taskOrderId");
                        String stepId = itemObject.optString("stepId");
                        int stepOrder = itemObject.optInt("stepOrder");
                        step.stepType = itemObject.optString("stepType");
                        String stepTitle = itemObject.optString("stepTitle");
                        step.stepContent = itemObject.optString("stepContent");
                        String stepBucket = itemObject.optString("stepBucket");
                        String stepKey = itemObject.optString("stepKey");
                        step.stepUrl = itemObject.optString("stepUrl");
                        int isDelete = itemObject.optInt("isDelete");
                        long createTime2 = itemObject.optLong("createTime");
                        long updateTime2 = itemObject.optLong("updateTime");

                        stepList.add(step);
                    }

                    item.verifyList = stepList;
                }

                orderList.add(item);
            }
        }

        result.items = orderList;

        return result;
    }
}
