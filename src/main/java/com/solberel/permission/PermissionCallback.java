package com.solberel.permission;

import java.util.List;

/**
 * Reports the outcome of a permission request. onDenied lists only the refused permissions.
 */
public interface PermissionCallback {

    /**
     * 授予权限
     */
    void onGranted();

    /**
     * 拒绝权限
     *
     * @param permissions 拒绝列表
     */
    void onDenied(List<String> permissions);

}
