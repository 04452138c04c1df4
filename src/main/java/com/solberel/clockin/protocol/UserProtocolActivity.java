/*
 * Shows a static agreement screen: start opens it from a caller activity with an explicit intent,
 * and onCreate inflates activity_user_protocol and then sets up the shared title bar.
 */
package com.solberel.clockin.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class UserProtocolActivity extends BaseActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        initTitleBar();
    }
}
