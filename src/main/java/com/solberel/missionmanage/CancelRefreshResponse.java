/*
 * Carries a refresh-cancel reply's code and msg, inherited from BaseResponse, with no extra
 * fields.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

public class CancelRefreshResponse extends BaseResponse {
}
