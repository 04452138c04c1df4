/*
 * Shown to users who are not super promoters. It opens a modal dialog saying they cannot join
 * advanced missions, and either of its buttons closes the screen.
 */
package com.solberel.advancedmission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog;

public class AdvancedMissionFakeActivity extends BaseActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AdvancedMissionFakeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_mission_fake);
        initTitleBar();

        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // The confirm button is labelled cancel and the cancel button "go apply". Both callbacks
        // only call finish, so neither button leads anywhere else.
        confirmDialog.setConfirmText("取消");
        confirmDialog.setCancelText("去申请");
        // Touching outside the dialog and pressing back cannot dismiss it, so the user leaves only
        // through one of its buttons.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.showWithCallback("您目前还不是超级推广者，无法参与进阶任务", new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
