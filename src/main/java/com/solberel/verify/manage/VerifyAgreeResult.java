package com.solberel.verify.manage;

import com.solberel.common.BaseBean;

//任务审核结果
public class VerifyAgreeResult extends BaseBean {
}
