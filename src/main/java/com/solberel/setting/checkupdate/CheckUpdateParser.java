/*
 * Turns the update-check JSON response into a CheckUpdateBean for CheckUpdateCtrl. It copies the
 * top-level code and msg, then reads the update flag from data and the version details from
 * data.appPackageInfo. Fields stay unset when either object is missing. An empty body yields null
 * rather than a bean, and malformed JSON makes the JSONObject constructor throw.
 */
package com.solberel.setting.checkupdate;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class CheckUpdateParser implements IBaseParser<CheckUpdateBean> {

    @Override
    public CheckUpdateBean parse(String result) throws Exception {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        JSONObject rootObject = new JSONObject(result);

        // optInt returns 0 when code is absent, and CheckUpdateCtrl treats 0 as success.
        int code = rootObject.optInt("code");
        String msg = rootObject.optString("msg");
        CheckUpdateBean bean = new CheckUpdateBean();
        bean.code = code;
        bean.msg = msg;

        String name;
        String downloadUrl;
        String remark;
        boolean update = false;
        JSONObject data = rootObject.optJSONObject("data");
        if (data != null) {
            update = data.optBoolean("update");
            JSONObject appPackageInfo = data.optJSONObject("appPackageInfo");
            bean.update = update;
            // Without appPackageInfo the version, notes and download address stay null, even when
            // update is true.
            if (appPackageInfo != null) {
                name = appPackageInfo.optString("appVersion");
                remark = appPackageInfo.optString("versionDes");
                downloadUrl = appPackageInfo.optString("appPackageUrl");

                bean.appVersion = name;
                bean.appPackageUrl = downloadUrl;
                bean.versionDes = remark;
            }
        }

        return bean;
    }
}
