/*
 * Shows a WebActivity page, with the title bar visible, for the URL in the launch intent's "url"
 * extra.
 */
package com.solberel.web;

import android.os.Bundle;

public class ThirdWebActivity extends WebActivity {
    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
