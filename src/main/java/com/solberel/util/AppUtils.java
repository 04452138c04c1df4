/*
 * App-wide helpers: the installed version name, and a network config whose common parameters carry
 * the saved login token.
 */
package com.solberel.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quarinia.dm.networklib.NetworkConfig;
import com.solberel.common.member.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package lookup fails.
            return "";
        }
    }

    /**
     * What every request carries: the stored token as Authorization, so a restart keeps the login.
     */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        // The token is read from UserPrefs each time this is called, so the config reflects the
        // token stored at that moment.
        params.put("Authorization", UserPrefs.getInstance(context).getToken());
        return params;
    }

    public static NetworkConfig getNetworkConfig(Context context) {
        return new NetworkConfig(getCommonParams(context));
    }
}
