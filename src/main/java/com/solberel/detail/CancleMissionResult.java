/*
 * Result of the pause request; it adds nothing to the BaseBean it extends.
 */
package com.solberel.detail;

import com.solberel.common.BaseBean;

public class CancleMissionResult extends BaseBean {
}
