/*
 * Adds remainCount, filled from the reply's data field, to the inherited code and msg.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

public class TaskRemainResponse extends BaseResponse {

    public int remainCount;
}
