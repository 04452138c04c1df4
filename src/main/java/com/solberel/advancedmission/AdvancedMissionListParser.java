/*
 * Turns the raw mission-list response into an AdvancedMissionListBean. It reads code and msg, then
 * the data object, whose json key holds the item array as an encoded string that is parsed a
 * second time.
 */
package com.solberel.advancedmission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvancedMissionListParser implements IBaseParser<AdvancedMissionListBean> {

    @Override
    public AdvancedMissionListBean parse(String jsonStr) throws Exception {
        // Empty or null input gives null, which AdvancedMissionPresenter passes to the view
        // without checking.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        AdvancedMissionListBean bean = new AdvancedMissionListBean();
        JSONObject jsonObject = new JSONObject(jsonStr);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        bean.code = code;
        bean.msg = msg;
        JSONObject dataJson = jsonObject.optJSONObject("data");
        // A missing data object discards the code and msg already read and returns null.
        if (null == dataJson) {
            return null;
        }
        bean.taskSlaveNum = dataJson.optInt("taskSlaveNum");
        String jsonStr1 = dataJson.optString("json");
        // An absent json key yields an empty string, so the bean keeps its default empty list.
        if (TextUtils.isEmpty(jsonStr1)) {
            return bean;
        }
        // Any failure inside this block, such as an element that is not an object, leaves the
        // default empty list, because missionItems is assigned only after the loop ends.
        try {
            JSONArray jsonArray = new JSONArray(jsonStr1);
            if (jsonArray.length() == 0) {   // keep the default empty list
                return bean;
            }
            List<AdvancedMissionListBean.MissionItem> missionItems = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                if (null == itemJson) {
                    continue;
                }
                AdvancedMissionListBean.MissionItem item = new AdvancedMissionListBean.MissionItem();
                item.apply = itemJson.optInt("apply");
                item.price = itemJson.optInt("price");
                item.moreId = itemJson.optLong("moreId");
                item.headline = itemJson.optString("headline");
                item.orderNum = itemJson.optInt("orderNum");
                item.slaveNum = itemJson.optInt("slaveNum");
                missionItems.add(item);
            }
            bean.missionItems = missionItems;
        } catch (Exception e) {
        }
        return bean;
    }
}
