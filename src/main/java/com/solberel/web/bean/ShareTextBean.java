/*
 * Request bean holding the text for the share_text action.
 */
package com.solberel.web.bean;

public class ShareTextBean extends BaseBean {
    public String text = "";

    public ShareTextBean(String act) {
        super(act);
    }
}
