/*
 * Response type for the unbind request, carrying only the code and msg inherited from
 * BaseResponse.
 */
package com.solberel.cashout;

import com.solberel.common.BaseResponse;

public class BindResponse extends BaseResponse {
}
