/*
 * Result of a reward claim, carrying only the inherited code and msg fields.
 */
package com.solberel.advancedmission;

import com.solberel.common.BaseBean;

public class AdvancedMissoinRewardResult extends BaseBean {
}
