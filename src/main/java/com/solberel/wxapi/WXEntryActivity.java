/*
 * Receives the sign-in SDK's results: each incoming intent, the first one or a later one, is
 * handed to the API object, which calls back onReq or onResp. The screen finishes after either
 * callback.
 */
package com.solberel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solberel.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: keeps the code of a granted sign-in in prefs "wx_auth_code", where
 * WXAuthActivity reads it when it comes back to the front.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the latest one, not the one
        // that created the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response is kept; any other response type or error code just
        // closes the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SharedPreferences.Editor editor = getSharedPreferences("user_preferences", MODE_PRIVATE).edit();
            editor.putString("wx_auth_code", ((SendAuth.Resp) resp).code);
            // commit writes synchronously, so the code is stored before finish runs.
            editor.commit();
        }
        finish();
    }
}
