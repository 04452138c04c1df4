/*
 * Parses the banner endpoint's JSON into a BannerBean. It takes code and msg from the root, then
 * builds one BannerItem per element of the data array. Each field is read with an opt getter, so
 * missing keys become defaults (0, empty string, false) instead of errors.
 */
package com.solberel.home;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerBeanParser implements IBaseParser<BannerBean> {
    @Override
    public BannerBean parse(String s) throws Exception {
        // A null or empty body returns null, not an empty bean.
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        BannerBean data = new BannerBean();


        JSONObject root = new JSONObject(s);

        int code = root.optInt("code");
        String msg = root.optString("msg");
        data.code = code;
        data.msg = msg;
        // A missing or empty data array returns the bean with code, msg and its default empty
        // list.
        JSONArray missionArr = root.optJSONArray("data");
        if (null == missionArr || missionArr.length() == 0) {
            return data;
        }
        List<BannerBean.BannerItem> missions = new ArrayList<>();
        for (int i = 0; i < missionArr.length(); i++) {
            // getJSONObject throws if an element is not an object, which aborts the whole parse
            // through the declared Exception.
            JSONObject missionObj = missionArr.getJSONObject(i);
            if (null != missionObj) {

                int id = missionObj.optInt("id");
                String name = missionObj.optString("name");
                String picInfo = missionObj.optString("picInfo");
                String picUrl = missionObj.optString("picUrl");
                String contentUrl = missionObj.optString("contentUrl");
                String linkId = missionObj.optString("linkId");

                int linkType = missionObj.optInt("linkType");
                boolean status = missionObj.optBoolean("status");
                boolean linkStatus = missionObj.optBoolean("linkStatus");

                BannerBean.BannerItem item = new BannerBean.BannerItem();
                item.id = id;
                item.name = name;
                item.picInfo = picInfo;
                item.picUrl = picUrl;
                item.contentUrl = contentUrl;
                item.linkId = linkId;
                item.linkType = linkType;
                item.status = status;
                item.linkStatus = linkStatus;

                missions.add(item);
            }
        }
        // The filled list replaces the default one and keeps the array's order, e.g. three objects
        // become banners at indexes 0 to 2.
        data.banners = missions;
        return data;
    }
}
