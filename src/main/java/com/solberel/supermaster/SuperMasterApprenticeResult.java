/*
 * Holds the count of super-level apprentices, which defaults to 0.
 */
package com.solberel.supermaster;

import com.solberel.common.BaseBean;

public class SuperMasterApprenticeResult extends BaseBean {
    public int slaveNum = 0;
}
