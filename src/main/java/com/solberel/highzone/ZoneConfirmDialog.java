package com.solberel.highzone;

import android.app.Activity;

import com.solberel.common.ConfirmDialog;

/**
 * Asks before a task is published for the high-paying zone.
 */
public class ZoneConfirmDialog extends ConfirmDialog {

    public ZoneConfirmDialog(Activity activity) {
        super(activity);
    }

    public void show(ButtonListener listener) {
        showWithCallback("高额专区的任务需由完成实名认证的用户发布，确认去发布任务吗？", listener);
    }
}
