/*
 * Holds the parsed update-check result; code and msg come from BaseResponse and are filled by
 * UpdateParser.
 */
package com.solberel.setting.update;

import com.solberel.common.BaseResponse;

public class UpdateInfo extends BaseResponse {
    public boolean isUpdate;
    public String versionName;
    public boolean forceUpdate; //强制更新
    public String downloadUrl;
    public String versionDescription;
}
