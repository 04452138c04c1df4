/*
 * Turns the update endpoint's JSON body into an UpdateInfo. It reads code and msg from the root
 * object, the update flag from data, and the version details from data.appPackageInfo. Every
 * lookup uses an opt method, so a missing key gives a default (0, an empty string or false)
 * instead of throwing.
 */
package com.solberel.setting.update;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateParser implements Parser<UpdateInfo> {
    @Override
    public UpdateInfo parse(String jsonStr) throws JSONException {
        // A null or empty body returns null, which UpdateChecker reports as an error.
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        // Only a body that is not valid JSON throws here, and the JSONException leaves parse.
        JSONObject rootObj = new JSONObject(jsonStr);
        int code = rootObj.optInt("code");
        String msg = rootObj.optString("msg");

        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.code = code;
        updateInfo.msg = msg;

        JSONObject dataObj = rootObj.optJSONObject("data");
        if(dataObj != null){
            boolean isUpdate = dataObj.optBoolean("update");
            JSONObject packageObj = dataObj.optJSONObject("appPackageInfo");

            updateInfo.isUpdate = isUpdate;
            // Without appPackageInfo, versionName, downloadUrl and versionDescription stay null
            // and forceUpdate stays false, even when isUpdate is true.
            if(packageObj != null){
                String versionName = packageObj.optString("appVersion");
                String versionDescription = packageObj.optString("versionDes");
                String downloadUrl  = packageObj.optString("appPackageUrl");
                boolean forceUpdate = packageObj.optBoolean("forceUpdate");

                updateInfo.versionName = versionName;
                updateInfo.forceUpdate = forceUpdate;
                updateInfo.downloadUrl = downloadUrl;
                updateInfo.versionDescription = versionDescription;
            }
        }
        return updateInfo;
    }
}
