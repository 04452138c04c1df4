package com.solberel.api;

import com.solberel.common.BaseResponse;

/**
 * How many of the user's orders stand in each state, for the badges of the Mine tab.
 */
public class MessageCounts extends BaseResponse {
    public int receive;
    public int refuse;
    public int waitVerify;
    public int complete;
    public int recheck;
    public int complaint;
}
