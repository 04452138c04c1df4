/*
 * Hosts an AgentWeb WebView inside the container view, with an optional title bar fed by the page
 * title. onCreate reads getUrl and isTitleBarHidden, which subclasses override, then builds
 * AgentWeb, loads the URL and registers a JsBridge as solberelApp. Each finished page is asked to
 * run setEnvironmentAPP before the onPageLoaded hook fires. Back presses, key events and the
 * pause, resume and destroy steps are passed on to AgentWeb.
 */
package com.solberel.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.dm.networklib.utils.ServerRedirect;
import com.solberel.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.solberel.common.BaseActivity;

public class WebActivity extends BaseActivity {
    private RelativeLayout contentLayout = null;
    private TextView titleView = null;
    private String url = null;
    protected AgentWeb agentWeb;
    private RelativeLayout titleBarLayout = null;
    /**
     * Forwards page start and finish to the overridable hooks; shouldOverrideUrlLoading keeps
     * AgentWeb's default routing.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        /**
         * 跳转都起始回调
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onPageLoadStarted(view, url, favicon);
        }

        /**
         * 加载完成回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls the page's setEnvironmentAPP function on every page finish, before subclasses
            // see onPageLoaded.
            agentWeb.getJsAccessEntrace().quickCallJs("setEnvironmentAPP");
            onPageLoaded(view, url);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * 显示title用
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // titleView is null until onCreate has run findViewById, or if the layout has no title
            // view.
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
        }
    };

    protected void onPageLoadStarted(WebView view, String url, Bitmap favicon) {

    }

    protected void onPageLoaded(WebView view, String url) {

    }

    /**
     * Used by SetTitleAction; it overwrites the title set from onReceivedTitle until the next page
     * reports its own title.
     */
    public void setPageTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and finishes the activity only when there is no
        // earlier page.
        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
            agentWeb.getWebCreator().getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls. getLayoutId lets subclasses swap
        // it, as long as the new layout still has container, title and title_bar views.
        this.setContentView(getLayoutId());
        contentLayout = findViewById(R.id.container);
        titleView = findViewById(R.id.title);
        titleBarLayout = findViewById(R.id.title_bar);
        if (isTitleBarHidden()) {
            titleBarLayout.setVisibility(View.GONE);
        }
        // getUrl is read after the views are found; the base class returns an empty string, so
        // subclasses supply the real address here.
        url = getUrl();

        // 创建AgentWeb
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new RefreshWebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        // The bridge is added after go(url) starts loading; its host comes from
        // ServerRedirect.apply(url), so only pages on that host can run native actions.
        agentWeb.getJsInterfaceHolder().addJavaObject("solberelApp", new JsBridge(agentWeb, this, ServerRedirect.apply(url)));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // agentWeb stays null if onCreate never built it, so each lifecycle forward checks it
        // first.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key event first; the activity's own handling runs only when AgentWeb
        // declines it.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    /************
     * 用户可以根据实际需求重写这3个方法
     ****/

    /**
     * 还有一些额外需求的界面
     */
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    public String getUrl() {
        return "";
    }

    public boolean isTitleBarHidden() {
        return false;
    }
}
