/*
 * Shows a fixed user agreement screen from its layout resource under the shared title bar, and
 * launch opens it from any activity with an intent carrying no extras.
 */
package com.solberel.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class UserProtocolActivity extends BaseActivity {
    public static void launch(Activity context) {
        Intent intent = new Intent(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_user_layout);

        // Called after setContentView, so this screen's layout is already attached when the title
        // bar is set up.
        initTitleBar();
    }
}
