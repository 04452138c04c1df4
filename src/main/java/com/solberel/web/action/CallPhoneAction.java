/*
 * Asks the user to confirm a phone number sent by the page and, on confirmation, opens the dialer
 * with it.
 */
package com.solberel.web.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.just.agentweb.AgentWeb;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.web.params.PhoneParams;

/**
 * 拨打电话
 */
public class CallPhoneAction extends ActionHandler<PhoneParams> {
    public CallPhoneAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    void handle(final PhoneParams params, String callbackFunction) {
        TitleConfirmDialog titleConfirmDialog = new TitleConfirmDialog(getActivity());
        titleConfirmDialog.showWithCallback("提示", "是否拨打电话\n" + params.number, new TitleConfirmDialog.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // ACTION_DIAL only fills in the dialer; the user still places the call. A params
                // text of {"phone":"123"} gives the URI tel:123, and a missing phone key gives
                // tel: with no number.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.number));
                getActivity().startActivity(intent);
            }
        });

    }

    @Override
    PhoneParams parse(String params) {
        return new PhoneParams(params);
    }
}
