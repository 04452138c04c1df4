/*
 * Runs the settings screen: each row is wired to an action (cache clearing, account deletion,
 * update check, about page, notification switch, logout), and two status texts are kept current.
 * The cache size is computed inside a callback passed to g.p1 and handed to a subscriber whose X
 * writes it into cacheSizeText. Clearing the cache follows the same pattern and then computes the
 * size again. The subscriptions this creates are kept in sizeSubscription or added to
 * subscriptions, and onDestroy calls d on both. onResume reads msg_switch from user_preferences,
 * so the switch text is read again every time the screen returns to the front.
 */
package com.solberel.clockin.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.dm.networklib.HttpClient;
import com.quarinia.dm.networklib.request.HttpRequest;
import com.quarinia.dm.networklib.request.ResponseParser;
import com.solberel.R;
import com.solberel.clockin.AboutActivity;
import com.solberel.clockin.login.LoginActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog;
import com.solberel.common.BaseBean;
import com.solberel.common.ConfirmDialog2;
import com.solberel.common.ApiConfig;
import com.solberel.common.util.FileUtils;
import com.solberel.common.user.UserManager;
import com.solberel.utils.FileSizeUtils;
import com.solberel.utils.FileDeleteUtils;
import com.solberel.setting.RecommendSwitchActivity;

import f.a0.b_2;
import f.g;
import f.n;
import f.o;
import f.x.c_2;

