package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in (stubs/) for the AgentWeb library, which no registry serves: a WebView (the given
 * layout's, or a new one) put into the parent, with the given clients, JavaScript on, the app's
 * JavaScript objects and calls into the page.
 */
public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    /**
     * Back goes back in the page's history while it has one.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class JsInterfaceHolder {
        @SuppressLint("JavascriptInterface")
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsAccessEntrace {
        /**
         * Calls the page's function with the arguments as strings.
         */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder("javascript:").append(method).append('(');
            for (int i = 0; i < params.length; i++) {
                js.append(i == 0 ? "" : ",").append('\'').append(params[i].replace("'", "\\'")).append('\'');
            }
            webView.loadUrl(js.append(')').toString());
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private WebChromeClient chromeClient;
        private WebViewClient viewClient;
        private IWebLayout webLayout;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /**
         * Ignored: no progress bar is shown here, unlike AgentWeb's default indicator.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.viewClient = client;
            return this;
        }

        /**
         * Ignored: a failed load shows the WebView's own error page, not the given layout.
         */
        public Builder setMainFrameErrorView(int layoutRes, int clickId) {
            return this;
        }

        /**
         * Ignored here.
         */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setWebLayout(IWebLayout layout) {
            this.webLayout = layout;
            return this;
        }

        /**
         * Ignored: links are handled only by the given WebViewClient, or by a plain one.
         */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            return this;
        }

        @SuppressLint("SetJavaScriptEnabled")
        public Builder createAgentWeb() {
            WebView webView = webLayout != null && webLayout.getWebView() != null ? webLayout.getWebView() : new WebView(activity);
            ViewGroup root = webLayout != null && webLayout.getLayout() != null ? webLayout.getLayout() : webView;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            if (chromeClient != null) {
                webView.setWebChromeClient(chromeClient);
            }
            webView.setWebViewClient(viewClient != null ? viewClient : new WebViewClient());
            parent.addView(root, params);
            agentWeb = new AgentWeb(webView);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            // The page follows the app's server.url setting like its requests.
            agentWeb.webView.loadUrl(com.quarinia.dm.networklib.utils.ServerRedirect.apply(url));
            return agentWeb;
        }
    }
}
