package com.jalnolio.workwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in (stubs/) for the ad-wall screen of the ad SDKs, an ad service that is not rebuilt: it
 * says that no ads are offered here.
 */
public class AdListActivity extends Activity {

    public static void start(Activity activity, String apikey, String channel, String adsId, String title, String key) {
        Intent intent = new Intent(activity, AdListActivity.class);
        intent.putExtra("channel", channel);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("暂无广告（" + getIntent().getStringExtra("channel") + "）");
        setContentView(text);
    }
}
