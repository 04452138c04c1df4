/*
 * Shows a menu of four image buttons. Each button hands off to an outside library call for the
 * logged-in user: AdHelper.openAdList, GameSdk.launchGame, DyAdApi.jumpAdList or
 * TooMeeManager.start. When nobody is logged in, the button starts LoginActivity with request code
 * 11 instead. Every launch passes the UserPrefs user id plus device identifiers: IMEI and MEID
 * read by reflection on API 28 and below, and on newer versions the oaid field. oaidListener fills
 * that field after onCreate asks OaidHelper for ids, so click handlers read it at click time and
 * may still find the empty default.
 */
package com.solberel.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.duoyou.task.openapi.DyAdApi;
import com.jalnolio.workwall.ads.AdHelper;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserPrefs;
import com.solberel.login.LoginActivity;
import com.solberel.util.Logger;
import com.solberel.util.OaidHelper;
import com.toomee.mengplus.manager.TooMeeManager;

import java.lang.reflect.Method;

import jfq.wowan.com.myapplication.GameSdk;

public class GameMenuActivity extends BaseActivity {

    /**
     * getDeviceId requests these together, with request code 1000, whenever READ_PHONE_STATE is
     * not yet granted.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA};

    private ImageView wallButton = null;
    private ImageView gameButton = null;
    private ImageView adButton = null;
    private ImageView tooMeeButton = null;

    /**
     * Comma-joined identifier string passed as the last argument of AdHelper.openAdList; it is
     * built in onCreate and rebuilt on every wall click.
     */
    private String deviceInfo = "";
    private String oaid = "";

    /**
     * Runs when OaidHelper delivers the id; the value stored here is what getDeviceId on API 29+
     * and the game, ad and TooMee launches read afterwards.
     */
    private OaidHelper.OaidListener oaidListener = new OaidHelper.OaidListener() {
        @Override
        public void onIdsReady(String id) {
            Log.e("++++++ids: ", id);
            oaid = id;
        }
    };

    // 获取设备标识
    public static String getImei(Context context, int slotId) {
        // Calls TelephonyManager.getImei(int) by reflection for the given SIM slot; any exception,
        // from the lookup or thrown inside the call, is swallowed and leaves the empty default.
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = tm.getClass().getMethod("getImei", int.class);
            imei = (String) method.invoke(tm, slotId);
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getMeid(Context ctx) {
        // Catches Throwable, so a failed lookup or an error inside the call returns the empty
        // default, and a null result keeps it too.
        String meid = "";
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method getMeid = tm.getClass().getDeclaredMethod("getMeid");
            Object result = getMeid.invoke(tm);
            if (result != null) {
                meid = (String) result;
            }
        } catch (Throwable ignored) {
        }
        return meid;
    }

    public static void start(Activity activity) {
        Intent jumpIntent = new Intent(activity, GameMenuActivity.class);
        activity.startActivity(jumpIntent);
    }

