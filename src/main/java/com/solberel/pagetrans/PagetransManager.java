/*
 * Turns a jump-token string into a screen launch. pagetrans parses the token as a URI and accepts
 * it only when the scheme and host equal the two constants and the path is non-empty; dispatch
 * then picks what to open by exact path match. Query parameters supply extra arguments for some
 * paths. Unknown paths, malformed tokens and several launch failures are dropped silently, so
 * callers get no signal.
 */
package com.solberel.pagetrans;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solberel.challenge.ChallengeActivity;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.game.GameMenuActivity;
import com.solberel.help.HelpActivity;
import com.solberel.home.HomeActivity;
import com.solberel.newer.NewerActivity;
import com.solberel.publish.PublishActivity;
import com.solberel.rank.RankActivity;
import com.solberel.util.Logger;

public class PagetransManager {

    public static final String SCHEME = "solberel";
    public static final String HOST = "deeplink.example";

    public static void pagetrans(Activity activity, String jumpToken) {
        if (TextUtils.isEmpty(jumpToken)) {
            return;
        }
        Uri uri;
        try {
            uri = Uri.parse(jumpToken);
        } catch(Exception e) {
            return;
        }
        // The comparison is exact and case-sensitive, so "SOLBEREL" does not match.
        if (!TextUtils.equals(SCHEME, uri.getScheme())) {
            return;
        }
        // The host is matched exactly as well, so any other host is ignored even when the scheme
        // matches.
        if (!TextUtils.equals(HOST, uri.getHost())) {
            return;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        dispatch(activity, path, uri);
    }

    /**
     * Paths are compared exactly, leading slash included, so "/rank/" or "/Rank" match no branch
     * and nothing happens.
     */
    private static void dispatch(Activity activity, String path, Uri uri) {
        if (TextUtils.equals(path, "/publish")) {
            PublishActivity.start(activity);
        } else if (TextUtils.equals(path, "/rank")) {
            // A missing or non-numeric type makes parseInt throw; the catch below swallows it and
            // no rank screen opens. With "type=2", the screen launches with 2.
            String typeStr = uri.getQueryParameter("type");
            try {
                int type = Integer.parseInt(typeStr);
                RankActivity.launch(activity, type);
            } catch (Exception e) {
                ;
            }
        } else if (TextUtils.equals(path, "/newer")) {
            try {
                NewerActivity.start(activity);
            } catch (Exception e) {
                ;
            }
        } else if (TextUtils.equals(path, "/game")) {
            try {
                GameMenuActivity.start(activity);
            } catch (Exception e) {
                ;
            }
        } else if (TextUtils.equals(path, "/challenge")) {
            try {
                ChallengeActivity.start(activity);
            } catch (Exception e) {
                ;
            }
        } else if (TextUtils.equals(path, "/invite")) {
            try {
                // The tab index is fixed at 3 here, whatever the query holds.
                HomeActivity.startWithTab(activity, 3);
            } catch (Exception e) {
                ;
            }
        } else if (TextUtils.equals(path, "/missionDetail")) {
            // The publish screen is always started first, and the detail screen is started after
            // it only when taskId is present. Without taskId, only the publish screen opens and an
            // error is logged.
            PublishActivity.start(activity);
            String taskId = uri.getQueryParameter("taskId");
            if (TextUtils.isEmpty(taskId)) {
                Logger.e("【PagetransManager】", "dispatch fail, uri: " + uri.toString() + ", taskId is null");
            } else {
                MissionDetailActivity.start(activity, taskId);
            }
        } else if (TextUtils.equals(path, "/help")) {
            HelpActivity.start(activity);
        } else if (TextUtils.equals(path, "/joinQQGroup")) {
            joinQQGroup(activity);
        }
    }

    /**
     * Returns true when startActivity did not throw and false otherwise, for example when no
     * installed app handles the URI. dispatch ignores the result.
     */
    public static boolean joinQQGroup(Activity activity) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_QQ_GROUP_KEY"));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
