/*
 * Drives the login screens end to end against the stub server behind StubServerRule. Each test
 * seeds users in stub.server.state, types and taps through the real activities under Robolectric,
 * waits on Rx.idleUntil for the async outcome, then checks UserPrefs and the stub's own records.
 * The SMS code is never made up: the test reads the one the stub put into smsCodes. For WeChat,
 * WXAuthActivity is stopped while WXEntryActivity receives a SendAuth.Resp, then it is resumed to
 * pick up the code.
 */
package com.solberel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.quarinia.dm.networklib.NetworkManager;
import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;
import com.solberel.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for each test, so users, SMS codes and
     * tokens created in one test do not reach another.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phoneAndSmsCodeLogInAndReturnToTheCaller() {
        JSONObject user = stub.server.state.createUser("13800000021");
        ((J) user).set("wxOpenid", "wx-bound");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.login_edit_phone)).setText("13800000021");
        Views.tap(login.findViewById(R.id.login_txt_send_code));
        // The code exists only once the send-code request has reached the stub, so it can be typed
        // only after this wait.
        Rx.idleUntil(() -> stub.server.state.smsCodes.containsKey("13800000021"));
        ((EditText) login.findViewById(R.id.login_edit_code)).setText(stub.server.state.smsCodes.get("13800000021"));
        Views.tap(login.findViewById(R.id.login_img_agree));
        Views.tap(login.findViewById(R.id.login_btn_login));

        // A successful login finishes the screen and hands RESULT_OK back to whoever started it.
        Rx.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserPrefs.getInstance(context).isLoggedIn());
        assertEquals(user.optInt("id"), UserPrefs.getInstance(context).getUserId());
        // The Authorization param the client now sends must be a token the stub issued, and
        // mapping it back through tokens must give this same user's id.
        String token = NetworkManager.getInstance().getParams().get("Authorization");
        assertEquals(user.optInt("id"), (int) stub.server.state.tokens.get(token));
    }

    @Test
    public void blacklistedUserIsShownTheBlacklistInsteadOfLoggingIn() {
        ((J) stub.server.state.createUser("13800000025")).set("isBlacklist", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText("13800000025");
        Views.tap(login.findViewById(R.id.login_txt_send_code));
        Rx.idleUntil(() -> stub.server.state.smsCodes.containsKey("13800000025"));
        ((EditText) login.findViewById(R.id.login_edit_code)).setText(stub.server.state.smsCodes.get("13800000025"));
        Views.tap(login.findViewById(R.id.login_img_agree));
        Views.tap(login.findViewById(R.id.login_btn_login));

        // getNextStartedActivity removes the intent it returns, so each poll looks at the next
        // started activity until BlackListActivity turns up.
        Rx.idleUntil(() -> {
            android.content.Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(com.solberel.blacklist.BlackListActivity.class.getName());
        });
        // The blacklisted user got an SMS code and a login attempt, yet no session is stored.
        assertTrue(!UserPrefs.getInstance(context).isLoggedIn());
    }

    @Test
    public void phoneRulesAreCheckedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText("12345");
        Views.tap(login.findViewById(R.id.login_txt_send_code));
        // "12345" fails the phone rules, so the screen answers with a toast; the empty smsCodes
        // below shows the send-code request never reached the stub.
        Rx.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(stub.server.state.smsCodes.isEmpty());
    }

    @Test
    public void wechatSignInTakesTheCodeWeChatHandsBack() {
        ActivityController<WXAuthActivity> auth = Robolectric.buildActivity(WXAuthActivity.class,
                new Intent(context, WXAuthActivity.class).putExtra("start_mode_key", "register")).setup();
        // Pausing and stopping stands for leaving the app for WeChat, so the code arrives while
        // this screen is in the background.
        auth.pause().stop();

        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code, so this response carries a granted code.
        resp.errCode = 0;
        resp.code = "granted-code";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        // The auth screen picks up the code WXEntryActivity received once it comes back to the
        // foreground.
        auth.restart().start().resume();

        // The stub registers the user under "wx-granted-code" for this code.
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        Rx.idleUntil(() -> stub.server.state.userByWechat("wx-granted-code") != null
                && shadowOf(auth.get()).peekNextStartedActivity() != null);
        // Sign-in started in register mode leads on to BindPhoneActivity.
        assertEquals(BindPhoneActivity.class.getName(),
                shadowOf(auth.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
