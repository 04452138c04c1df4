package com.solberel.detail;

import com.solberel.common.BaseResponse;

/**
 * A reply that carries only code and msg.
 */
public class ApiResult extends BaseResponse {
}
