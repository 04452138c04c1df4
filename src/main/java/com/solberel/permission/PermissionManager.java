/*
 * Keeps one manager per activity and checks each requested permission first, asking the system
 * only for those not yet granted. The waiting callback is kept until the activity forwards its
 * answer to onRequestPermissionsResult, which calls it once. A manager holds a single pending
 * callback, so a second request before the answer replaces the first one's callback.
 */
package com.solberel.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Asks an activity for permissions through AcpService and reports to a PermissionCallback: at once
 * when all are held, else when the activity hands the answer to onRequestPermissionsResult.
 */
public class PermissionManager {
    /**
     * Lets onRequestPermissionsResult ignore answers to other requests the same activity makes.
     */
    private static final int REQUEST_CODE = 0x5045;
    /**
     * Weak keys let a collected activity drop out of the map; get is synchronized because
     * WeakHashMap itself is not.
     */
    private static final Map<Activity, PermissionManager> managers = new WeakHashMap<>();

    /**
     * Held weakly: the map's value must not keep its own key, the activity, from being collected.
     */
    private final WeakReference<Activity> activity;
    private final AcpService service = new AcpService();
    private PermissionCallback pending = null;

    private PermissionManager(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static synchronized PermissionManager get(Activity activity) {
        PermissionManager manager = managers.get(activity);
        if (manager == null) {
            manager = new PermissionManager(activity);
            managers.put(activity, manager);
        }
        return manager;
    }

    public void request(PermissionRequest request, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : request.getPermissions()) {
            if (service.checkSelfPermission(activity.get(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Set before asking so the answer can find it; onRequestPermissionsResult clears it so the
        // callback fires once.
        pending = callback;
        service.requestPermissions(activity.get(), missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        pending = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied. For example, three
            // permissions with an empty grants array, as an interrupted request returns, deny all
            // three.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }
}
