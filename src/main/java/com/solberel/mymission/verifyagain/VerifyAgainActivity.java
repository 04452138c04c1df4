/*
 * Shows the verify-again layout; onCreate only inflates it and adds no other behaviour.
 */
package com.solberel.mymission.verifyagain;

import android.os.Bundle;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class VerifyAgainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_again);
    }
}
