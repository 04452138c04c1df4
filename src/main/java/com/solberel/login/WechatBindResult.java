package com.solberel.login;

import com.solberel.common.BaseResponse;

/**
 * The reply to binding WeChat to the logged-in account.
 */
public class WechatBindResult extends BaseResponse {
}
