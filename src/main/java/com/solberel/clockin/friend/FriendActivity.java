/*
 * Shows either an invite-code form or a bound friend's panel. The choice depends on whether the
 * user id from UserPrefs is empty or the literal "null". In the friend panel the user can toggle a
 * like and open the friend's record. Each network call builds a GET HttpRequest on ApiConfig's
 * base URL with a UserInfoParser, runs it through NetworkClient, and passes the chain to
 * subscriptions.a. The X handler then updates the views from the parsed UserInfoBean. zanState
 * drives the like toggle: loadFriendInfo seeds it and changeZan flips it after a successful reply.
 */
package com.solberel.clockin.friend;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarinia.dm.networklib.NetworkClient;
import com.quarinia.dm.networklib.request.HttpRequest;
import com.solberel.R;
import com.solberel.clockin.login.LoginActivity;
import com.solberel.clockin.protocol.ProtocolActivity;
import com.solberel.clockin.record.RecordActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.ApiConfig;
import com.solberel.common.ToastCapable;
import com.solberel.common.account.UserInfoBean;
import com.solberel.common.account.UserInfoParser;
import com.solberel.common.account.UserManager;
import com.solberel.common.account.UserPrefs;
import com.solberel.common.image.CircleTransform;

import f.a0.b_2;
import f.g;
import f.n;
import f.p.d.a_2;

public class FriendActivity extends BaseActivity implements ToastCapable {
    /**
     * Request code passed to ProtocolActivity.startForResult when the protocol has not yet been
     * marked as shown.
     */
    public static final int REQUEST_CODE_PROTOCOL = 12;

    /**
     * Created during field initialization of the activity, so it uses the main thread's Looper,
     * and the reset Runnable from onBackPressed runs on the UI thread.
     */
    private Handler handler = new Handler();
    private boolean exitPending = false; // 可双击退出标志位

    private LinearLayout inviteLayout = null;
    private TextView myCodeText = null;
    private EditText codeInput = null;
    private ImageView inviteBtn = null;
    private LinearLayout tipLayout = null;
    private LinearLayout friendInfoLayout = null;
    private ImageView headImage = null;
    private TextView nickNameText = null;
    private TextView continueDaysText = null;
    private ImageView zanBtn = null;
    private TextView zanText = null;
    private TextView checkRecordBtn = null;

    /**
     * Taken from UserPrefs.getUserId() and sent as the bindUser parameter of the friend requests;
     * an empty value or the literal "null" means no binding.
     */
    private String bindUser = "";
    private String inviteCode = "";
    private Integer zanState = 0;   // 点赞状态：0 未点赞，1 已点赞

    // 网络请求订阅
    private b_2 subscriptions = new b_2();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The first press arms exitPending, and a second press before the 3000 ms Runnable clears
        // it finishes the activity; for example, presses at 0 s and 2 s exit, while presses at 0 s
        // and 4 s only show the toast again.
        if (exitPending) {
            finish();
            return;
        }
        exitPending = true;
        // 3秒内按下返回键两次才会退出
        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        initTitleBar();
        // Read only once; bindInviteCode neither updates it nor shows friendInfoLayout, so the
        // friend panel appears only the next time the screen is created.
        bindUser = UserPrefs.getInstance(this).getUserId();
        inviteCode = UserPrefs.getInstance(this).getInviteCode();
        inviteLayout = (LinearLayout) findViewById(R.id.invite_layout);
        myCodeText = (TextView) findViewById(R.id.my_code_text);
        codeInput = (EditText) findViewById(R.id.code_input);
        inviteBtn = (ImageView) findViewById(R.id.invite_btn);
        tipLayout = (LinearLayout) findViewById(R.id.tip);
        myCodeText.setText("我的邀请码 " + inviteCode);

        friendInfoLayout = (LinearLayout) findViewById(R.id.friend_info_layout);
        headImage = (ImageView) findViewById(R.id.head_img);
        nickNameText = (TextView) findViewById(R.id.nick_name);
        continueDaysText = (TextView) findViewById(R.id.continue_days);
        zanBtn = (ImageView) findViewById(R.id.zan_btn);
        zanText = (TextView) findViewById(R.id.zan_text);
        checkRecordBtn = (TextView) findViewById(R.id.check_record_btn);

