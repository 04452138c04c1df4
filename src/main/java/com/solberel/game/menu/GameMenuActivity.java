/*
 * Builds a menu of offerwall entry points beside the user's level, level name, income bonus and
 * experience bar, and routes each tap, or a wall name passed in the intent, to the matching SDK
 * launcher. onCreate paints cached level values from UserManager, then asks WallHelper for fresh
 * ones, which onLevelLoaded writes back to UserManager. Each launcher needs a login, otherwise it
 * opens LoginActivity for a result, and it passes the account id, falling back to the user id when
 * that is empty. The oaid field is filled by initOaid, possibly asynchronously, and deviceIds is
 * rebuilt before the walls that use it.
 */
package com.solberel.game.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.point.DzAdsDemoeManager;
import com.bumptech.glide.Glide;
import com.duoyou.task.openapi.DyAdApi;
import com.fc.tjcpl.sdk.TJSDK;
import com.jhl.wall.helper.JhlAdvertPage;
import com.jhl.wall.helper.JhlPageConfig;
import com.lk.oaid.ErrorCode;
import com.lk.oaid.IGetter;
import com.lk.oaid.OAIDHelper;
import com.jalnolio.workwall.util.WorkWallPage;
import com.solberel.R;
import com.solberel.bean.GameLevelBean;
import com.solberel.common.BaseActivity;
import com.solberel.common.user.UserManager;
import com.solberel.game.detail.GameLevelDetailActivity;
import com.solberel.util.AppLogger;
import com.solberel.util.DeviceUtils;
import com.solberel.login.LoginActivity;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import java.lang.reflect.Method;
import java.math.BigDecimal;

public class GameMenuActivity extends BaseActivity implements LevelCallback {

    /**
     * Intent extra naming a wall to open straight away; onCreate recognises duoyou, taojin,
     * xianwan, xiangwan, dianzhuan and juhaoliang and ignores any other value.
     */
    public static final String EXTRA_GAME_NAME = "gamename";
    /**
     * Request code 11, passed to LoginActivity by every launcher and by the level-detail button
     * when no user is logged in.
     */
    public static final int LOGIN_REQUEST_CODE = 0x0b;
    private ImageView game1Btn = null;
    private ImageView game2Btn = null;
    private ImageView game3Btn = null;
    private ImageView game4Btn = null;
    private ImageView game5Btn = null;
    private ImageView dzBtn = null;
    private ImageView xiangwanBtn = null;

    private LinearLayout h1Wrapper = null;
    private LinearLayout h2Wrapper = null;
    private LinearLayout h3Wrapper = null;
    private LinearLayout h4Wrapper = null;
    private LinearLayout h5Wrapper = null;

    private ImageView xwBtn = null;

    private TextView levelText = null;
    private TextView levelName = null;

    private TextView levelDetailBtn = null;
    private TextView incomeMarkup = null;

    private ProgressBar progressBar = null;

    /**
     * Created in onCreate with this activity; loadGameLevel is called there and again in every
     * onResume.
     */
    private WallHelper wallHelper = null;

    private String gameName = "";

    /**
     * On API 28 and below, the IMEI of slots 0 and 1 and the MEID joined by commas, so slot 0
     * reading "A" with the rest unreadable gives "A,,"; above that, whatever getDeviceIdentifier
     * returns.
     */
    private String deviceIds = "";

