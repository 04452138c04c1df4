package com.solberel.mission;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solberel.R;
import com.solberel.common.Constants;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.list.MissionItem;
import com.solberel.share.ShareUtil;

/**
 * Opens a mission, or shares it to a WeChat chat as a link to its detail page.
 */
public class MissionHelper {

    /**
     * Opens the mission's detail page, as a row tap does.
     */
    public static void open(Activity activity, MissionItem item) {
        MissionDetailActivity.start(activity, item.id);
    }

    public static void share(Activity activity, MissionItem item) {
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_default_icon);
        ShareUtil.shareWebToSession(activity, Constants.WX_APP_ID,
                "taskapp://app.taskapp.example/missionDetail?taskId=" + item.id,
                item.taskTitle, item.taskName + "  +" + item.taskPerPrice, logo);
    }
}
