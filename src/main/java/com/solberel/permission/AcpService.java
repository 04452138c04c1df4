/*
 * Wraps runtime permission calls for this package. checkSelfPermission chooses a checker from the
 * device API level and the app's own target SDK, while the other two methods pass straight through
 * to ActivityCompat.
 */
package com.solberel.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

class AcpService {

    private static final String TAG = "AcpService";

    /**
     * 检查权限
     */
    int checkSelfPermission(Context context, String permission) {
        // Reads this app's targetSdkVersion. If the package lookup fails, control falls through to
        // the default check at the end.
        try {
            PackageManager pm = context.getPackageManager();
            int targetSdkVersion = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            // api 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+ devices, apps targeting 23+ use ContextCompat. Apps with older
                // targets use PermissionChecker, which also consults app-op state.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached on devices below API 23 or when the package lookup failed.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * 请求权限
     */
    void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 是否需要显示权限解释
     */
    boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

}
