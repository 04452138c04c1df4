/*
 * Handles pagetrans. PagetransParser yields a PagetransBean, whose pagetrans string is passed with
 * the hosting activity to PagetransManager.
 */
package com.solberel.web.ctrl;

import android.app.Activity;
import android.text.TextUtils;

import com.just.agentweb.AgentWeb;
import com.solberel.pagetrans.PagetransManager;
import com.solberel.web.bean.PagetransBean;
import com.solberel.web.parser.PagetransParser;

public class PagetransCtrl extends BaseCtrl<PagetransBean> {
    public static final String ACTION = "pagetrans";

    public PagetransCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    PagetransBean parseInternal(String param) throws Exception {
        return new PagetransParser().parse(param);
    }

    @Override
    void dealInternal(PagetransBean data, String callback) {
        // A null bean or an empty pagetrans string is ignored, so PagetransManager never receives
        // an empty value from here.
        if(data == null || TextUtils.isEmpty(data.pagetrans)){
            return ;
        }
        PagetransManager.pagetrans(getContext(), data.pagetrans);
    }
}
