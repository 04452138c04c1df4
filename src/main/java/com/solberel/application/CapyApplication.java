/*
 * Application subclass that prepares the process before any screen runs. At base-context attach it
 * installs multidex and calls JLibrary.InitEntry. It pins font scale to the default so system
 * text-size settings don't resize the UI. In onCreate it configures networking, image loading, ad,
 * game, crash and analytics SDKs, then requests an advertising identifier asynchronously. Order
 * matters for networking: NetworkManager is initialized from app config first, the older
 * NetworkEngine is then given that manager's params, and the OAID callback later writes the
 * identifier into the manager's common params.
 */
package com.solberel.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bun.miitmdid.core.JLibrary;
import com.duoyou.task.openapi.DyAdApi;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.utils.ServerRedirect;
import com.jalnolio.workwall.ads.AdHelper;
import com.solberel.util.AppUtils;
import com.solberel.util.OaidHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import jfq.wowan.com.myapplication.GameSdk;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class CapyApplication extends MultiDexApplication {
    /**
     * Holds the empty string until the OAID callback fires, so anything reading it earlier in
     * startup sees no identifier.
     */
    public static String oaid = "";
    public final static String[] supportedChannels = new String[]{"all", "douyin"};
    public final static String[] restrictedChannels = new String[]{"kuaishou"};

    private void setWebViewProcessSuffix() {
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28, so
        // older versions skip the suffix.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }

        // WebView data directories must differ between processes
        String processName = Application.getProcessName();
        // The main process keeps the default WebView directory, and every other process of the app
        // gets a suffix named after itself.
        if (!"com.solberel".equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        JLibrary.InitEntry(base);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any non-default font scale is replaced with a default configuration, so a system setting
        // of 1.3 renders at 1.0.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the reset when the user changes text size while the app is running.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Uses super.getResources and resets unconditionally, so startup always begins from a
        // default configuration whatever the current font scale is.
        Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());

        setWebViewProcessSuffix();

        // Must run before initServices, which reads this manager's params to initialize the older
        // engine.
        NetworkManager.getInstance().init(AppUtils.getNetworkConfig(this));

        initServices();
        // Images load through OkHttp, so they follow the server.url setting like every request.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(new OkHttpClient.Builder().addInterceptor(new ServerRedirect()).build()));

        AdHelper.init(this);
        AdHelper.setAdUrl("com.solberel.workwall.fileprovider");
        GameSdk.init(this, "com.solberel.workwall.fileprovider");
        DyAdApi.getDyAdApi().init(this, "YOUR_DUOYOU_APP_ID", "YOUR_DUOYOU_APP_SECRET", "all", false);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel("all");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "all", 1, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // The identifier arrives later through the listener, so requests sent before it arrives go
        // out without an oaid parameter.
        OaidHelper oaidHelper = new OaidHelper(oaidListener);
        oaidHelper.requestIds(getApplicationContext());
    }

    private void initServices() {
        // The older engine keeps the map it is given, so both engines send the same headers,
        // including the token set at login.
        NetworkEngine.getInstance().init(NetworkManager.getInstance().getParams());
    }

    private OaidHelper.OaidListener oaidListener = new OaidHelper.OaidListener() {
        @Override
        public void onIdsReady(String ids) {
            Log.e("++++++ids: ", ids);
            // From here on, requests built by NetworkManager carry the identifier through its
            // common params, and other code can read it from the static field.
            oaid = ids;
            NetworkManager.getInstance().getCommonParams().put("oaid", ids);
        }
    };

}
