package com.solberel.domission;

import com.solberel.common.BaseResponse;

/**
 * The reply to an order action (cancel, submit): code and msg.
 */
public class DoMissionResponse extends BaseResponse {
}
