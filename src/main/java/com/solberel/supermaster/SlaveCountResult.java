/*
 * Inherited code and msg, plus slaveCount, which onSlaveCountLoaded stores.
 */
package com.solberel.supermaster;

import com.solberel.common.BaseResponse;

public class SlaveCountResult extends BaseResponse {
    public int slaveCount = 0;
}
