/*
 * Runs a phone-number login screen that is opened for a result. The user must accept the protocol,
 * type a number and tap next, which hands the number to LoginPresenter. The presenter answers
 * through the LoginView callbacks. onLoginResponse puts the access token on the shared HTTP
 * client, caches the returned user fields in UserManager and asks the presenter for user info.
 * onUserInfoResult then opens the blacklist screen, shows an error, or saves the info and finishes
 * with RESULT_OK. The protocolAccepted flag is shared by the checkbox, the next button and the
 * user-protocol result.
 */
package com.solberel.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.http.HttpClient;
import com.solberel.R;
import com.solberel.blacklist.BlackListActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog2;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserManager;
import com.solberel.protocol.UserProtocolActivity;
import com.solberel.util.CommonUtils;
import com.solberel.web.ThirdWebActivity;

public class LoginSpActivity extends BaseActivity implements LoginView {

    /**
     * Built at the end of onCreate and released in onDestroy; click listeners use it, and clicks
     * can only arrive after onCreate returns.
     */
    private LoginPresenter presenter = null;

    private TextView titleText = null;
    private TextView nextButton = null;

    private EditText phoneInput = null;
    private EditText hintInput = null;
    private TextView protocolText = null;
    private TextView privacyText = null;
    private TextView userProtocolText = null;
    // 权限提示
    private RelativeLayout permissionTip = null;
    private ImageView phoneInputClear = null;
    private ImageView protocolStatusButton = null;

    /**
     * Extra key that carries the value 1 in the result intent after a successful login.
     */
    public static final String LOGIN_RESULT_EXTRA = "login_result";

    private int countdownSeconds = 60;

    /**
     * Gate for the next button. It is seeded from CommonUtils in onCreate, flipped by the
     * checkbox, and forced true when the user-protocol screen returns RESULT_OK.
     */
    private boolean protocolAccepted = false;

    /**
     * Kept from the last response that passed the userDetail and code checks, so its token can be
     * read while caching user fields.
     */
    private LoginResult loginResult = null;

    /**
     * Only REQUEST_CODE_USER_PROTOCOL is acted on in onActivityResult; the other codes are passed
     * on to the superclass call alone.
     */
    public static final int REQUEST_CODE_BLACKLIST = 1;
    public static final int REQUEST_CODE_PRIVACY_POLICY = 10;
    public static final int REQUEST_CODE_SETTINGS = 11;
    public static final int REQUEST_CODE_USER_PROTOCOL = 12;

