/*
 * Displays the activity_user_protocol_weskit layout as its own screen; start opens it with an
 * explicit intent, and onCreate sets the content view first and then calls initTitleBar from
 * BaseActivity.
 */
package com.solberel.clockin.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class UserProtocolWeskitActivity extends BaseActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, UserProtocolWeskitActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol_weskit);
        initTitleBar();
    }

}
