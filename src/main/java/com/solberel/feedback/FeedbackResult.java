/*
 * Carries only the code and msg inherited from BaseBean, since the parser fills nothing else.
 */
package com.solberel.feedback;

import com.solberel.common.BaseBean;

public class FeedbackResult extends BaseBean {
}
