package com.solberel.verify.manage;

import com.solberel.common.BaseResponse;

/*
{
  "code": 0,
  "msg": "",
}
 */
public class AuditResponse extends BaseResponse {
}
