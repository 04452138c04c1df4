package com.solberel.refresh;

import com.solberel.common.BaseResponse;

/**
 * The reply to buying a refresh pack: code and msg.
 */
public class PurchaseResult extends BaseResponse {
}