    /**
     * On success the caller gets RESULT_OK with LOGIN_RESULT_EXTRA set to 1 in its own
     * onActivityResult.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginSpActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResult, but also puts taskID under the "taskId" extra.
     */
    public static void startForResultWithTask(Activity context, int requestCode, String taskID) {
        Intent intent = new Intent(context, LoginSpActivity.class);
        intent.putExtra("taskId", taskID);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result ticks the box. Any other result leaves the flag as it was, so a cancel
        // never unticks a box the user had already ticked.
        if (requestCode == REQUEST_CODE_USER_PROTOCOL) {
            if (resultCode == RESULT_OK) {
                protocolAccepted = true;
                protocolStatusButton.setImageResource(R.drawable.login_user_protocol_status_selected);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sp);

        initTitleBar();

        permissionTip = findViewById(R.id.permission_tip);

        protocolText = findViewById(R.id.protocol_text);
        privacyText = findViewById(R.id.privacy_text);
        userProtocolText = findViewById(R.id.user_protocol_text);
        // Opens the privacy policy in an in-app web page with a fixed address and the title 隐私政策.
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.app-site.example/policy_android.html";
                ThirdWebActivity.start(LoginSpActivity.this, "隐私政策", url);
            }
        });

        userProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProtocolActivity.start(LoginSpActivity.this);
            }
        });

        nextButton = findViewById(R.id.next_btn);
        phoneInput = findViewById(R.id.phone_input);

        protocolStatusButton = findViewById(R.id.protocol_status_btn);
        // Toggles the flag and swaps the icon to match. The change is not stored here, so the next
        // launch starts again from CommonUtils.isProtocolAccepted.
        protocolStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!protocolAccepted) {
                    protocolAccepted = true;
                    protocolStatusButton.setImageResource(R.drawable.login_user_protocol_status_selected);
                } else {
                    protocolAccepted = false;
                    protocolStatusButton.setImageResource(R.drawable.login_protocal_unread);
                }
            }
        });

        phoneInputClear = findViewById(R.id.phone_input_clear);
        phoneInputClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number itself is not checked here; an empty string goes to presenter.login
                // as is.
                if (!protocolAccepted) {
                    Toast.makeText(LoginSpActivity.this, "请先同意用户协议和隐私政策", Toast.LENGTH_LONG).show();
                    return;
                }
                presenter.login(phoneInput.getText().toString());
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only restyles the button: non-empty text gives the available background with
                // dark #333333 text, and empty text gives the default background with white text.
                // The button stays clickable either way.
                if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                    nextButton.setBackgroundResource(R.drawable.login_next_btn_avaible);
                    nextButton.setTextColor(Color.parseColor("#333333"));
                } else {
                    nextButton.setBackgroundResource(R.drawable.login_next_btn);
                    nextButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        // Runs after the listeners are wired, so the icon matches the stored state before the user
        // can touch it; it overrides the field's false default.
        protocolAccepted = CommonUtils.isProtocolAccepted(this);
        if (!protocolAccepted) {
            protocolStatusButton.setImageResource(R.drawable.login_protocal_unread);
        } else {
            protocolStatusButton.setImageResource(R.drawable.login_user_protocol_status_selected);
        }

        // 创建Presenter
        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the constructor call in onCreate.
        presenter.destroy();
    }

    @Override
    public void openBlacklist() {
        BlackListActivity.startForResult(this, REQUEST_CODE_BLACKLIST);
    }

    @Override
    public void resetState() {
        super.resetState();
    }

    @Override
    public void onLoginResponse(@NonNull LoginResult result) {
        // The server message is shown whenever it is non-empty, even on success. Processing then
        // stops unless userDetail is present and code is 0. For example, code 0 with a null
        // userDetail shows the message and does nothing more.
        if (!CommonUtils.isEmpty(result.message)) {
            showToast(result.message);
        }
        if (result.userDetail == null) {
            return;
        }
        if (result.code != 0) {
            return;
        }

        HttpClient httpClient = NetworkManager.getInstance().getHttpClient();

        // Later requests through this shared client carry the token. A null tokenInfo sets the
        // header to an empty string.
        httpClient.addHeader("Authorization", result.tokenInfo == null ? "" : result.tokenInfo.accessToken);

        loginResult = result;
        // 缓存获取到的用户信息
        LoginResult.UserDetail userDetail = result.userDetail;
        // Each field of userDetail, plus the access token, is passed in turn to the UserManager
        // instance. Each call returns the manager, which lets the chain go on.
        UserManager.getInstance(this)
                .W0(userDetail.a)
                .setAccessToken(loginResult.tokenInfo == null ? "" : loginResult.tokenInfo.accessToken)
                .G0(userDetail.b)
                .H0(userDetail.c)
                .M0(userDetail.d)
                .b1(userDetail.e)
                .e1(userDetail.f)
                .f1(userDetail.g)
                .U1(userDetail.h)
                .o1(userDetail.i)
                .s1(userDetail.j)
                .X0(userDetail.k)
                .A1(userDetail.l)
                .x1(userDetail.m)
                .K0(userDetail.n)
                .S1(userDetail.o)
                .b2(userDetail.p)
                .c2(userDetail.q)
                .d2(userDetail.z)
                .X1(userDetail.r)
                .Z1(userDetail.s)
                .c1(userDetail.t)
                .i1(userDetail.u)
                .l1(userDetail.v);

        // Second step of login; its answer arrives in onUserInfoResult.
        presenter.requestUserInfo();
    }

    public void onCountdownTick(int counter) {
    }

    @Override
    public void onLoginEvent(LoginEvent result) {
    }

    @Override
    public void showToast(String err) {
        Toast.makeText(this, err, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String text) {
        super.showMessage(text);
    }

    @Override
    public void onUserInfoResult(UserInfoBean userInfoBean) {
        // 获取用户信息
        if (userInfoBean == null) {
            showToast("获取用户信息失败");
        } else {
            // Code 1007 opens the blacklist screen and leaves this screen open. Any other non-zero
            // code shows the server message and also keeps the screen open for another try.
            if (userInfoBean.code == 1007) {
                // 被拉黑
                openBlacklist();
            } else if (userInfoBean.code != 0) {
                showToast(userInfoBean.message);
            } else {
                // On code 0 the info is saved and onLoginSuccess is called before the result is
                // set and the screen closes.
                UserManager.getInstance(getApplicationContext()).saveUserInfo(userInfoBean);
                UserManager.getInstance(this).onLoginSuccess();

                Intent intent = new Intent();
                intent.putExtra(LOGIN_RESULT_EXTRA, 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The tip is hidden whatever the outcome.
        permissionTip.setVisibility(View.GONE);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. A null or empty array counts as a refusal, the
        // same as a denial.
        if (grantResults == null ||
                grantResults.length == 0 ||  grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // 记录下当前的弹框时间
            SharedPreferences prefs = getSharedPreferences("user_preferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The refusal time goes under last_permission_time in the private user_preferences
            // file; commit writes it synchronously.
            editor.putLong("last_permission_time", System.currentTimeMillis());
            editor.commit();

            // When Android reports that no rationale should be shown after a denial, asking again
            // will not bring up the system prompt, so the dialog offers the settings page.
            // Otherwise the screen just closes with a toast.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginSpActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                ConfirmDialog2 confirmDialog = new ConfirmDialog2(LoginSpActivity.this);
                confirmDialog.setNegativeButton("暂不开启");
                confirmDialog.setPositiveButton("前往开启");
                confirmDialog.setMessage("为了功能的正常使用，请到系统相关设置中手动开启：通话状态权限", new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        // finish does not destroy the activity at once, so the toast that follows
                        // still shows.
                        finish();
                        showToast("为了向您在登陆后提供专业而定制的服务，提高您的使用体验，请先开启'通话状态'权限");
                    }

                    @Override
                    public void onConfirm() {
                        // If opening settings throws, the exception is swallowed and finish is
                        // skipped, so the login screen stays open.
                        try {
                            // 打开应用的设置页面，手动开启权限
                            com.huantansheng.easyphotos.j.h.a_2.a(LoginSpActivity.this, getPackageName());
                            finish();
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                finish();
                showToast("为了向您在登陆后提供专业而定制的服务，提高您的使用体验，请先开启'通话状态'权限");
            }
        }
    }

    public void onPermissionGranted() {

    }

    public void onPermissionDenied() {

    }
}
