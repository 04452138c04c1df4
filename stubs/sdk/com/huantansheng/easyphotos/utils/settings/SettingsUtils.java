package com.huantansheng.easyphotos.utils.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in (stubs/) for EasyPhotos' settings helper: opens the system page of the app's details,
 * where the user can grant a permission.
 */
public class SettingsUtils {

    public static void startMyApplicationDetailsForResult(Activity activity, String packageName) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }
}
