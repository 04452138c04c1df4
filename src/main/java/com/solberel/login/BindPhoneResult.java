package com.solberel.login;

import com.solberel.common.BaseBean;

/**
 * Carries only code and msg from BaseBean. The reply's data is not read.
 */
public class BindPhoneResult extends BaseBean {
}
