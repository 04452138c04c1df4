/*
 * Result of the accept request; it adds nothing to the BaseBean it extends.
 */
package com.solberel.detail;

import com.solberel.common.BaseBean;

public class AcceptMissionResult extends BaseBean {
}
