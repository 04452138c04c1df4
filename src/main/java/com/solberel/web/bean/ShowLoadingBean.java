/*
 * Request bean holding the message shown with the loading indicator.
 */
package com.solberel.web.bean;

public class ShowLoadingBean extends BaseBean {
    public String text = "";

    public ShowLoadingBean(String act) {
        super(act);
    }
}
