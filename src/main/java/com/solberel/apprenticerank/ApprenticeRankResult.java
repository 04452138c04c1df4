/*
 * Parsed apprentice-rank response with only the inherited code and msg fields.
 */
package com.solberel.apprenticerank;

import com.solberel.common.BaseBean;

public class ApprenticeRankResult extends BaseBean {
}
