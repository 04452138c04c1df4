package com.baidu.mobads.action;

/**
 * Stand-in (stubs/) for Baidu's conversion tracking, an ad service that is not rebuilt: it only
 * keeps whether the user agreed to the privacy terms.
 */
public class BaiduAction {
    private static int privacyStatus = 0;

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }
}
