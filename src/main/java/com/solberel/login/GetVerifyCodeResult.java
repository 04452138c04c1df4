package com.solberel.login;

import com.solberel.common.BaseBean;

/**
 * 短信验证码
 */
public class GetVerifyCodeResult extends BaseBean {
    /**
     * Filled from data.code by the parser; stays null when the reply has no data.
     */
    public String tip;
}
