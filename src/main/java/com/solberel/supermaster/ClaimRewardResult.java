/*
 * Has no fields of its own, only the inherited code and msg.
 */
package com.solberel.supermaster;

import com.solberel.common.BaseResponse;

public class ClaimRewardResult extends BaseResponse {
}
