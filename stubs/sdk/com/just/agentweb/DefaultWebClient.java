package com.just.agentweb;

/**
 * Stand-in (stubs/) for AgentWeb's default client: only the choice of how other apps' links open.
 */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
