package com.just.agentweb;

/**
 * Stand-in (stubs/) for AgentWeb's chrome client: Android's own.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
