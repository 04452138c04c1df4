/*
 * WeChat authorization screen, opened by startBind or startRegister with a mode string that is
 * passed to WechatPresenter. The button sends a SendAuth request through the WeChat SDK. onResume
 * reads the "wx_auth_code" preference and hands any code to the presenter. That preference is
 * cleared in onCreate, onStop and onDestroy, so onResume only acts on a value written after this
 * screen last stopped. Results come back through the WechatView callbacks and end with the extra
 * "wx_auth_key": 1 for a bind success or a finished registration, and 0 for failure. A
 * registration without a phone first goes through BindPhoneActivity (request 10).
 */
package com.solberel.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarinia.dm.networklib.NetworkManager;
import com.solberel.R;
import com.solberel.common.Constants;
import com.solberel.blacklist.BlackListActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserPrefs;
import com.solberel.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权页
 */
public class WXAuthActivity extends BaseActivity implements WechatView {

    public RelativeLayout wxLoginButton = null;
    private IWXAPI wxApi = null;
    private WechatPresenter wxAuthPresenter = null;
    /**
     * Registration result kept while BindPhoneActivity is open, so its profile and token can be
     * stored when the phone bind succeeds.
     */
    private WechatRegisterResult wxAuthInfo = null;

    public static void startBind(Activity context, int requestCode) {
        Intent intent = new Intent(context, WXAuthActivity.class);
        intent.putExtra("start_mode_key", "bind");
        context.startActivityForResult(intent, requestCode);
    }

    public static void startRegister(Activity context, int requestCode) {
        Intent intent = new Intent(context, WXAuthActivity.class);
        intent.putExtra("start_mode_key", "register");
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBindWechatSuccess(WechatBindResult bindResult) {
        // A non-zero code does nothing here; the screen stays open.
        if (bindResult.code == 0) {
            this.showMessage("微信绑定成功");

            Intent intentData = new Intent();
            intentData.putExtra("wx_auth_key", 1);
            this.setResult(RESULT_OK, intentData);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 10 (BindPhoneActivity) is handled; the BlackListActivity launches use
        // request 1 and are ignored here.
        if (requestCode == 10) {
            // Any exception thrown while handling the result ends the screen with wx_auth_key 0,
            // the same answer as a failed bind.
            try {
                if (resultCode == RESULT_OK) {
                    // 来自绑定手机流程
                    int biz = data.getIntExtra("result_key_bind_phone", 0);
                    if (biz == 0) {
                        Intent intentData = new Intent();
                        intentData.putExtra("wx_auth_key", 0);
                        this.setResult(RESULT_OK, intentData);
                        finish();
                    } else if (biz == 1) {
                        // Stores the registration profile kept in wxAuthInfo, then reports success
                        // to the caller.
                        WechatRegisterResult.WechatUserInfo userInfo = wxAuthInfo.userInfo;
                        UserPrefs.getInstance(WXAuthActivity.this)
                                .setUserId(userInfo.userId)
                                .setToken(wxAuthInfo.token.token)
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

                        Intent intentData = new Intent();
                        intentData.putExtra("wx_auth_key", 1);
                        this.setResult(RESULT_OK, intentData);
                        finish();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    showMessage("已取消绑定手机号");
                    // Cancelling the phone bind cancels this screen too; LoginActivity's
                    // request-11 branch then closes the login screen as well.
                    Intent intentData = new Intent();
                    this.setResult(RESULT_CANCELED, intentData);
                    finish();
                }
            } catch (Exception e) {
                Intent intentData = new Intent();
                intentData.putExtra("wx_auth_key", 0);
                this.setResult(RESULT_OK, intentData);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_auth);

        String startMode = getIntent().getStringExtra("start_mode_key");
        // The mode extra is passed through as it is; the presenter chooses bind or register
        // behaviour from it.
        wxAuthPresenter = new WechatPresenter(this, startMode);

        wxApi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        // The app must be registered with the SDK before the click handler calls sendReq.
        wxApi.registerApp(Constants.WX_APP_ID);

        wxLoginButton = findViewById(R.id.wx_login);
        wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                //授权读取用户信息
                req.scope = "snsapi_userinfo";
                //自定义信息
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            }
        });

        // 清空本地存储的微信授权码
        SharedPreferences.Editor editor = getSharedPreferences("user_preferences", MODE_PRIVATE).edit();
        editor.putString("wx_auth_code", "");
        // commit writes synchronously, so the cleared value is in place before onResume reads it.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清空本地存储的微信授权码
        SharedPreferences.Editor editor = getSharedPreferences("user_preferences", MODE_PRIVATE).edit();
        editor.putString("wx_auth_code", "");
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取微信授权码
        String wxAuthCode = getSharedPreferences("user_preferences", MODE_PRIVATE)
                .getString("wx_auth_code", "");
        // An empty string means no code is waiting, so the presenter is not called.
        if (!TextUtils.isEmpty(wxAuthCode)) {
            wxAuthPresenter.handleWechatCode(wxAuthCode);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 清空本地存储的微信授权码
        SharedPreferences.Editor editor = getSharedPreferences("user_preferences", MODE_PRIVATE).edit();
        editor.putString("wx_auth_code", "");
        editor.commit();
    }

    @Override
    public void onTokenInvalid() {
        BlackListActivity.start(this, 1);
    }

    @Override
    public void onRegisterWechatSuccess(WechatRegisterResult registerResult) {
        // A non-zero code leaves the screen open with nothing stored.
        if (registerResult.code == 0) {
            wxAuthInfo = registerResult;
            // 向请求头添加Authorization
            NetworkManager.getInstance()
                    .getParams()
                    .put("Authorization", registerResult.token == null ? "" : registerResult.token.token);

            // The result's top-level phone field decides whether a phone bind is needed before
            // login can finish.
            if (StringUtils.isEmpty(registerResult.phone)) {
                // 跳绑定手机
                BindPhoneActivity.start(this, 10);
            } else {
                WechatRegisterResult.WechatUserInfo userInfo = wxAuthInfo.userInfo;
                UserPrefs.getInstance(this)
                        .setUserId(userInfo.userId)
                        .setToken(registerResult.token.token)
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

                // A non-zero blackList value opens the blacklist page instead of finishing; the
                // profile has already been stored at this point.
                if (userInfo.blackList != 0) {
                    // 当前是黑名单用户，进黑名单提示页面
                    BlackListActivity.start(this, 1);
                } else {
                    // 已登录，关闭登录注册界面
                    Intent intentData = new Intent();
                    intentData.putExtra("wx_auth_key", 1);
                    this.setResult(RESULT_OK, intentData);
                    finish();
                }
            }
        }
    }
}
