/*
 * Shows the daily check-in home screen: onCreate inflates the layout and wires the click handlers,
 * onResume reloads the user's check-in state when logged in, and submitDaka sends a check-in and
 * switches the screen to its done state. Both network calls build an HttpRequest with a parser,
 * run it through the shared HttpClient and add the chained result to subscriptions, which
 * onDestroy hands to d(). The isDakaDone and dakaCount fields hold the state that the X callbacks
 * write and the click handlers read. Every click handler first checks UserPrefs login and sends a
 * logged-out user to LoginActivity instead.
 */
package com.solberel.clockin.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberel.R;
import com.solberel.clockin.AboutActivity;
import com.solberel.clockin.friend.FriendActivity;
import com.solberel.clockin.login.LoginActivity;
import com.solberel.clockin.rank.RankActivity;
import com.solberel.clockin.record.RecordActivity;
import com.solberel.clockin.setting.SettingActivity;
import com.solberel.common.ApiConfig;
import com.solberel.common.BaseActivity;
import com.solberel.common.BaseBean;
import com.solberel.common.ToastCapable;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;
import com.solberel.common.user.UserPrefs;

import com.quarinia.dm.networklib.HttpClient;
import com.quarinia.dm.networklib.http.HttpRequest;
import com.quarinia.dm.networklib.http.ResponseParser;

import f.g;
import f.n;

import org.json.JSONObject;

/**
 * 首页 马甲
 */
public class HomeActivity extends BaseActivity implements ToastCapable {

    public static final int REQUEST_CODE_BIND = 12;

    /**
     * Used only to schedule the reset of isExiting after the exit prompt in onBackPressed.
     */
    private Handler handler = new Handler();
    /**
     * True for 3000 ms after a first back press; a second press in that window finishes the
     * activity.
     */
    private boolean isExiting = false;

    private ImageView dakaBtn = null; //打卡按钮
    private RelativeLayout goToDakaBtn = null; //去打卡按钮
    private RelativeLayout dakaDoneBtn = null; //已完成打卡按钮

    private RelativeLayout goToRankBtn = null; //打卡排名按钮
    private RelativeLayout goToBindBtn = null; //绑定按钮

    private TextView dakaNumText = null;
    private TextView settingBtn = null; //设置
    private TextView aboutUsBtn = null; //关于我们

    private LinearLayout myDakaRecordLayout = null; //我的打卡记录

    /**
     * Set from the server in loadUserInfo and to true after a successful submitDaka; dakaBtn reads
     * it to refuse a second check-in.
     */
    private Boolean isDakaDone = false; //打卡是否已完成
    /**
     * Server-reported count, raised by one locally after a successful check-in until the next
     * loadUserInfo overwrites it.
     */
    private Integer dakaCount = 0;

    /**
     * Collects the chained requests from submitDaka and loadUserInfo so that onDestroy can reach
     * them; it is null after onDestroy.
     */
    private f.a0.b_2 subscriptions = new f.a0.b_2();

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; onCreate
     * calls it before attaching listeners, so the fields are set by then.
     */
    private void initViews(){
        dakaBtn = findViewById(R.id.daka_btn);
        goToDakaBtn = findViewById(R.id.go_to_daka_btn);
        dakaDoneBtn = findViewById(R.id.daka_done_btn);
        goToRankBtn = findViewById(R.id.go_to_rank_btn);
        goToBindBtn = findViewById(R.id.go_to_bind_btn);
        dakaNumText = findViewById(R.id.daka_num);

        myDakaRecordLayout = findViewById(R.id.my_daka_record);
        settingBtn = findViewById(R.id.setting_btn);
        aboutUsBtn = findViewById(R.id.about_us_btn);
    }

    /**
     * 提交打卡信息
     */
    private void submitDaka(){
        // Parses only "code" and "msg" into a BaseBean; no other part of the response is read.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(ApiConfig.ApiHost.BASE_URL + "/daka/user/record")
                .method(HttpRequest.HttpMethod.GET)
                .parser(new ResponseParser() {
                    @Override
                    public Object parse(String response) throws Exception {
                        // An empty body yields null, which X reports with the user-info failure
                        // toast.
                        if (TextUtils.isEmpty(response)) return null;
                        JSONObject obj = new JSONObject(response);
                        BaseBean baseBean = new BaseBean();
                        // optInt gives 0 when "code" is absent, and X treats 0 as success.
                        int code = obj.optInt("code");
                        String msg = obj.optString("msg");
                        baseBean.code = code;
                        baseBean.msg = msg;
                        return baseBean;
                    }
                })
                .build();
        // The g is chained through B5, N3 and w5, and the result is added to subscriptions so that
        // onDestroy can reach it.
        g ob = HttpClient.getInstance().execute(request);
        subscriptions.a(ob
                .B5(f.x.c_2.e())
                .N3(f.p.d.a_2.a())
                .w5(new n<BaseBean>() {
                    @Override
                    public void s() {}

                    @Override
                    public void onError(Throwable e) {
                        // Any failure only shows a retry toast; isDakaDone, dakaCount and the
                        // buttons stay as they were.
                        showToast("打卡失败，请稍后重试");
                    }
                    @Override
                    public void X(BaseBean baseBean) {
                        if (baseBean == null){
                            showToast("获取用户信息失败");
                            return;
                        }
                        // A nonzero code shows the server's message and leaves isDakaDone false,
                        // so dakaBtn can submit again.
                        if (baseBean.code != 0){
                            showToast(baseBean.msg);
                            return;
                        }
                        //打卡成功
                        showToast("打卡成功~");
                        // The shown count is the loaded count plus one, e.g. 5 becomes 6, and
                        // dakaCount and isDakaDone are updated to match.
                        isDakaDone = true;
                        dakaCount = dakaCount + 1;
                        dakaNumText.setText("" + dakaCount);
                        // Same button swap as the done branch of loadUserInfo, so both paths leave
                        // one of the two buttons visible.
                        goToDakaBtn.setVisibility(View.GONE);
                        dakaDoneBtn.setVisibility(View.VISIBLE);
                    }
                })
        );
    }