    /**
     * On API 28 and below, returns TelephonyManager.getDeviceId only while READ_PHONE_STATE is
     * held; otherwise it requests the whole requiredPermissions set and returns "" at once, so a
     * call made before the grant yields no id. On API 29 and above, it returns the oaid field as
     * it stands at call time.
     */
    public String getDeviceId(Context context){
        if (Build.VERSION.SDK_INT <= 28) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, requiredPermissions, 1000);
                return "";
            }
            return tm.getDeviceId();
        } else {
            return oaid;
        }
    }

    /**
     * 设备标识和AndroidID获取顺序：优先获取设备标识，Android 10 及以上获取不到或出错时，获取AndroidID
     */
    public String getDeviceIdOrAndroidId(Context context) {
        String id = "";
        if (context == null) return id;
        try {
            int hasPer = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // TextUtils.isEmpty below covers both a null from getDeviceId and the untouched
            // default when the permission is missing.
            if (tm != null && hasPer == PackageManager.PERMISSION_GRANTED)
                id = tm.getDeviceId();
            // ANDROID_ID is used only on API 29 (Q) and above; below that an empty device id is
            // returned as is.
            if (TextUtils.isEmpty(id) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                id = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            // Any exception, for example a SecurityException from getDeviceId, falls back to
            // ANDROID_ID whatever the API level.
            e.printStackTrace();
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427376);
        initTitleBar();

        wallButton = findViewById(R.id.btn_wall);
        gameButton = findViewById(R.id.btn_game);
        adButton = findViewById(R.id.btn_ad);
        tooMeeButton = findViewById(R.id.btn_toomee);
        // deviceInfo is rebuilt at click time so the API 29+ branch picks up an oaid that arrived
        // after onCreate; the device id argument comes from its own getDeviceId call, so on API
        // 29+ both arguments carry the same oaid.
        wallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(GameMenuActivity.this).isLoggedIn()) {
                    if (Build.VERSION.SDK_INT <= 28) {
                        // Example: slot 0 yields "A", slot 1 throws and the MEID is "B", giving
                        // "A,,B"; if all three fail the string is just two commas.
                        deviceInfo = getImei(GameMenuActivity.this, 0)+
                                ","+getImei(GameMenuActivity.this, 1)+","+getMeid(GameMenuActivity.this);
                    }else if (Build.VERSION.SDK_INT > 28) {
                        deviceInfo = getDeviceId(GameMenuActivity.this);
                    }
                    AdHelper.openAdList(GameMenuActivity.this, "",
                            "", ("" + UserPrefs.getInstance(GameMenuActivity.this).getUserId()),
                            getDeviceId(GameMenuActivity.this), deviceInfo);
                } else {
                    LoginActivity.startForResult(GameMenuActivity.this, 11);
                }
            }
        });
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(GameMenuActivity.this).isLoggedIn()) {
                    SharedPreferences sharedPreferences = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                    String oaid = sharedPreferences.getString("oaid", "");
                    Logger.log("【we play oaid】", oaid);
                    // The game library gets the oaid field filled by oaidListener, while the value
                    // read from user_preferences is only logged; the device id comes from
                    // getDeviceIdOrAndroidId, which never requests permissions.
                    GameSdk.launchGame(GameMenuActivity.this, "<WOWAN_APP_ID>",
                            "" + UserPrefs.getInstance(GameMenuActivity.this).getUserId(),
                            getDeviceIdOrAndroidId(GameMenuActivity.this), GameMenuActivity.this.oaid,"");
                } else {
                    LoginActivity.startForResult(GameMenuActivity.this, 11);
                }
            }
        });
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(GameMenuActivity.this).isLoggedIn()) {
                    SharedPreferences sharedPreferences = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                    String oaid = sharedPreferences.getString("oaid", "");
                    Logger.log("", GameMenuActivity.this.oaid);
                    // The oaid is set on the shared DyAdApi instance before jumpAdList, so the
                    // list opens with the current value.
                    DyAdApi.getDyAdApi().setOAID(GameMenuActivity.this.oaid);

                    DyAdApi.getDyAdApi().jumpAdList(GameMenuActivity.this, "" + UserPrefs.getInstance(GameMenuActivity.this).getUserId(), 0);
                } else {
                    LoginActivity.startForResult(GameMenuActivity.this, 11);
                }
            }
        });
        tooMeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(GameMenuActivity.this).isLoggedIn()) {
                    // TooMeeManager is initialised on every click, with the oaid appended to a
                    // fixed option string, and only then started.
                    TooMeeManager.init(GameMenuActivity.this, "<TOOMEE_APP_ID>",
                            "" + UserPrefs.getInstance(GameMenuActivity.this).getUserId(),
                            "","shield,isfish|oaid,"+GameMenuActivity.this.oaid, null);
                    TooMeeManager.start(GameMenuActivity.this);
                } else {
                    LoginActivity.startForResult(GameMenuActivity.this, 11);
                }
            }
        });

        // Uses the application context; the id comes back through oaidListener, not as a return
        // value.
        new OaidHelper(oaidListener).requestIds(getApplicationContext());

        // On API 29+, this reads oaid right after the request above, so deviceInfo holds whatever
        // the field contains at that moment.
        if (Build.VERSION.SDK_INT <= 28) {
            deviceInfo = getImei(GameMenuActivity.this, 0)+
                ","+getImei(GameMenuActivity.this, 1)+","+getMeid(GameMenuActivity.this);
        }else if (Build.VERSION.SDK_INT > 28) {
            deviceInfo = getDeviceId(GameMenuActivity.this);
        }
    }
}
