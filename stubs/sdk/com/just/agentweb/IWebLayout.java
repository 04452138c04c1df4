package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in (stubs/) for AgentWeb's custom layout: the view that holds the WebView, and the WebView.
 */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
