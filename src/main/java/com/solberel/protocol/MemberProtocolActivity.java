/*
 * Shows a fixed member agreement screen from its layout resource under the shared title bar, and
 * launch opens it from any activity with an intent carrying no extras.
 */
package com.solberel.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class MemberProtocolActivity extends BaseActivity {
    public static void launch(Activity context) {
        Intent intent = new Intent(context, MemberProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_member_layout);

        // Called after setContentView, so this screen's layout is already attached when the title
        // bar is set up.
        initTitleBar();
    }
}
