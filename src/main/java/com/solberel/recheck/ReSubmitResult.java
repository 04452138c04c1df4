/*
 * Resubmit response; code and msg come from BaseResponse.
 */
package com.solberel.recheck;

import com.solberel.common.BaseResponse;

public class ReSubmitResult extends BaseResponse {
}
