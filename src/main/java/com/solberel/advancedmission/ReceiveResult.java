/*
 * Claim response that carries only BaseResponse's code and msg and adds no fields of its own.
 */
package com.solberel.advancedmission;

import com.solberel.common.BaseResponse;

public class ReceiveResult extends BaseResponse {
}
