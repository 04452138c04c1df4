/*
 * Request bean holding the text shown as a short toast.
 */
package com.solberel.web.bean;

public class ToastBean extends BaseBean {
    public String text = "";

    public ToastBean(String act) {
        super(act);
    }
}