        // The friend panel and the invite controls (input, button, tip) are shown in opposite
        // states, so exactly one group is visible.
        if (TextUtils.isEmpty(bindUser) || TextUtils.equals(bindUser, "null")) {
            friendInfoLayout.setVisibility(View.GONE);
            codeInput.setVisibility(View.VISIBLE);
            inviteBtn.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            friendInfoLayout.setVisibility(View.VISIBLE);
            codeInput.setVisibility(View.GONE);
            inviteBtn.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }
        // Checked on every onCreate; this class only reads the flag, so the protocol screen keeps
        // opening until something else writes a non-zero user_protocol_showed.
        if (isProtocolNotShown(this)) {
            ProtocolActivity.startForResult(this, REQUEST_CODE_PROTOCOL);
        }

        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three click handlers check login first and open LoginActivity with 11
                // instead of acting.
                if (!UserManager.getInstance(FriendActivity.this).isLoggedIn()) {
                    LoginActivity.start(FriendActivity.this, 11);
                    return;
                }

                // The code is sent exactly as typed, without trimming, so leading or trailing
                // spaces reach the request.
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入邀请码");
                    return;
                }
                bindInviteCode(code);
            }
        });

        zanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance(FriendActivity.this).isLoggedIn()) {
                    LoginActivity.start(FriendActivity.this, 11);
                    return;
                }

                // Sends the opposite of the current zanState; zanState changes only when a reply
                // succeeds, so repeated taps before then send the same value again.
                if (zanState == 0) {
                    changeZan(1);     // 执行点赞
                } else {
                    changeZan(0);     // 取消点赞
                }
            }
        });

        checkRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance(FriendActivity.this).isLoggedIn()) {
                    LoginActivity.start(FriendActivity.this, 11);
                    return;
                }
                // Passes the same bindUser id that the friend requests use.
                RecordActivity.start(FriendActivity.this, bindUser);
            }
        });

        // Uses the same no-binding test as above, so friend info is requested only when the friend
        // panel is visible.
        if (!TextUtils.isEmpty(bindUser) && !TextUtils.equals(bindUser, "null")) {
            loadFriendInfo(bindUser);
        }
    }

    /**
     * Requests /daka/user/friend/info for uId. X shows a toast for a null bean or a non-zero code;
     * otherwise it fills the avatar, nickname and streak text, makes zanBtn visible and seeds
     * zanState from friendZan. onError is empty, so a failed request leaves the panel as laid out.
     */
    private void loadFriendInfo(String uId) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(ApiConfig.ApiHost.BASE_URL + "/daka/user/friend/info")
                .method(HttpRequest.Method.GET)
                .parser(new UserInfoParser())
                .param("bindUser", uId)
                .build();
        g observable = NetworkClient.getInstance().execute(request);
        subscriptions.a(observable
                .B5(f.x.c_2.e())
                .N3(a_2.a())
                .w5(new n<UserInfoBean>() {
                    @Override
                    public void s() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void X(UserInfoBean userInfoBean) {
                        if (userInfoBean == null) {
                            showToast("获取好友信息失败");
                            return;
                        }
                        if (userInfoBean.code != 0) {
                            showToast(userInfoBean.msg);
                            return;
                        } else {
                            // An empty headImg loads the bundled default_head_img; otherwise the
                            // URL is loaded with default_head_img as the error fallback, with
                            // CircleTransform given to J0 and a CircleCrop applied.
                            if (TextUtils.isEmpty(userInfoBean.headImg)) {
                                Glide.with(getApplicationContext()).load(R.drawable.default_head_img)
                                        .J0(new CircleTransform()).into(headImage);
                            } else {
                                Glide.with(getApplicationContext()).load(userInfoBean.headImg).J0(new CircleTransform())
                                        .error(R.drawable.default_head_img)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImage);
                            }
                            nickNameText.setText(userInfoBean.nickName);
                            // The streak count is inserted between fixed text; for example,
                            // continueDays 5 yields 近期连续打卡5天.
                            continueDaysText.setText("近期连续打卡" + userInfoBean.continueDays + "天");
                            zanBtn.setVisibility(View.VISIBLE);

                            // 点赞显示
                            zanState = userInfoBean.friendZan;
                            // Only 0 shows the grey icon and 未点赞; any other value is treated as
                            // liked.
                            if (zanState == 0) {
                                zanBtn.setImageResource(R.drawable.daka_zan_gray);
                                zanText.setText("未点赞");
                            } else {
                                zanBtn.setImageResource(R.drawable.daka_zan_red);
                                zanText.setText("已点赞");
                            }
                        }
                    }
                })
        );
    }

    /**
     * Sends friendZan as a string ("1" to like, "0" to unlike) for the current bindUser. On a zero
     * code, X sets zanState to the requested value and swaps the icon and label. On a null bean or
     * a non-zero code, the state stays as it was and a toast is shown. Unlike the other two calls,
     * onError here also shows 操作失败.
     */
    private void changeZan(final Integer zan) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(ApiConfig.ApiHost.BASE_URL + "/daka/user/friend/changzan")
                .method(HttpRequest.Method.GET)
                .parser(new UserInfoParser())
                .param("bindUser", bindUser)
                .param("friendZan", "" + zan)
                .build();
        g observable = NetworkClient.getInstance().execute(request);
        subscriptions.a(observable
                .B5(((f.x.c_2) null).e())
                .N3(a_2.a())
                .w5(new n<UserInfoBean>() {
                    @Override
                    public void s() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("操作失败");
                    }

                    @Override
                    public void X(UserInfoBean userInfoBean) {
                        if (userInfoBean == null) {
                            showToast("操作失败");
                            return;
                        }
                        if (userInfoBean.code != 0) {
                            showToast(userInfoBean.msg);
                            return;
                        } else {
                            showToast("操作成功");
                            if (zan == 1) { // 说明之前没有点过赞
                                zanState = 1;
                                zanBtn.setImageResource(R.drawable.daka_zan_red);
                                zanText.setText("已点赞");
                            } else {
                                zanState = 0;
                                zanBtn.setImageResource(R.drawable.daka_zan_gray);
                                zanText.setText("未点赞");
                            }
                        }
                    }
                })
        );
    }

    /**
     * Sends the typed code as inviteCode to /daka/user/bind; X reports a null bean with the same
     * toast text that loadFriendInfo uses, and onError is empty.
     */
    private void bindInviteCode(String code) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(ApiConfig.ApiHost.BASE_URL + "/daka/user/bind")
                .method(HttpRequest.Method.GET)
                .parser(new UserInfoParser())
                .param("inviteCode", code)
                .build();
        g observable = NetworkClient.getInstance().execute(request);
        subscriptions.a(observable
                .B5(f.x.c_2.e())
                .N3(a_2.a())
                .w5(new n<UserInfoBean>() {
                    @Override
                    public void s() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void X(UserInfoBean userInfoBean) {
                        if (userInfoBean == null) {
                            showToast("获取好友信息失败");
                            return;
                        }
                        if (userInfoBean.code != 0) {
                            showToast(userInfoBean.msg);
                            return;
                        } else {
                            showToast("绑定成功~");
                            // A successful bind only hides the invite controls; it leaves bindUser
                            // and zanState untouched and makes no friend-info request.
                            codeInput.setVisibility(View.GONE);
                            inviteBtn.setVisibility(View.GONE);
                            tipLayout.setVisibility(View.GONE);
                        }
                    }
                })
        );
    }

    // 是否是第一次显示
    private boolean isProtocolNotShown(Context context) {
        // Reads user_protocol_showed from the private user_preferences file; a missing key
        // defaults to 0, which counts as not yet shown.
        SharedPreferences mCrashPreferences = context.getSharedPreferences("user_preferences", Activity.MODE_PRIVATE);
        return mCrashPreferences.getInt("user_protocol_showed", 0) == 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消网络订阅
        if (subscriptions != null && !subscriptions.c()) {
            subscriptions.d();
            subscriptions = null;
        }
    }
}
