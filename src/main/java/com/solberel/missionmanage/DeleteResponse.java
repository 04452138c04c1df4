package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

/**
 * Carries a delete reply's code and msg, inherited from BaseResponse, with no extra fields.
 */
public class DeleteResponse extends BaseResponse {
}
