package com.just.agentweb;

/**
 * Stand-in (stubs/) for AgentWeb's view client: Android's own.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
