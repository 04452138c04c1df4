package jfq.wowan.com.myapplication;

import android.app.Activity;
import android.content.Context;

import com.jalnolio.workwall.AdListActivity;

/**
 * Stand-in (stubs/) for the wowan game-wall SDK, an ad service that is not rebuilt: launchGame
 * opens the plain ad-wall stand-in.
 */
public class GameSdk {
    public static void init(Context context, String fileProviderAuthority) {
    }

    public static void launchGame(Activity activity, String appId, String userId, String deviceId, String oaid, String extra) {
        AdListActivity.start(activity, appId, "wowan", userId, deviceId, oaid);
    }
}
