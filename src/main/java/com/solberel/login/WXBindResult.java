package com.solberel.login;

import com.solberel.common.BaseBean;

/**
 * 描述：微信绑定已有账号结果
 */
public class WXBindResult extends BaseBean {
}
