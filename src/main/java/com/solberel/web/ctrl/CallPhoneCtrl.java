/*
 * Handles call_phone. CallPhoneParser turns params into a CallPhoneBean, and a confirmation dialog
 * then shows the number.
 */
package com.solberel.web.ctrl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.just.agentweb.AgentWeb;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.web.bean.CallPhoneBean;
import com.solberel.web.parser.CallPhoneParser;

public class CallPhoneCtrl extends BaseCtrl<CallPhoneBean> {
    public static final String ACTION = "call_phone";

    public CallPhoneCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    CallPhoneBean parseInternal(String param) throws Exception {
        return new CallPhoneParser().parse(param);

    }

    /**
     * @param data
     * @param callback
     * @desc 跳转拨打电话
     */
    @Override
    void dealInternal(final CallPhoneBean data, String callback) {
        // Nothing happens until the user confirms, and cancel does nothing.
        new TitleConfirmDialog(getContext()).showWithCallback("提示", "是否拨打电话\n" + data.phoneNum,
                new TitleConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call, so no call permission is needed. The number is
                        // appended to tel: as given.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + data.phoneNum));
                        CallPhoneCtrl.this.getContext().startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
