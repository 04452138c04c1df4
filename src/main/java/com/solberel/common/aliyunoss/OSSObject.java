package com.solberel.common.aliyunoss;

/**
 * OSS上传成功后返回对象
 */

public class OSSObject {

    public String key;	// oss 对象主键
    public String privateHostUrl;	// 静态资源域名外链, host + path + search
    public String publicUrl;	// 静态资源域名外链, host + path
    public String priveteUrl;	// oss 签名外链

    /**
     * upload() fills privateHostUrl and priveteUrl with a three-day signature; publicUrl carries
     * no query.
     */
    public OSSObject(String key, String privateHostUrl, String publicUrl, String priveteUrl) {
        this.key = key;
        this.privateHostUrl = privateHostUrl;
        this.publicUrl = publicUrl;
        this.priveteUrl = priveteUrl;
    }
}
