package com.solberel.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Asks an activity for permissions through AcpService and reports to a PermissionCallback: at once
 * when all are held, else when the activity hands the answer to onRequestPermissionsResult.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 0x5045;
    private static final Map<Activity, PermissionManager> managers = new WeakHashMap<>();

    private final Activity activity;
    private final AcpService service = new AcpService();
    private PermissionCallback pending = null;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized PermissionManager get(Activity activity) {
        PermissionManager manager = managers.get(activity);
        if (manager == null) {
            manager = new PermissionManager(activity);
            managers.put(activity, manager);
            releaseOnDestroy(activity);
        }
        return manager;
    }

    private static void releaseOnDestroy(final Activity activity) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    synchronized (PermissionManager.class) {
                        managers.remove(activity);
                    }
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public void request(PermissionRequest request, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : request.getPermissions()) {
            if (service.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        pending = callback;
        service.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        pending = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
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
