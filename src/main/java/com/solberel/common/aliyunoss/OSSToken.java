package com.solberel.common.aliyunoss;

import com.solberel.common.BaseBean;

// 阿里云OSS token
public class OSSToken extends BaseBean {
}
