/*
 * Shows a web page through the WebActivity base. start() stores the link under the "url" extra,
 * getUrl() reads it back, and the screen uses the play layout.
 */
package com.solberel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solberel.R;
import com.solberel.web.WebActivity;

public class PlayActivity extends WebActivity{

    public static void start(Activity activity, String originalLink) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("url", originalLink);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * The activity is not closed by this override; whether back leaves the screen depends on the
     * page's handleBack, which receives "play".
     */
    @Override
    public void onBackPressed() {
        // 返回键交给页面的 JS 处理
        agentWeb.getJsAccessEntrace().quickCallJs("handleBack", "play");
    }


}
