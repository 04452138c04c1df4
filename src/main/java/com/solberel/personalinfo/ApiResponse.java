/*
 * Response type for profile update calls, carrying only BaseResponse's code and msg.
 */
package com.solberel.personalinfo;

import com.solberel.common.BaseResponse;

public class ApiResponse extends BaseResponse {
}
