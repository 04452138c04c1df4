/*
 * Shows a full-width share panel whose height wraps its content, with six ways to invite friends:
 * WeChat chat, WeChat timeline, QQ, Qzone, a poster screen and copying the link. Every target
 * builds the same signup address from the logged-in user's invite code. The WeChat and QQ entries
 * also add a title made from the user's nickname, a fixed description and a thumbnail decoded from
 * an app drawable and shrunk with BitmapUtils. Sharing goes through ShareHelper's static methods.
 * QQ results come back through this activity's ShareListener callbacks after onActivityResult
 * forwards them to the QQ SDK. start and finish play custom transition animations.
 */
package com.solberel.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserPrefs;
import com.solberel.util.BitmapUtils;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享对话框
 */

public class ShareDialogActivity extends BaseActivity implements ShareHelper.ShareListener {
    //发给微信好友
    private LinearLayout wechatSessionLayout = null;
    /**
     * Each layout is one share target in the panel. All of them are bound in onCreate after
     * setContentView, and each click builds its content fresh from UserPrefs.
     */
    private LinearLayout qqLayout = null; //发给qq好友
    private LinearLayout posterLayout = null; //生成海报
    private LinearLayout wechatTimelineLayout = null; //微信朋友圈
    private LinearLayout qzoneLayout = null; //qq空间
    private LinearLayout copyLayout = null; //复制链接
    private TextView closeButton = null;


    /**
     * overridePendingTransition is called right after startActivity so the panel's enter animation
     * replaces the default transition. The 0 means the caller's screen has no exit animation.
     */
    public static void start(Activity context){
        Intent intent = new Intent(context, ShareDialogActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(2130772008, 0);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onWarning(int i) {

    }

    //复制分享链接
    public void copyToClipboard(String content){
        // The label is only a description of the clip; content is what gets pasted.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("复制内容",content);
        clipboard.setPrimaryClip(clipData);
    }

    @Override
    public void finish() {
        // The transition override must come after super.finish() to apply to this exit. The 0
        // gives the screen underneath no enter animation.
        super.finish();
        overridePendingTransition(0, 2130772009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to a Tencent instance created with the same app id string
        // that ShareHelper uses, so the QQ SDK can handle results from its share screens.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window changes come before setContentView. Clearing the decor padding and setting
        // width to MATCH_PARENT makes the panel span the screen edge to edge.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(2131427418);
        wechatSessionLayout = (LinearLayout)findViewById(R.id.wechatSessionLayout);
        qqLayout = (LinearLayout)findViewById(R.id.qqLayout);
        posterLayout = (LinearLayout)findViewById(R.id.posterLayout);
        wechatTimelineLayout = (LinearLayout)findViewById(R.id.wechatTimelineLayout);
        qzoneLayout = (LinearLayout)findViewById(R.id.qzoneLayout);
        copyLayout = (LinearLayout)findViewById(R.id.copyLayout);

        wechatSessionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawable is scaled with argument 128 and then compressed. If either step
                // throws, the catch keeps the bitmap reached so far, so the unscaled original may
                // be sent.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131165488); //图片
                try{
                    bitmap = BitmapUtils.scale(bitmap, 128);
                    bitmap = BitmapUtils.compress(bitmap);
                }catch (Exception e){
                }

                // The link is the signup address with the current invite code, and the title is
                // the nickname followed by fixed text. The panel closes right after the request is
                // sent, without waiting for a reply.
                ShareHelper.shareWechatSession(ShareDialogActivity.this, "YOUR_WECHAT_APP_ID",
                        "http://www.taskapp.example/signup.html?inviteCode=" + UserPrefs.getInstance(ShareDialogActivity.this).getInviteCode()
                        , UserPrefs.getInstance(ShareDialogActivity.this).getNickName() + "喊你一起赚钱啦", "我正在任务乐园做任务赚钱，邀请你也来参加，提现及时到账，靠谱！", bitmap);
                finish();
            }
        });

        // Unlike the WeChat entries, this handler does not call finish. The panel stays open, and
        // this activity remains the listener that receives the share result.
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131165488); //图片
                try{
                    bitmap = BitmapUtils.scale(bitmap, 128);
                    bitmap = BitmapUtils.compress(bitmap);
                }catch (Exception e){
                }

                ShareHelper.shareQq(ShareDialogActivity.this, "YOUR_QQ_APP_ID",
                        "http://www.taskapp.example/signup.html?inviteCode=" + UserPrefs.getInstance(ShareDialogActivity.this).getInviteCode()
                        , UserPrefs.getInstance(ShareDialogActivity.this).getNickName() + "喊你一起赚钱啦", "我正在任务乐园做任务赚钱，邀请你也来参加，提现及时到账，靠谱！", bitmap, ShareDialogActivity.this);
            }
        });

        posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The poster screen gets the full signup address, not the bare invite code, so the
                // address is what its QR code encodes. The panel closes once the poster screen
                // starts.
                PicShareActivity.start(ShareDialogActivity.this, "http://www.taskapp.example/signup.html?inviteCode=" + UserPrefs.getInstance(ShareDialogActivity.this).getInviteCode());
                finish();
            }
        });

        // Builds the same thumbnail, link and text as the chat entry, but posts to the timeline
        // scene.
        wechatTimelineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131165488); //图片
                try{
                    bitmap = BitmapUtils.scale(bitmap, 128);
                    bitmap = BitmapUtils.compress(bitmap);
                }catch (Exception e){
                }

                ShareHelper.shareWechatTimeline(ShareDialogActivity.this, "YOUR_WECHAT_APP_ID",
                        "http://www.taskapp.example/signup.html?inviteCode=" + UserPrefs.getInstance(ShareDialogActivity.this).getInviteCode()
                        , UserPrefs.getInstance(ShareDialogActivity.this).getNickName() + "喊你一起赚钱啦", "我正在任务乐园做任务赚钱，邀请你也来参加，提现及时到账，靠谱！", bitmap);
                finish();
            }
        });

        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Qzone sharing takes no thumbnail from here; ShareHelper attaches its own fixed
                // image address. The panel stays open, as with QQ.
                ShareHelper.shareQzone( ShareDialogActivity.this, "YOUR_QQ_APP_ID",
                        "http://www.taskapp.example/signup.html?inviteCode=" + UserPrefs.getInstance(ShareDialogActivity.this).getInviteCode()
                        , UserPrefs.getInstance(ShareDialogActivity.this).getNickName() + "喊你一起赚钱啦", "我正在任务乐园做任务赚钱，邀请你也来参加，提现及时到账，靠谱！", ShareDialogActivity.this);
            }
        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel stays open after copying, and the message appears once the clip is
                // set.
                copyToClipboard("http://www.taskapp.example/signup.html?inviteCode=" + UserPrefs.getInstance(ShareDialogActivity.this).getInviteCode());
                showMessage("复制成功");
            }
        });

        // Closing goes through the overridden finish, so it plays the same exit animation as a
        // completed share.
        closeButton = (TextView)findViewById(R.id.closeTV);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
