/*
 * Withdraw result with nothing beyond the inherited code and msg.
 */
package com.solberel.balance;

import com.solberel.common.BaseResponse;

public class WithdrawResponse extends BaseResponse {
}