import java.io.File;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    private RelativeLayout clearCacheLayout = null;
    private RelativeLayout checkUpdateLayout = null;
    private RelativeLayout aboutUsLayout = null;
    private RelativeLayout deleteAccountLayout = null;
    private RelativeLayout logLayout = null;
    private TextView logoutButton = null;

    private TextView cacheSizeText = null;
    private TextView updateVersionText = null;

    private RelativeLayout recommendSwitchLayout = null;
    private TextView msgSwitchStatusText = null;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads msg_switch from the user_preferences file and defaults to 0 when the key was never
     * written; onResume treats 0 as on.
     */
    private int getMsgSwitch() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);

        return sharedPreferences.getInt("msg_switch", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_majia);
        initTitleBar();

        cacheSizeText = (TextView) findViewById(R.id.cache_size);

        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.about_us);
        deleteAccountLayout = (RelativeLayout) findViewById(R.id.delete_account_layout);
        logLayout = (RelativeLayout) findViewById(R.id.log_layout);

        updateVersionText = (TextView) findViewById(R.id.update_version);

        recommendSwitchLayout = (RelativeLayout) findViewById(R.id.recommend_notify_layout);
        msgSwitchStatusText = (TextView) findViewById(R.id.msg_switch_status);

        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cache clearing starts only from onConfirm; cancelling the dialog does nothing.
                new ConfirmDialog(SettingActivity.this).show("提示", "确认清除缓存？",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //清空缓存
                                clearCache();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        deleteAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the second dialog style with custom button labels; confirming sends the
                // account-deletion request through cancelAccount.
                ConfirmDialog2 dialog = new ConfirmDialog2(SettingActivity.this);
                dialog.setCancelText("取消");
                dialog.setConfirmText("确定");
                dialog.show("注销将清除您的账户信息且不可恢复，确定要注销吗？", new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        cancelAccount();
                    }
                });
            }
        });

        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查更新
                showToast("已是最新");
            }
        });

        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关于我们
                AboutActivity.start(SettingActivity.this);
            }
        });

        logLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recommendSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes REQUEST_CODE_SWITCH, the code that onActivityResult checks.
                RecommendSwitchActivity.start(SettingActivity.this, REQUEST_CODE_SWITCH);
            }
        });

        logoutButton = (TextView) findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoutDialog(SettingActivity.this).show(new LogoutDialog.OnLogoutListener() {
                    @Override
                    public void onConfirm() {
                        // User info is cleared first, and only then does the screen close.
                        UserManager.getInstance(SettingActivity.this).clearUserInfo();
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        if (UserManager.getInstance(this).isLoggedIn()) {
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }


        // Starts computing the cache size after the views are bound, because its handler writes to
        // cacheSizeText.
        loadCacheSize();
    }

    /**
     * Kept on its own so that onDestroy can check c() and call d() on it only when it is set.
     */
    private o sizeSubscription = null;
    /**
     * Collects the subscriptions for cache clearing and account deletion; onDestroy calls d() on
     * it once.
     */
    private b_2 subscriptions = new b_2();

    private void loadCacheSize() {

        sizeSubscription = g.p1(new g.a_2<String>() {
            @Override
            public void call(n<? super String> subscriber) {
                File dir = FileUtils.getCacheDir(SettingActivity.this);
                // The value emitted when computing the folder size throws; the exception is
                // swallowed and "0KB" is sent instead.
                String size = "0KB";
                try {
                    size = FileSizeUtils.formatSize(FileSizeUtils.getFolderSize(dir));
                } catch (Exception e) {

                }

                // Emits only when a subscriber exists and its onCompleted() returns false; X then
                // receives the size, followed by a call to s().
                if (subscriber != null && !subscriber.onCompleted()) {
                    subscriber.X(size);
                    subscriber.s();
                }
            }
        }).B5(c_2.e()).N3(f.p.d.a_2.a()).w5(new n<String>() {
            @Override
            public void s() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors that reach this handler show the same "0KB" as the fallback above.
                cacheSizeText.setText("0KB");
            }

            @Override
            public void X(String size) {
                cacheSizeText.setText(size);
            }
        });
    }

    private void clearCache() {
        subscriptions.a(g.p1(new g.a_2<Boolean>() {
            @Override
            public void call(n<? super Boolean> subscriber) {
                File dir = FileUtils.getCacheDir(SettingActivity.this);

                FileDeleteUtils.deleteDir(dir);

                if (subscriber != null && !subscriber.onCompleted()) {
                    boolean isFolderEmpty = FileDeleteUtils.deleteDir(dir);
                    subscriber.X(isFolderEmpty);
                    subscriber.s();
                }
            }
        }).B5(c_2.e()).N3(f.p.d.a_2.a()).T1(new f.s.a_2() {
            @Override
            public void call() {
                // The loading text comes from the callback passed to T1; both the success handler
                // and the error handler below call hideLoading, so the indicator is cleared for
                // either outcome.
                showLoading("清除中...");
            }
        }).w5(new n<Boolean>() {
            @Override
            public void s() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showToast("缓存清除失败");
            }

            @Override
            public void X(Boolean isEmpty) {
                hideLoading();
                showToast("缓存清除成功");
                // After a successful clear the size is computed again, which assigns a new
                // sizeSubscription.
                loadCacheSize();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the c() check guard d() for the cases where loadCacheSize never ran
        // or its subscription already reports c() as true; the field is reset to null afterwards.
        if(sizeSubscription != null && !sizeSubscription.c()) {
            sizeSubscription.d();
            sizeSubscription = null;
        }
        subscriptions.d();
    }

    public static final int REQUEST_CODE_LOGIN = 11;
    public static final int REQUEST_CODE_SWITCH = 11;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for REQUEST_CODE_SWITCH that came back with RESULT_OK is examined.
        if (requestCode == REQUEST_CODE_SWITCH) {
            if(resultCode == RESULT_OK) {
                data.getIntExtra(MessageSwitchActivity.EXTRA_SWITCH, MessageSwitchActivity.SWITCH_ON);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        int messageSwitch = getMsgSwitch();
        // 0 shows the on text and any other value shows the off text, which matches
        // MessageSwitchActivity.SWITCH_ON being 0.
        if (messageSwitch == 0) {
            msgSwitchStatusText.setText("已开启");
        } else {
            msgSwitchStatusText.setText("已关闭");
        }
    }

    private void cancelAccount () {
        // Builds a GET request to the user-clear endpoint under BASE_URL, with a parser that turns
        // the body into a BaseBean.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(ApiConfig.ApiHost.BASE_URL + "/daka/user/clear")
                .method(HttpRequest.Method.GET)
                .parser(new ResponseParser() {
                    @Override
                    public Object parse(String apiResult) throws Exception {
                        // A null or empty body parses to null, and X below reports that as a
                        // failure toast instead of reading fields from it.
                        if (TextUtils.isEmpty(apiResult)) {
                            return null;
                        }

                        JSONObject jsonObject = new JSONObject(apiResult);
                        BaseBean bean = new BaseBean();

                        // optInt returns 0 when "code" is missing and optString returns an empty
                        // string, so a body without a code reaches X with code 0 and takes the
                        // success path.
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");

                        bean.code = code;
                        bean.msg = msg;

                        return bean;
                    }
                }).build();

        g observable = HttpClient.getInstance().execute(request);

        // The handler checks the bean in order: null gives a generic failure toast, a non-zero
        // code shows the server's msg, and only code 0 clears user info and opens LoginActivity.
        // For example, {"code":1,"msg":"busy"} shows "busy" and keeps the user data.
        o subscription = observable.B5(c_2.e()).N3(f.p.d.a_2.a()).w5(new n<BaseBean>() {
            @Override
            public void s() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("注销失败");
            }

            @Override
            public void X(BaseBean bean) {

                if (bean == null) {
                    showToast("注销失败");
                    return;
                }

                if (bean.code != 0) {
                    showToast(bean.msg);
                    return;
                }

                showToast("注销成功");
                UserManager.getInstance(SettingActivity.this).clearUserInfo();
                // Login opens with REQUEST_CODE_LOGIN only after the stored user info has been
                // cleared.
                LoginActivity.start(SettingActivity.this, REQUEST_CODE_LOGIN);
            }
        });
        // Added to subscriptions, so onDestroy calls d() on it together with the cache-clearing
        // work.
        subscriptions.a(subscription);
    }
}
