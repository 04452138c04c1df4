package com.solberel.newer;

import com.solberel.common.BaseResponse;

/**
 * The reply to claiming a newcomer award: code and msg.
 */
public class AwardResultResponse extends BaseResponse {
}
