/*
 * Turns the raw JSON text of a task-order list response into a MissionDealingListBean. The
 * top-level code and msg are always copied when the text parses. Items are built from
 * data.resultList in array order, and each item's orderVerifyList becomes its verifyInfos. Missing
 * fields fall back to the opt* defaults ("" or 0) instead of failing.
 */
package com.solberel.verify.manage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionDealingListParser implements IBaseParser<MissionDealingListBean> {
    @Override
    public MissionDealingListBean parse(String content) throws Exception {
        // Empty or null content gives null rather than a bean, so callers must handle a null
        // result separately from a bean with a non-zero code.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        MissionDealingListBean resultParser = new MissionDealingListBean();
        // Malformed text throws a JSONException here, which leaves parse through its throws
        // clause.
        JSONObject json = new JSONObject(content);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        resultParser.code = code;
        resultParser.msg = msg;

        // Without a data object the bean keeps its default empty dealingItems and carries only
        // code and msg, as in an error response.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return resultParser;
        }
        JSONArray resultList = data.optJSONArray("resultList");
        // An empty or missing resultList also returns the bean with its default empty list, so the
        // field is never left null.
        if (resultList == null || resultList.length() == 0) {
            return resultParser;
        }

        List<MissionDealingListBean.DealingItem> items = new ArrayList<>();
        for (int i = 0; i < resultList.length(); i ++) {
            // getJSONObject throws if an element is not an object, which aborts the whole parse
            // instead of skipping that one entry.
            JSONObject jsonObject = resultList.getJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            MissionDealingListBean.DealingItem dealingItem = new MissionDealingListBean.DealingItem();
            dealingItem.id = jsonObject.optString("id");
            dealingItem.taskId = jsonObject.optString("taskId");
            dealingItem.orderUserId = jsonObject.optString("orderUserId");
            dealingItem.avatar = jsonObject.optString("avatar");
            dealingItem.taskUserId = jsonObject.optString("taskUserId");
            dealingItem.priceOri = jsonObject.optString("priceOri");
            dealingItem.priceSettle = jsonObject.optString("priceSettle");
            // The three timestamps come back as 0 when absent, so a 0 means the server sent no
            // value.
            dealingItem.expireTime = jsonObject.optLong("expireTime");
            dealingItem.completeTime = jsonObject.optLong("completeTime");
            dealingItem.verifyTime = jsonObject.optLong("verifyTime");
            dealingItem.submitPic = jsonObject.optString("submitPic");
            dealingItem.submitInfo = jsonObject.optString("submitInfo");
            dealingItem.refusePic = jsonObject.optString("refusePic");
            dealingItem.refuseInfo = jsonObject.optString("refuseInfo");
            dealingItem.status = jsonObject.optInt("status");
            dealingItem.createTime = jsonObject.optLong("createTime");
            // updateTime is read as text here, while VerifyInfo.updateTime below is read with
            // optLong, so the two fields differ in type.
            dealingItem.updateTime = jsonObject.optString("updateTime");
            dealingItem.nickName = jsonObject.optString("nickName");
            dealingItem.leftTime = jsonObject.optInt("leftTime");

            JSONArray orderVerifyList = jsonObject.optJSONArray("orderVerifyList");
            // With no steps, or an empty steps array, the item keeps its default empty verifyInfos
            // list.
            if (orderVerifyList != null && orderVerifyList.length() != 0) {
                List<MissionDealingListBean.DealingItem.VerifyInfo> infos = new ArrayList<>();
                for (int j = 0; j < orderVerifyList.length(); j ++) {
                    // As above, a step entry that is not a JSON object throws and fails the whole
                    // response.
                    JSONObject verifyInfo = orderVerifyList.getJSONObject(j);
                    MissionDealingListBean.DealingItem.VerifyInfo info = new MissionDealingListBean.DealingItem.VerifyInfo();
                    info.id = verifyInfo.optString("id");
                    info.taskId = verifyInfo.optString("taskId");
                    info.taskOrderId = verifyInfo.optString("taskOrderId");
                    info.stepId = verifyInfo.optString("stepId");
                    // stepOrder is copied as sent, and the steps keep the array order; nothing
                    // here sorts them by it.
                    info.stepOrder = verifyInfo.optInt("stepOrder");
                    info.stepType = verifyInfo.optString("stepType");
                    info.stepTitle = verifyInfo.optString("stepTitle");
                    info.stepContent = verifyInfo.optString("stepContent");
                    info.stepBucket = verifyInfo.optString("stepBucket");
                    info.stepKey = verifyInfo.optString("stepKey");
                    info.stepUrl = verifyInfo.optString("stepUrl");
                    info.isDelete = verifyInfo.optInt("isDelete");
                    info.createTime = verifyInfo.optLong("createTime");
                    info.updateTime = verifyInfo.optLong("updateTime");
                    infos.add(info);
                }
                dealingItem.verifyInfos = infos;
            }
            items.add(dealingItem);
        }
        // The new list replaces the default one only when at least one item was read.
        resultParser.dealingItems = items;
        return resultParser;
    }
}
