/*
 * Shows a WebActivity page with the title bar hidden, loading the URL carried in the launch
 * intent's "url" extra.
 */
package com.solberel.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AcceptRulesActivity extends WebActivity {

    @Override
    public boolean isTitleBarHidden() {
        return true;
    }

    /**
     * Stores url under the same "url" key that getUrl reads when WebActivity.onCreate starts
     * loading.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, AcceptRulesActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
