/*
 * A response type with no fields beyond those that BaseResponse supplies.
 */
package com.solberel.common.upload;

import com.solberel.common.BaseResponse;

public class StubResponse extends BaseResponse {
}
