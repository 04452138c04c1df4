/*
 * Bean type that adds no fields or methods to BaseBean.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class RefreshCancleBean extends BaseBean {
}
