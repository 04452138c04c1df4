/*
 * Handles share_text. ShareTextParser turns params into a ShareTextBean, and a null result stops
 * the action in BaseCtrl.deal before dealInternal runs.
 */
package com.solberel.web.ctrl;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.bean.ShareTextBean;
import com.solberel.web.parser.ShareTextParser;

public class ShareTextCtrl extends BaseCtrl<ShareTextBean> {
    public static final String ACTION = "share_text";

    public ShareTextCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    ShareTextBean parseInternal(String param) throws Exception {
        return new ShareTextParser().parse(param);
    }

    @Override
    void dealInternal(ShareTextBean data, String callback) {
    }
}
