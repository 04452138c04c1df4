/*
 * Supplies AgentWeb with a TwinklingRefreshLayout container inflated from layout_refreshweb and
 * the WebView found inside it under refresh_webview.
 */
package com.solberel.web;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solberel.R;
import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 带有下拉刷新功能的WebLayout
 */
public class RefreshWebLayout implements IWebLayout {
    private TwinklingRefreshLayout refreshLayout = null;
    private WebView webView = null;

    public RefreshWebLayout(Activity activity) {
        // Any exception from inflation, the cast or the lookup is swallowed, so getLayout and
        // getWebView can return null.
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            refreshLayout = (TwinklingRefreshLayout)layoutInflater.inflate(R.layout.layout_refreshweb, null);
            // Pure scroll mode is set on the container right after inflation.
            refreshLayout.setPureScrollModeOn();
            webView = (WebView) refreshLayout.findViewById(R.id.refresh_webview);
        } catch (Exception e) {

        }
    }

    @Override
    public ViewGroup getLayout() {
        return refreshLayout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