    /**
     * Starts empty and is set by initOaid, which on API 29+ happens in a callback that can arrive
     * after onCreate has already used the field.
     */
    private String oaid = "";

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, GameMenuActivity.class));
    }

    /**
     * Opens the menu and makes it launch the named wall at the end of onCreate; for example
     * "taojin" runs openTjGame.
     */
    public static void launchWithGame(Activity activity, String gameName) {
        Intent intent = new Intent(activity, GameMenuActivity.class);
        intent.putExtra(EXTRA_GAME_NAME, gameName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_menu);

        initTitleBar();

        // Null when started through launch(); the TextUtils.isEmpty check further down treats null
        // like empty.
        gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);

        h1Wrapper = (LinearLayout)findViewById(R.id.h1_wrapper);
        h2Wrapper = (LinearLayout)findViewById(R.id.h2_wrapper);
        h3Wrapper = (LinearLayout)findViewById(R.id.h3_wrapper);
        h4Wrapper = (LinearLayout)findViewById(R.id.h4_wrapper);
        h5Wrapper = (LinearLayout)findViewById(R.id.h5_wrapper);

        game3Btn = (ImageView) findViewById(R.id.game_3_btn);
        game5Btn = (ImageView) findViewById(R.id.game_5_btn);
        xwBtn = (ImageView) findViewById(R.id.game_xw_btn);

        dzBtn = (ImageView)findViewById(R.id.game_dz_btn);
        xiangwanBtn = (ImageView)findViewById(R.id.game_xiangwan_btn);

        levelText = (TextView) findViewById(R.id.level_text);
        levelName = (TextView) findViewById(R.id.level_name);
        incomeMarkup = (TextView) findViewById(R.id.income_markup);
        levelDetailBtn = (TextView) findViewById(R.id.level_detail_btn);

        // Cached values are shown only when they differ from -1, -1d and the empty name, so
        // otherwise the layout's own text stays until onLevelLoaded fills it.
        if (UserManager.getInstance(this).getLevel() != -1) {
            levelText.setText("LV" + UserManager.getInstance(this).getLevel());
        }
        if (UserManager.getInstance(this).getIncomeRate() != -1d) {
            // The rate is a multiplier turned into a bonus percentage: 1.25 gives "125.0", minus
            // 100 is 25.0 at one decimal, shown as "25.0%". Going through String.valueOf keeps
            // BigDecimal from taking the double's full binary expansion.
            incomeMarkup.setText(new BigDecimal(String.valueOf(UserManager.getInstance(this).getIncomeRate() * 100)).subtract(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_HALF_DOWN) + "%");
        }
        if (!UserManager.getInstance(this).getLevelName().equals("")) {
            levelName.setText(UserManager.getInstance(this).getLevelName());
        }
        // Constructed with this activity; because onResume follows onCreate, a fresh start calls
        // loadGameLevel twice.
        wallHelper = new WallHelper(this);
        wallHelper.loadGameLevel();
        levelDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level details need a login; without one the user is sent to LoginActivity with
                // the shared request code.
                if (UserManager.getInstance(GameMenuActivity.this).isLoggedIn()) {
                    GameLevelDetailActivity.start(GameMenuActivity.this);
                } else {
                    LoginActivity.launchForResult(GameMenuActivity.this, LOGIN_REQUEST_CODE);
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress);


        if (TextUtils.equals("all", "xianwan")) {
            h1Wrapper.setVisibility(View.GONE);
            h2Wrapper.setVisibility(View.GONE);
            h3Wrapper.setVisibility(View.GONE);
            h4Wrapper.setVisibility(View.GONE);
            game3Btn.setVisibility(View.GONE);
            game5Btn.setVisibility(View.GONE);

            dzBtn.setVisibility(View.GONE);
            xiangwanBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals("all", "taojin")) {
            h1Wrapper.setVisibility(View.GONE);
            h2Wrapper.setVisibility(View.GONE);
            h3Wrapper.setVisibility(View.GONE);
            h4Wrapper.setVisibility(View.GONE);
            game3Btn.setVisibility(View.GONE);
            xwBtn.setVisibility(View.GONE);

            dzBtn.setVisibility(View.GONE);
            xiangwanBtn.setVisibility(View.GONE);
        }
        game3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDuoyouGame();
            }
        });

        // Glide plays the animated banner into the Taojin button, tied to this activity's
        // lifecycle.
        Glide.with(this)
                .load(R.drawable.taojin_game_banner_gif)
                .into(game5Btn);

        game5Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTjGame();
            }
        });

        xwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXianwanGame();
            }
        });
        dzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDianzhuanGame();
            }
        });
        xiangwanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXiangwanGame();
            }
        });

        // On API 29+ this reads the oaid field before initOaid has run, so deviceIds is empty at
        // this point; the Xianwan and Xiangwan launchers rebuild it before use.
        if (Build.VERSION.SDK_INT <= 28) {//Android 9
            deviceIds = getImeiForSlot(this, 0) + "," + getImeiForSlot(this, 1) + "," + getMeid(this);
        } else {
            deviceIds = getDeviceIdentifier(this);
        }

        // Runs before the intent-driven launch below. On API 29+ the OAID arrives asynchronously,
        // so a wall opened here may still see an empty oaid, except Duoyou, which falls back to
        // the value stored by an earlier callback.
        initOaid();

        if (!TextUtils.isEmpty(gameName)) {
            if (TextUtils.equals(gameName, "duoyou")) {
                openDuoyouGame();
            } else if (TextUtils.equals(gameName, "taojin")) {
                openTjGame();
            } else if (TextUtils.equals(gameName, "xianwan")) {
                openXianwanGame();
            } else if (TextUtils.equals(gameName, "xiangwan")) {
                openXiangwanGame();
            } else if (TextUtils.equals(gameName, "dianzhuan")) {
                openDianzhuanGame();
            } else if (TextUtils.equals(gameName, "juhaoliang")) {
                openJuhaoliangPage();
            }
        }

        bindJhlIconClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the level whenever the screen comes back to the front, for example after
        // LoginActivity or a wall closes, so the display reflects changes made meanwhile.
        wallHelper.loadGameLevel();
    }

    /**
     * Calls TelephonyManager.getImei(int) by reflection with the slot index; any exception, such
     * as a missing permission or method, yields an empty string.
     */
    public static String getImeiForSlot(Context context, int slotId) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method method = telephonyManager.getClass().getMethod("getImei", parameter);
            Object[] obj = new Object[1];
            obj[0] = slotId;
            imei = (String) method.invoke(telephonyManager, obj);
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getMeid(Context context) {
        String meid = "";
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeclaredMethod only finds getMeid when it is declared on the runtime
            // TelephonyManager class itself; any Throwable or a null result leaves the empty
            // string.
            Method getMeid = mTelephonyManager.getClass().getDeclaredMethod("getMeid");
            meid = (String) getMeid.invoke(mTelephonyManager);
            if (meid == null) {
                meid = "";
            }
        } catch (Throwable e) {

        }
        return meid;
    }

    private void openTjGame() {
        // Taojin's SDK is initialised on every launch with the account id, or the user id when no
        // account id is stored, then shown with the current oaid, which may still be empty.
        if (UserManager.getInstance(this).isLoggedIn()) {
            if (TextUtils.isEmpty(UserManager.getInstance(this).getAccountId())) {
                TJSDK.init("YOUR_TJ_APP_ID", "YOUR_TJ_APP_KEY", UserManager.getInstance(this).getUserId() + "");
            } else {
                TJSDK.init("YOUR_TJ_APP_ID", "YOUR_TJ_APP_KEY", UserManager.getInstance(this).getAccountId() + "");
            }
            TJSDK.show(this, oaid);
        } else {
            LoginActivity.launchForResult(this, LOGIN_REQUEST_CODE);
        }
    }

    private void openDianzhuanGame() {
        if (UserManager.getInstance(this).isLoggedIn()) {
            // Same account-or-user-id choice as the other walls, set on the Dianzhuan manager
            // together with the oaid before its list opens.
            DzAdsDemoeManager.getInstance().setUserId(TextUtils.isEmpty(UserManager.getInstance(this).getAccountId()) ? UserManager.getInstance(this).getUserId() + "" : UserManager.getInstance(this).getAccountId() + "");
            DzAdsDemoeManager.getInstance().setOaid(oaid);
            DzAdsDemoeManager.getInstance().openAdList(this);
        } else {
            LoginActivity.launchForResult(this, LOGIN_REQUEST_CODE);
        }
    }

    private void openDuoyouGame() {
        if (UserManager.getInstance(this).isLoggedIn()) {
            SharedPreferences prefs = getSharedPreferences("user_preferences", MODE_PRIVATE);
            // If initOaid's callback has not filled the field yet, the OAID persisted under "oaid"
            // by an earlier callback is used; when both are empty an empty OAID is sent.
            oaid = TextUtils.isEmpty(oaid) ? prefs.getString("oaid", "") : oaid;
            AppLogger.log("【duoyou oaid】", oaid);
            DyAdApi.getDyAdApi().setOAID(oaid);

            if (TextUtils.isEmpty(UserManager.getInstance(this).getAccountId())) {
                DyAdApi.getDyAdApi().jumpAdList(this, UserManager.getInstance(this).getUserId() + "", 0);
            } else {
                DyAdApi.getDyAdApi().jumpAdList(this, UserManager.getInstance(this).getAccountId() + "", 0);
            }
        } else {
            LoginActivity.launchForResult(this, LOGIN_REQUEST_CODE);
        }
    }

    private void openXianwanGame() {
        if (UserManager.getInstance(this).isLoggedIn()) {
            // Rebuilt on each launch because the value from onCreate may predate the OAID or a
            // granted phone permission.
            if (Build.VERSION.SDK_INT <= 28) {//Android 9
                deviceIds = getImeiForSlot(this, 0) + "," + getImeiForSlot(this, 1) + "," + getMeid(this);
            } else {
                deviceIds = getDeviceIdentifier(this);
            }


            if (TextUtils.isEmpty(UserManager.getInstance(this).getAccountId())) {
                // On API 28 and below this passes the comma-joined IMEI/MEID string as msaOAID;
                // above it, the OAID obtained through getDeviceIdentifier.
                XWADPage.jumpToAD(new XWADPageConfig.Builder(UserManager.getInstance(this).getUserId() + "")
                        .pageType(0)
                        .msaOAID(deviceIds)
                        .build());
            } else {
                XWADPage.jumpToAD(new XWADPageConfig.Builder(UserManager.getInstance(this).getAccountId() + "")
                        .pageType(0)
                        .msaOAID(deviceIds)
                        .build());
            }
        } else {
            LoginActivity.launchForResult(this, LOGIN_REQUEST_CODE);
        }
    }

    private void openXiangwanGame() {
        if (UserManager.getInstance(this).isLoggedIn()) {
            if (Build.VERSION.SDK_INT <= 28) {//Android 9
                deviceIds = getImeiForSlot(this, 0) + "," + getImeiForSlot(this, 1) + "," + getMeid(this);
            } else {
                deviceIds = getDeviceIdentifier(this);
            }

            if (TextUtils.isEmpty(UserManager.getInstance(this).getAccountId())) {
                // On API 28 and below the getDeviceIdentifier call here may raise the phone-state
                // permission prompt and return an empty string; the last argument is the
                // FileProvider authority handed to the wall.
                WorkWallPage.jumpToWall(this, "YOUR_XW_PID", "YOUR_XW_APP_KEY", UserManager.getInstance(this).getUserId() + "", getDeviceIdentifier(this), deviceIds, "com.solberel.workwall.fileprovider");
            } else {
                WorkWallPage.jumpToWall(this, "YOUR_XW_PID", "YOUR_XW_APP_KEY", UserManager.getInstance(this).getAccountId() + "", getDeviceIdentifier(this), deviceIds, "com.solberel.workwall.fileprovider");
            }
        } else {
            LoginActivity.launchForResult(this, LOGIN_REQUEST_CODE);
        }
    }

    /**
     * On API 28 and below returns the telephony device id, but if the phone-state permission is
     * missing and no request time is stored or the stored one is over two days old (172,800,000
     * ms), it requests PERMISSIONS and returns an empty string. On API 29+ it returns the oaid
     * field as it stands.
     */
    public String getDeviceIdentifier(Context mContext) {
        SharedPreferences prefs = getSharedPreferences("user_preferences", MODE_PRIVATE);
        long lastRequestTime = prefs.getLong("last_permission_time_", 0L);
        String deviceId = "";
        if (Build.VERSION.SDK_INT <= 28) {//Android 9
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            long currentTime = System.currentTimeMillis();
            // ask for the permission again at most once every two days
            if ((lastRequestTime == 0
                    || currentTime - lastRequestTime > 2 * 24 * 60 * 60 * 1000)
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != 0) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1000);
                return deviceId;
            }
            // Reached when the permission is granted, or when it is missing but the stored request
            // time falls inside the two-day window.
            deviceId = tm.getDeviceId();
        } else {
            deviceId = oaid;
        }
        return deviceId;
    }

    /**
     * Requested together under code 1000 by getDeviceIdentifier; the storage permissions are asked
     * for alongside READ_PHONE_STATE.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public void onError(String err) {
        // LevelCallback errors are shown to the user through BaseActivity's showMessage.
        showMessage(err);
    }

    @Override
    public void onLevelLoaded(GameLevelBean gameLevelBean) {
        // Cached first so the next onCreate can paint these values before a new load answers; each
        // setter returns the object on which the next is called.
        UserManager.getInstance(this).setLevel(gameLevelBean.level).setLevelName(gameLevelBean.levelName).setIncomeRate(gameLevelBean.incomeRate);
        levelText.setText("LV" + gameLevelBean.level);
        levelName.setText(gameLevelBean.levelName);
        // Reads back the rate just stored and applies the same percentage formula as onCreate.
        incomeMarkup.setText(new BigDecimal(String.valueOf(UserManager.getInstance(this).getIncomeRate() * 100)).subtract(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_HALF_DOWN) + "%");
        // Percent of the way from minExp to maxExp, rounded up, computed in doubles to avoid
        // integer division: current 150, min 100, max 300 gives 50/200 = 25; current 101 gives
        // 0.5, shown as 1.
        progressBar.setProgress((int) Math.ceil(((double) gameLevelBean.currentExp - gameLevelBean.minExp) / (gameLevelBean.maxExp - (double) gameLevelBean.minExp) * 100));
    }

    /**
     * 获取 DeviceId 兼容 Android 10
     * 要区关联权限
     */
    public String getDeviceIdSafe(Context mContext) {
        // Unlike getDeviceIdentifier it never prompts: with the permission it reads the telephony
        // id, on API 29+ an empty result falls back to ANDROID_ID, and any exception falls back to
        // ANDROID_ID on every version.
        if (mContext == null) {
            return "";
        }
        String deviceId = "";
        try {
            int check = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && check == 0) {
                deviceId = tm.getDeviceId();
            }
            if (TextUtils.isEmpty(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    private void initOaid() {
        // On API 29+ the OAID comes from OAIDHelper's callback, which sets the field and commits
        // it synchronously to user_preferences so openDuoyouGame can reuse it in later sessions.
        // On error only a log line is written and the field keeps its value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {(new OAIDHelper()).getOaid(getApplication(), new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    AppLogger.log(GameMenuActivity.class.getSimpleName(), "getOAID success，oaid:" + oaid);
                    GameMenuActivity.this.oaid = oaid;
                    SharedPreferences.Editor editor = getSharedPreferences("user_preferences", MODE_PRIVATE).edit();
                    editor.putString("oaid", oaid);
                    editor.commit();
                }

                @Override
                public void onOAIDGetError(ErrorCode errorCode, Exception error) {
                    AppLogger.log(GameMenuActivity.class.getSimpleName(), "getOAID err，errorCode:" + errorCode);
                }
            });
        } else {
            // Below API 29 the value is read synchronously, so it is ready before any launch at
            // the end of onCreate.
            oaid = DeviceUtils.getOaid(this);
        }
    }

    private void bindJhlIconClick(){
        // The Juhaoliang icon is wired separately from the other buttons, through a method
        // reference.
        findViewById(R.id.iv_jhl_game).setOnClickListener(this::onJhlIconClick);
    }

    private void onJhlIconClick(View v){
        openJuhaoliangPage();
    }

    private void openJuhaoliangPage(){
        if (UserManager.getInstance(this).isLoggedIn()) {
            // Starts from the user id and switches to the account id when one is stored, the same
            // choice the other launchers make.
            String account = String.valueOf(UserManager.getInstance(this).getUserId());
            if (!TextUtils.isEmpty(UserManager.getInstance(this).getAccountId())) {
                account = UserManager.getInstance(this).getAccountId();
            }

            // An empty or null oaid is sent as an empty string.
            JhlAdvertPage.jumpToAD(new JhlPageConfig.Builder(account)
                    .pageType(0)
                    .msaOAID(TextUtils.isEmpty(oaid) ? "" : oaid)
                    .build());
        } else {
            LoginActivity.launchForResult(this, LOGIN_REQUEST_CODE);
        }
    }
}
