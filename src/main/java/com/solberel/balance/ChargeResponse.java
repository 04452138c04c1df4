package com.solberel.balance;

import com.solberel.common.BaseResponse;

/**
 * The reply to a security-fund deposit or withdrawal: code and msg.
 */
public class ChargeResponse extends BaseResponse {
}
