/*
 * Carries the key pair read from the response, alongside the inherited code and msg.
 */
package com.solberel.common.aliyunoss;

import com.solberel.common.BaseBean;

public class AliyunOSSInfo extends BaseBean {
    public String accessKeyId;
    public String accessKeySecret;
}
