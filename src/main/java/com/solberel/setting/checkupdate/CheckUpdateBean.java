/*
 * Holds the parsed update-check result; code and msg are inherited from BaseBean.
 */
package com.solberel.setting.checkupdate;

import com.solberel.common.BaseBean;

public class CheckUpdateBean extends BaseBean {

    public int status;
    public boolean update;
    public String appVersion;
    public String versionDes;
    public String appPackageUrl;
}
