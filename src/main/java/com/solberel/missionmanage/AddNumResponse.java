/*
 * Carries an add-quantity reply's code and msg, inherited from BaseResponse, with no extra fields.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

public class AddNumResponse extends BaseResponse {
}
