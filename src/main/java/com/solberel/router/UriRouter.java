/*
 * Routes in-app URIs to screens. open accepts only a URI with scheme taskapp, the single accepted
 * host and a non-empty path. dispatch then compares that path exactly, case included, against
 * fixed routes and starts the matching activity, reading any route parameters from the query. An
 * unknown path does nothing. joinQqGroup serves as one route target and can also be called
 * directly.
 */
package com.solberel.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solberel.challenge.ChallengeActivity;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.util.Logger;
import com.solberel.game.GameMenuActivity;
import com.solberel.help.HelpActivity;
import com.solberel.home.HomeActivity;
import com.solberel.newer.NewerActivity;
import com.solberel.publish.PublishActivity;
import com.solberel.rank.RankActivity;

public class UriRouter {

    /**
     * Fires an implicit intent for the fixed QQ URI; it returns false instead of crashing when
     * starting the intent throws, for example when no installed app handles that scheme.
     */
    public static boolean joinQqGroup(Activity activity) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_QQ_GROUP_KEY"));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 路由跳转
     */
    public static void open(Activity activity, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // A failure to parse drops the URI silently; so do a wrong scheme, a wrong host or an
        // empty path below.
        Uri _uri = null;
        try {
            _uri = Uri.parse(uri);
        } catch (Exception e) {
            return;
        }
        if (!TextUtils.equals("taskapp", _uri.getScheme())) {
            return;
        }
        if (!TextUtils.equals("app.taskapp.example", _uri.getHost())) {
            return;
        }

        String path = _uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        dispatch(activity, path, _uri);

    }

    /**
     * 按路径分发到对应页面
     */
    private static void dispatch(Activity activity, String path, Uri _uri) {

        //任务发布页
        if (TextUtils.equals(path, "/publish")) {
            PublishActivity.start(activity);
            return;
        }

        //排行榜页面
        if (TextUtils.equals(path, "/rank")) {
            // Needs a numeric type: with type=2 in the query, RankActivity opens with 2, while a
            // missing or non-numeric value makes parseInt throw and the route opens nothing.
            String type = _uri.getQueryParameter("type");
            try {
                RankActivity.launch(activity, Integer.parseInt(type));
            } catch (Exception e) {
            }
            return;
        }

        //新手教程页面
        if (TextUtils.equals(path, "/newer")) {
            try {
                NewerActivity.start(activity);
            } catch (Exception e) {
            }
            return;
        }

        //游戏推广页面
        if (TextUtils.equals(path, "/game")) {
            try {
                GameMenuActivity.start(activity);
            } catch (Exception e) {
            }
            return;
        }

        //闯关挑战页面
        if (TextUtils.equals(path, "/challenge")) {
            try {
                ChallengeActivity.start(activity);
            } catch (Exception e) {
            }
            return;
        }

        //邀请好友页面
        if (TextUtils.equals(path, "/invite")) {
            try {
                HomeActivity.startWithTab(activity, 3);
            } catch (Exception e) {
            }
            return;
        }


        if (TextUtils.equals(path, "/missionDetail")) {
            // The publish page is started first. The detail page opens after it only when taskId
            // is present; otherwise the failure is logged with the full URI.
            PublishActivity.start(activity);

            String taskId = _uri.getQueryParameter("taskId");
            if (TextUtils.isEmpty(taskId)) {
                Logger.error("【PagetransManager】", "dispatch fail, uri: " + _uri.toString() + ", taskId is null");
                return;
            }
            MissionDetailActivity.start(activity, taskId);
            return;
        }

        //帮助中心任务指定
        if (TextUtils.equals(path, "/help")) {
            String title = _uri.getQueryParameter("title");

            // Without a title, HelpActivity opens through start, with no id.
            if (!TextUtils.isEmpty(title)) {
                // title must be numeric here. A non-numeric title makes parseInt throw, and the
                // route opens nothing.
                try {
                    HelpActivity.startWithId(activity, Integer.parseInt(title));
                } catch (NumberFormatException e) {
                }
            } else {
                HelpActivity.start(activity);
            }
            return;
        }

        //加入QQ群
        if (TextUtils.equals(path, "/joinQQGroup")) {
            // The boolean result is not used here, so a failed launch passes silently.
            UriRouter.joinQqGroup(activity);
        }


    }

}
