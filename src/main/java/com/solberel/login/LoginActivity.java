/*
 * Phone-and-SMS-code login screen that passes user actions to PhoneLoginPresenter and gets results
 * back through the PhoneLoginView callbacks. A successful phone login puts the returned token into
 * the network params as Authorization. It then either starts WXAuthActivity to bind WeChat
 * (request 10), or writes the profile to UserPrefs and asks the presenter for fresh user info.
 * showUserInfo saves that info, marks the user logged in and finishes with RESULT_OK. The WeChat
 * icon starts WXAuthActivity in register mode (request 11) and the protocol link opens
 * ProtocolActivity (request 12); onActivityResult handles each of these request codes. A
 * Handler-driven countdown locks the send-code button, and login is refused until the agreement
 * flag is set.
 */
package com.solberel.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.dm.networklib.NetworkManager;
import com.solberel.R;
import com.solberel.blacklist.BlackListActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.protocol.ProtocolActivity;
import com.solberel.util.StringUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements PhoneLoginView {

    /**
     * Created at the end of onCreate; the click listeners only read it when clicked, which is
     * after onCreate has finished.
     */
    private PhoneLoginPresenter loginPresenter = null;
    private TextView sendCodeButton = null;
    private TextView loginButton = null;
    private EditText phoneEdit = null;
    private EditText codeEdit = null;
    private TextView protocolLink = null;
    private ImageView clearPhoneIcon = null;
    private ImageView wxLoginIcon = null;
    private ImageView agreeCheckIcon = null;
    /**
     * Seconds left on the resend countdown; countdownHandler decrements it once per tick and
     * resets it to 60 when it reaches zero.
     */
    private int countdownSeconds = 60;
    /**
     * Set at start-up from StringUtils.requiresManualAgreement, toggled by the checkbox, and set
     * to true on a RESULT_OK return from the protocol page; the login click does nothing while it
     * is false.
     */
    private boolean agreedToTerms = false;
    /**
     * Phone-login result kept while the WeChat bind screen is open, so its profile and token can
     * be stored when the bind comes back with success.
     */
    private LoginResult pendingLoginInfo = null;

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResult; both launch this screen for a result using the caller's request
     * code.
     */
    public static void start(Activity context, int requestCode) {
        startForResult(context, requestCode);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * Called when a countdown starts; the button stays disabled until enableSendCode runs, either
     * at the end of the countdown or after a failed send.
     */
    public void disableSendCode() {
        sendCodeButton.setTextColor(Color.parseColor("#F0B2B2"));
        sendCodeButton.setClickable(false);
        sendCodeButton.setEnabled(false);
    }

    public void enableSendCode() {
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Only the text and colour change; the disabled state set by disableSendCode is left as it is.
     */
    public void showCountdown(int remainingSeconds) {
        sendCodeButton.setTextColor(Color.parseColor("#F0B2B2"));
        sendCodeButton.setText("重新发送(" + remainingSeconds + "s)");
    }

    @Override
    public void showLoading(String message) {
        super.showLoading(message);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // The checks run in order: a null reply, then code 1007 opens the blacklist page, then any
        // other non-zero code shows the server message; only code 0 reaches the save.
        if (userInfo == null) {
            this.showMessage("获取用户信息失败");
            return;
        }

        if (userInfo.code == 1007) {
            this.onTokenInvalid();
            return;
        }

        if (userInfo.code != 0) {
            this.showMessage(userInfo.msg);
            return;
        }

        // 更新本地用户信息
        UserPrefs.getInstance(getApplicationContext()).saveUserInfo(userInfo);
        UserPrefs.getInstance(LoginActivity.this).login();
        // The caller receives the extra "login_result" = 1 together with RESULT_OK.
        Intent intentData = new Intent();
        intentData.putExtra("login_result", 1);
        this.setResult(RESULT_OK, intentData);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the WeChat bind started from onLoginSuccess, 11 is the WeChat register
        // started by the icon, and 12 is the protocol page.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // 来自绑定微信流程
                int biz = data.getIntExtra("wx_auth_key", -1);
                if (biz == 0) {
                    showMessage("绑定微信失败，请重试");
                    // 移除接口Authorization请求头信息
                    NetworkManager.getInstance().getParams()
                            .put("Authorization", "");
                } else if (biz == 1) {
                    // The profile comes from the phone-login result kept in pendingLoginInfo; the
                    // token falls back to an empty string when the result has none.
                    LoginResult.LoginUserInfo userInfo = pendingLoginInfo.userInfo;
                    UserPrefs.getInstance(LoginActivity.this)
                            .setUserId(userInfo.userId)
                            .setToken(pendingLoginInfo.token == null ? "" : pendingLoginInfo.token.token)
                            .setAlipayAccount(userInfo.alipayAccount)
                            .setAlipayNickname(userInfo.alipayNickname)
                            .setDeviceId(userInfo.deviceId)
                            .setInviteCode(userInfo.inviteCode)
                            .setBlackList(userInfo.blackList)
                            .setDelete(userInfo.isDelete)
                            .setLowerOneCount(userInfo.lowerOneCount)
                            .setLowerTwoCount(userInfo.lowerTwoCount)
                            .setNickName(userInfo.nickName)
                            .setPhone(userInfo.phone)
                            .setAvatar(userInfo.avatar)
                            .setUpperUserId(userInfo.upperUserId)
                            .setWxNickName(userInfo.wxNickName)
                            .setWxOpenId(userInfo.wxOpenId)
                            .setWxUnionId(userInfo.wxUnionId)
                            .setIsActive(userInfo.isActive)
                            .setMemOrMaster(userInfo.memOrMaster)
                            .setSuperMaster(userInfo.superMaster);

                    // 向服务器请求最新的用户信息
                    loginPresenter.fetchUserInfo();
                }
            } else if (resultCode == RESULT_CANCELED) {
                this.showMessage("已取消绑定微信");
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // 来自登录注册流程
                int biz = data.getIntExtra("wx_auth_key", -1);
                if (biz == 0) {
                    showMessage("绑定微信失败，请重试");
                    // 移除接口Authorization请求头信息
                    NetworkManager.getInstance().getParams()
                            .put("Authorization", "");
                } else if (biz == 1) {
                    // 向服务器请求最新的用户信息
                    loginPresenter.fetchUserInfo();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling the register flow also closes this screen with RESULT_CANCELED,
                // whereas cancelling a bind under request 10 keeps this screen open.
                this.showMessage("已取消绑定微信");
                Intent intentData = new Intent();
                this.setResult(RESULT_CANCELED, intentData);
                finish();
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                // 来自打开用户协议和隐私政策
                agreedToTerms = true;
                agreeCheckIcon.setImageResource(R.mipmap.lg_pic_agree_selected);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);

        protocolLink = findViewById(R.id.login_cb_txt_link);
        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开用户协议和隐私协议
                ProtocolActivity.startForResult(LoginActivity.this, 12);
            }
        });

        sendCodeButton = findViewById(R.id.login_txt_send_code);
        loginButton = findViewById(R.id.login_btn_login);
        phoneEdit = findViewById(R.id.login_edit_phone);
        codeEdit = findViewById(R.id.login_edit_code);
        wxLoginIcon = findViewById(R.id.login_img_wechat);
        agreeCheckIcon = findViewById(R.id.login_img_agree);
        agreeCheckIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and the checkbox image together so the two stay in step.
                if (!agreedToTerms) {
                    agreedToTerms = true;
                    agreeCheckIcon.setImageResource(R.mipmap.lg_pic_agree_selected);
                } else {
                    agreedToTerms = false;
                    agreeCheckIcon.setImageResource(R.mipmap.lg_pic_agree_normal);
                }
            }
        });

        clearPhoneIcon = findViewById(R.id.login_edit_phone_clear);
        clearPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw phone text goes to the presenter with no check here.
                loginPresenter.sendCode(phoneEdit.getText().toString());
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only agreement is checked here; an empty phone or code is still sent to the
                // presenter.
                if (!agreedToTerms) {
                    Toast.makeText(LoginActivity.this, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }

                loginPresenter.loginByPhone(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        });

        // 微信登录/注册
        wxLoginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXAuthActivity.startRegister(LoginActivity.this, 11);
            }
        });

        // This watcher and the one on codeEdit run the same check, so the button's look shows
        // whether both fields are non-empty whichever field changed; the button stays clickable in
        // both looks.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    loginButton.setBackgroundResource(R.mipmap.lg_btn_login_normal);
                    loginButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    loginButton.setBackgroundResource(R.mipmap.lg_btn_login_selected);
                    loginButton.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    loginButton.setBackgroundResource(R.mipmap.lg_btn_login_normal);
                    loginButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    loginButton.setBackgroundResource(R.mipmap.lg_btn_login_selected);
                    loginButton.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        // 根据本地记录设置协议勾选状态
        boolean isAgree = StringUtils.requiresManualAgreement(this);
        if (isAgree) {
            agreedToTerms = false;
            agreeCheckIcon.setImageResource(R.mipmap.lg_pic_agree_normal);
        } else {
            agreedToTerms = true;
            agreeCheckIcon.setImageResource(R.mipmap.lg_pic_agree_selected);
        }

        // Created last, after every view it reports to has been found.
        loginPresenter = new PhoneLoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes pending countdown ticks so the handler does not update views after the activity
        // is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        loginPresenter.unsubscribe();
    }

    @Override
    public void onSendCodeSuccess(BindPhoneResult bindPhoneResult) {
        // The server message is shown for any code; a non-zero code re-enables sending at once.
        showMessage(bindPhoneResult.msg);
        if (bindPhoneResult.code != 0) {
            enableSendCode();
        } else {
            // 开始倒计时
            disableSendCode();
            // The first tick runs immediately, so the button moves from idle straight to showing
            // 59 seconds.
            countdownHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onTokenInvalid() {
        // Launched with request code 1, which onActivityResult here does not handle.
        BlackListActivity.start(this, 1);
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        // The message is shown before any other check, so a failure message still appears when the
        // method then returns early.
        if (!StringUtils.isEmpty(loginResult.msg)) {
            showMessage(loginResult.msg);
        }

        // A missing user or a non-zero code stops here with nothing stored and no header set.
        if (loginResult.userInfo == null) {
            return;
        }

        if (loginResult.code != 0) {
            return;
        }

        // 向请求头添加Authorization
        NetworkManager.getInstance()
                .getParams()
                .put("Authorization", loginResult.token == null ? "" : loginResult.token.token);

        pendingLoginInfo = loginResult;
        // 未绑定微信，进入绑定微信流程
        if (StringUtils.isEmpty(pendingLoginInfo.wxOpenId)) {
            WXAuthActivity.startBind(LoginActivity.this, 10);
        } else {
            // 已绑定微信信息，登录后获取最新的用户信息
            LoginResult.LoginUserInfo userInfo = pendingLoginInfo.userInfo;
            UserPrefs.getInstance(LoginActivity.this)
                    .setUserId(userInfo.userId)
                    .setToken(pendingLoginInfo.token == null ? "" : pendingLoginInfo.token.token)
                    .setAlipayAccount(userInfo.alipayAccount)
                    .setAlipayNickname(userInfo.alipayNickname)
                    .setDeviceId(userInfo.deviceId)
                    .setInviteCode(userInfo.inviteCode)
                    .setBlackList(userInfo.blackList)
                    .setDelete(userInfo.isDelete)
                    .setLowerOneCount(userInfo.lowerOneCount)
                    .setLowerTwoCount(userInfo.lowerTwoCount)
                    .setNickName(userInfo.nickName)
                    .setPhone(userInfo.phone)
                    .setAvatar(userInfo.avatar)
                    .setUpperUserId(userInfo.upperUserId)
                    .setWxNickName(userInfo.wxNickName)
                    .setWxOpenId(userInfo.wxOpenId)
                    .setWxUnionId(userInfo.wxUnionId)
                    .setIsActive(userInfo.isActive)
                    .setMemOrMaster(userInfo.memOrMaster)
                    .setSuperMaster(userInfo.superMaster);

            // 向服务器请求最新的用户信息
            loginPresenter.fetchUserInfo();
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so ticks run on the
     * main looper; message 1 posts itself again every 1000 ms until the count is used up.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Starting from 60, ticks show 59 down to 0, one per second; the next tick
                    // then sees 0, re-enables the button and resets the count, about 60 seconds
                    // after the send.
                    if (countdownSeconds <= 0) {
                        enableSendCode();
                        countdownSeconds = 60;
                        // Returning without posting another message ends the loop.
                        return false;
                    }

                    countdownSeconds -= 1;
                    showCountdown(countdownSeconds);
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
            return false;
        }
    });
}
