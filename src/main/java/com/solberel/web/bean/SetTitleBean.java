/*
 * Request bean holding the title text to show on the hosting activity.
 */
package com.solberel.web.bean;

public class SetTitleBean extends BaseBean {
    public String title = "";

    public SetTitleBean(String act) {
        super(act);
    }
}
