/*
 * Integer codes for how a published task opens, stored in PublishBodyBean.openType.
 */
package com.solberel.publish;

public class OpenType {

    /**
     * 不需要跳转
     */
    public static final int NONE = 0;

    /**
     * 需要跳转链接
     */
    public static final int LINK = 1;

    /**
     * 生成二维码
     */
    public static final int BARCODE = 2;
}
