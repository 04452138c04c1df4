/*
 * Inherited code and msg, plus slaveCount, which onConditionProgress compares with 100.
 */
package com.solberel.supermaster;

import com.solberel.common.BaseResponse;

public class ConditionProgressResult extends BaseResponse {
    public int slaveCount = 0;
}
