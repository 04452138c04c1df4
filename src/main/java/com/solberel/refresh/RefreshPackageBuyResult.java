/*
 * Purchase response carrying only the code and msg that its parser fills in.
 */
package com.solberel.refresh;

import com.solberel.common.BaseBean;

public class RefreshPackageBuyResult extends BaseBean {
}
