package com.solberel.login;

import com.solberel.common.BaseBean;

/**
 * Carries code and msg from BaseBean, and the SMS code the reply's data carries.
 */
public class BindPhoneResult extends BaseBean {
    public String smsCode = "";
}
