/*
 * Settings screen that shows the cache size, the version status and the notification switch state.
 * Taps route to cache clearing, update checks, about, feedback, the switch picker and logout.
 * onCreate binds views and listeners, then starts a cache-size scan and a version request. Their
 * Subscriptions are kept in fields so that onDestroy can cancel them. Background work runs on the
 * IO scheduler and is delivered on the main thread before it touches views. The switch label is
 * read from shared preferences in onResume, so it also refreshes when MessageSwitchActivity
 * returns.
 */
package com.solberel.setting;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.AboutActivity;
import com.solberel.R;
import com.solberel.common.ApiConfig;
import com.solberel.common.BaseActivity;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.member.UserPrefs;
import com.solberel.feedback.FeedbackActivity;
import com.solberel.login.LoginActivity;
import com.solberel.setting.update.ForceUpdateDialog;
import com.solberel.setting.update.UpdateChecker;
import com.solberel.setting.update.UpdateInfo;
import com.solberel.setting.update.UpdateParser;
import com.solberel.setting.update.UpdateView;
import com.solberel.util.AppUtils;
import com.solberel.util.CacheSizeUtils;
import com.solberel.util.FileUtils;

import rx.Subscription;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements UpdateView {

    private RelativeLayout clearCacheLayout = null;
    private RelativeLayout updateLayout = null;
    private RelativeLayout aboutLayout = null;
    private RelativeLayout feedbackLayout = null;
    private RelativeLayout messageSwitchLayout = null;
    private RelativeLayout spareLayout = null;
    private TextView logoutButton = null;
    private TextView cacheSizeText = null;
    private TextView versionText = null;
    private TextView messageSwitchText = null;

    private UpdateChecker updateChecker = null;
    /**
     * Each handle refers to the latest subscription of its job. onDestroy cancels them so that no
     * late result reaches destroyed views.
     */
    private Subscription versionSubscription = null;
    private Subscription cacheSizeSubscription = null;
    private Subscription clearCacheSubscription = null;

    /**
     * 读取缓存的消息通知开关
     */
    private int readMessageSwitch() {
        // Reads the same file and key that MessageSwitchActivity writes. A missing key gives 0,
        // which is shown as enabled.
        SharedPreferences sharedPref = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        int state = sharedPref.getInt("msg_switch", 0);
        return state;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 填充显示缓存大小
     */
    private void loadCacheSize() {
        cacheSizeSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on the IO scheduler. Any exception while measuring or formatting is turned
                // into "0KB", so a failed scan still emits a value instead of an error.
                final File cacheDir = CacheDirManager.getClearlyCacheDir(SettingActivity.this);
                String cacheSize = null;
                try {
                    cacheSize = CacheSizeUtils.formatSize(CacheSizeUtils.getFolderSize(cacheDir));
                } catch (Exception e) {
                    cacheSize = "0KB";
                }
                // Skips emitting once onDestroy has unsubscribed, so a slow scan does not deliver
                // to a finished screen.
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(cacheSize);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cacheSizeText.setText("0KB");
            }

            @Override
            public void onNext(String cacheSize) {
                // observeOn delivers this on the main thread, which is required because it updates
                // a view.
                cacheSizeText.setText(cacheSize);
            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        clearCacheSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // 清除缓存
                final File cacheDir = CacheDirManager.getClearlyCacheDir(SettingActivity.this);
                // Deletion happens on the IO thread. Its boolean result becomes the success flag
                // shown in onNext.
                boolean deleted = FileUtils.deleteDir(cacheDir);
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(deleted);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Because subscribeOn sits upstream, this runs on the thread calling
                        // subscribe, which is the main thread inside the dialog's confirm
                        // callback. The loading indicator therefore appears before the deletion
                        // starts.
                        showLoading("清除中...");
                    }
                }).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                showMessage("缓存清除失败");
            }

            @Override
            public void onNext(Boolean success) {
                dismissLoading();
                // Boolean.TRUE.equals also treats a null flag as failure. The size is then
                // measured again, which replaces cacheSizeSubscription with the new scan.
                showMessage(Boolean.TRUE.equals(success) ? "缓存清除成功" : "缓存清除失败");
                loadCacheSize();
            }
        });
    }

    /**
     * 检查更新
     */
    public void checkVersion() {
        // 请求更新接口
        NetworkRequest.Builder buider = new NetworkRequest.Builder();
        buider.url(ApiConfig.Api.baseUrl + "/updateVersion");
        buider.method(NetworkRequest.HttpMethod.GET);
        buider.parser(new UpdateParser());
        // The installed version name gets a "v" prefix, so a name of 2.3.1 is sent as
        // version=v2.3.1.
        buider.addParam("version", "v" + AppUtils.getVersionName(this));
        NetworkRequest request = buider.build();
        // The configured UpdateParser turns the response into the UpdateInfo that onNext receives.
        versionSubscription = NetworkManager.getInstance().execute(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateInfo>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Request failures are ignored, and the version label keeps its layout text.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UpdateInfo data) {
                        // Only a non-null result with code 0 changes the label. isUpdate then
                        // chooses between showing the new version name and the up-to-date text.
                        if (data != null && data.code == 0) {
                            if (data.isUpdate) {
                                versionText.setText("已有新版 " + data.versionName);
                            } else {
                                versionText.setText("已是最新");
                            }
                        }
                    }
                });
    }

    @Override
    public void showUpdateDialog(UpdateInfo updateInfo) {
        // A null or no-update result shows nothing. Otherwise ForceUpdateDialog receives the
        // version name, description, download URL and forceUpdate flag.
        if (updateInfo != null && updateInfo.isUpdate) {
            ForceUpdateDialog dialog = new ForceUpdateDialog(this, updateInfo.versionName,
                    updateInfo.versionDescription, updateInfo.downloadUrl, updateInfo.forceUpdate);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is used both by the switch picker and by the login prompt. The switch
        // label is refreshed from preferences in onResume, not from this extra.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // 返回的开关值目前未使用
            data.getIntExtra("switch", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitleBar();

        cacheSizeText = (TextView) findViewById(R.id.cache_size);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        messageSwitchLayout = (RelativeLayout) findViewById(R.id.messageswitch_layout);
        spareLayout = (RelativeLayout) findViewById(R.id.spare_layout);
        messageSwitchText = (TextView) findViewById(R.id.messageswitch_state);
        versionText = (TextView) findViewById(R.id.version_notify);

        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleConfirmDialog dialog = new TitleConfirmDialog(SettingActivity.this);
                // Clearing starts only from the dialog's confirm callback, and cancelling does
                // nothing.
                dialog.showWithCallback("提示", "确认清除缓存？", new TitleConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        clearCache();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateChecker is assigned later in onCreate, but clicks are only dispatched
                // after onCreate returns, so it is set by then.
                updateChecker.checkUpdate(SettingActivity.this);
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.start(SettingActivity.this);
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback needs a logged-in user. Otherwise a prompt offers login, which is
                // started for result with request code 11.
                if (UserPrefs.getInstance(SettingActivity.this).isLoggedIn()) {
                    FeedbackActivity.start(SettingActivity.this);
                } else {
                    TitleConfirmDialog dialog = new TitleConfirmDialog(SettingActivity.this);
                    dialog.showWithCallback("提示", "请先登录", new TitleConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            LoginActivity.startForResult(SettingActivity.this, 11);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

        messageSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageSwitchActivity.start(SettingActivity.this, 11);
            }
        });

        spareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        logoutButton = (TextView) findViewById(R.id.logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only after confirmation. It clears the session through logoutFully,
                // shows a message and closes the settings screen.
                ConfirmDialog dialog = new ConfirmDialog(SettingActivity.this);
                dialog.showWithListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UserPrefs.getInstance(SettingActivity.this).logoutFully();
                        showMessage("退出登录成功");
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        // Visibility is decided once here from the login state and is not checked again in
        // onResume.
        if (UserPrefs.getInstance(this).isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }


        // The update checker is built before the background jobs start. loadCacheSize and
        // checkVersion both return at once and fill their labels later on the main thread.
        updateChecker = new UpdateChecker(this);
        loadCacheSize();
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is cleared after unsubscribe() so it is not used again.
        if (versionSubscription != null && !versionSubscription.isUnsubscribed()) {
            versionSubscription.unsubscribe();
            versionSubscription = null;
        }
        if (cacheSizeSubscription != null && !cacheSizeSubscription.isUnsubscribed()) {
            cacheSizeSubscription.unsubscribe();
            cacheSizeSubscription = null;
        }
        if (clearCacheSubscription != null && !clearCacheSubscription.isUnsubscribed()) {
            clearCacheSubscription.unsubscribe();
            clearCacheSubscription = null;
        }
    }

    @Override
    protected void onResume() {
        // Runs on first display and again when returning from MessageSwitchActivity, which saved
        // its choice with commit before finishing.
        super.onResume();

        // 读取消息开关
        int state = readMessageSwitch();
        // Any stored value other than 0 is shown as disabled; for example, 1 shows the disabled
        // text.
        if (state == 0) {
            messageSwitchText.setText("已开启");
        } else {
            messageSwitchText.setText("已关闭");
        }
    }
}
