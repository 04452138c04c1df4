/*
 * Shows the app's name and version on a screen that any activity opens through start; the version
 * line reads as the app name, a space, then "v" before the version name, for instance "Name
 * v1.2.0".
 */
package com.solberel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solberel.common.BaseActivity;
import com.solberel.util.AppUtils;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBar();
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.app_name) + " v" + AppUtils.getVersionName(this));
    }
}
