/*
 * Shows the agreement screen and hands the user's choice back to the caller as the activity
 * result, which the caller receives under the request code passed to startForResult. Tapping the
 * agreement text opens UserProtocolActivity on top without finishing this screen, so the user
 * comes back here to choose.
 */
package com.solberel.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solberel.R;
import com.solberel.common.BaseActivity;

/**
 * Asks the user to accept the user agreement and privacy policy. Agreeing returns RESULT_OK to
 * the caller, declining RESULT_CANCELED; the agreement text opens the full agreement.
 */
public class ProtocolActivity extends BaseActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProtocolActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProtocolActivity.launch(ProtocolActivity.this);
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with the back key sets no result, and Android then reports
                // RESULT_CANCELED as well, so the caller sees the same code as for the cancel
                // button.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