    /**
     * 页面跳转
     */
    public static void start(Activity context){
        // Plain intent with no extras or flags.
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called from every onResume while logged in, so the count and buttons refresh when the user
     * returns from login or any other screen.
     */
    private void loadUserInfo(){
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(ApiConfig.ApiHost.BASE_URL + "/daka/user/info")
                .method(HttpRequest.HttpMethod.GET)
                .parser(new UserInfoParser())
                .build();
        g ob = HttpClient.getInstance().execute(request);
        subscriptions.a(ob
                .B5(f.x.c_2.e())
                .N3(f.p.d.a_2.a())
                .w5(new n<UserInfoBean>() {
                    @Override
                    public void s() {}

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void X(UserInfoBean response) {
                        if (response == null){
                            showToast("获取用户信息失败");
                            return;
                        }
                        if (response.code != 0){
                            showToast(response.msg);
                            return;
                        }
                        // 更新用户信息
                        UserPrefs.get(HomeActivity.this).clear();
                        UserPrefs.get(HomeActivity.this).saveUserInfo(response);

                        // Server values replace local ones, including any increment made by
                        // submitDaka.
                        isDakaDone = response.dakaDone;
                        dakaCount = response.dakaCount;

                        dakaNumText.setText("" + String.valueOf(dakaCount));
                        // Exactly one of goToDakaBtn and dakaDoneBtn ends up visible.
                        if (isDakaDone){
                            goToDakaBtn.setVisibility(View.GONE);
                            dakaDoneBtn.setVisibility(View.VISIBLE);
                        }else{
                            goToDakaBtn.setVisibility(View.VISIBLE);
                            dakaDoneBtn.setVisibility(View.GONE);
                        }
                    }
                })
        );
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 0 s and 2 s exit; presses at 0 s and 4 s each show the prompt,
        // because the reset ran at 3 s.
        if (isExiting){
            finish();
            return;
        }

        isExiting = true;
        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isExiting = false;
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_majia);

        initViews();

        // Order matters: the login check comes first, then the done check, so submitDaka runs only
        // for a logged-in user who has not checked in yet.
        dakaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.get(HomeActivity.this).isLogin()){
                    LoginActivity.start(HomeActivity.this, LoginActivity.REQUEST_CODE_LOGIN);
                    return;
                }

                if (isDakaDone){
                    //已完成打卡
                    showToast("您今天已经打过卡啦！请明天再来吧！");
                    return;
                }
                submitDaka();
            }
        });

        // This button never submits; it only points the user to dakaBtn.
        goToDakaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.get(HomeActivity.this).isLogin()){
                    LoginActivity.start(HomeActivity.this, LoginActivity.REQUEST_CODE_LOGIN);
                    return;
                }

                if (isDakaDone){
                    //已完成打卡
                    showToast("您已完成打开");
                    return;
                }
                showToast("请点击立即打卡按钮进行打卡");
            }
        });

        goToRankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.get(HomeActivity.this).isLogin()){
                    LoginActivity.start(HomeActivity.this, LoginActivity.REQUEST_CODE_LOGIN);
                    return;
                }
                RankActivity.start(HomeActivity.this);
            }
        });

        goToBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.get(HomeActivity.this).isLogin()){
                    LoginActivity.start(HomeActivity.this, LoginActivity.REQUEST_CODE_LOGIN);
                    return;
                }
                FriendActivity.start(HomeActivity.this);
            }
        });

        //我的打卡记录
        myDakaRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.get(HomeActivity.this).isLogin()){
                    LoginActivity.start(HomeActivity.this, LoginActivity.REQUEST_CODE_LOGIN);
                    return;
                }
                // The user id is turned into a String by concatenation with "".
                RecordActivity.start(HomeActivity.this, "" + UserPrefs.get(HomeActivity.this).getUserId());
            }
        });

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.get(HomeActivity.this).isLogin()){
                    LoginActivity.start(HomeActivity.this, LoginActivity.REQUEST_CODE_LOGIN);
                    return;
                }
                SettingActivity.start(HomeActivity.this);
            }
        });

        //关于我们
        aboutUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.get(HomeActivity.this).isLogin()){
                    LoginActivity.start(HomeActivity.this, LoginActivity.REQUEST_CODE_LOGIN);
                    return;
                }
                AboutActivity.start(HomeActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消掉所有网络请求
        if (subscriptions != null && !subscriptions.c()){
            subscriptions.d();
            subscriptions = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A logged-out user keeps the layout's initial count and button state until login.
        if (UserPrefs.get(this).isLogin()) {
            // 获取用户是否完成打卡
            loadUserInfo();
        }
    }
}
