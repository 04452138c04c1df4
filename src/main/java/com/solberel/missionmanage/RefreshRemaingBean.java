/*
 * Result of a remaining-refresh query: the inherited code and msg, plus num.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class RefreshRemaingBean extends BaseBean {
    public int num;
}
