/*
 * Plays one fixed guide video full-screen in its own activity, opened through launch from any
 * context. onCreate builds the player, attaches a standard controller and starts playback. The
 * close button goes through finish, which adds a fade-out exit. onPause and onDestroy release the
 * player through the shared videoPlayer field.
 */
package com.solberel.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solberel.R;
import com.solberel.common.BaseActivity;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoDialogActivity extends BaseActivity {

    /**
     * Stays null until onCreate assigns it, so the lifecycle callbacks below rely on onCreate
     * having run.
     */
    private VideoView videoPlayer = null;

    /**
     * Sends no extras, because onCreate sets the video address itself.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VideoDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close button's exit also fades out with no enter
        // animation.
        overridePendingTransition(0, R.anim.fade_out_150);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_dialog);
        videoPlayer = findViewById(R.id.player);
        videoPlayer.setUrl("https://statics.videoguide.example/app-statics/guide.mp4");
        //创建控制器
        StandardVideoController controller = new StandardVideoController(this);
        //根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(true);
        controller.addDefaultControlComponent("标题", false);
        videoPlayer.setVideoController(controller); //设置控制器
        // Playback begins immediately, with no tap needed.
        videoPlayer.start();
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player whenever the activity is destroyed, even if onPause already released
        // it.
        videoPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // release the player if it is still preparing
        if (videoPlayer.getCurrentPlayState() == 1)
            videoPlayer.release();
    }
}
