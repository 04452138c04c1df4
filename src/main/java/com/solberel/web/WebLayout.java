/*
 * Supplies AgentWeb, through IWebLayout, with a pull-to-refresh container wrapping a WebView
 * inflated from a layout resource.
 */
package com.solberel.web;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.solberel.R;

/**
 * @desc： web页面使用的布局控制器
 */
public class WebLayout implements IWebLayout {

    private Activity mActivity;
    private WebView mWebView = null;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    public WebLayout(Activity activity) {
        try {
            mActivity = activity;
            // Inflated with a null root, so the root's XML layout attributes are not applied here.
            // The WebView is then found by id inside it.
            mTwinklingRefreshLayout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
            mTwinklingRefreshLayout.setPureScrollModeOn();
            mWebView = (WebView) mTwinklingRefreshLayout.findViewById(R.id.webView);

        }catch (Exception e){}

    }

    @Override
    public ViewGroup getLayout() {
        return this.mTwinklingRefreshLayout;
    }

    @Override
    public WebView getWebView() {
        return this.mWebView;
    }
}
