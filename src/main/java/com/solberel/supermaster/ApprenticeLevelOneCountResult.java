/*
 * Holds the first-level apprentice count, which stays 0 until a parser sets it.
 */
package com.solberel.supermaster;

import com.solberel.common.BaseBean;

public class ApprenticeLevelOneCountResult extends BaseBean {
    public int slaveNum = 0;
}
