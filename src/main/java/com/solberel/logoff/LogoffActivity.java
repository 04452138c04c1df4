/*
 * Shows the account logoff screen. Its confirm button opens a LogoffConfirmDialog, passing this
 * activity for all three of its arguments. When LogoffView reports success through
 * onLogoffSuccess, the activity shows a toast, wipes the stored user info and switches to the
 * login screen.
 */
package com.solberel.logoff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.user.UserManager;
import com.solberel.login.LoginActivity;

public class LogoffActivity extends BaseActivity implements LogoffView {
    private TextView confirmBtn = null;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LogoffActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onLogoffSuccess() {
        showToast("注销成功");

        // The stored user is cleared before the login screen is launched, and finish() then drops
        // this screen so Back cannot return to it.
        UserManager.getInstance(this).clearUserInfo();
        LoginActivity.start(this, 11);
        finish();
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff);

        initTitleBar();

        confirmBtn = findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoffConfirmDialog(LogoffActivity.this, LogoffActivity.this, LogoffActivity.this).show();
            }
        });
    }
}
