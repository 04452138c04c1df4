package com.solberel.login;

import com.solberel.common.BaseResponse;

/**
 * 绑定手机返回结果
 */
public class BindResult extends BaseResponse {
	
}
