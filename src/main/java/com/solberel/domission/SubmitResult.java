/*
 * Submit response that carries only the inherited code and msg.
 */
package com.solberel.domission;

import com.solberel.common.BaseResponse;

public class SubmitResult extends BaseResponse {

}
