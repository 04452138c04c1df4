/*
 * Reply to a pause request, carrying only the code and message inherited from BaseResponse.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

public class PauseResponse extends BaseResponse {

}
