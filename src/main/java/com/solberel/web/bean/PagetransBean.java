/*
 * Request bean holding the pagetrans string that PagetransCtrl hands to PagetransManager.
 */
package com.solberel.web.bean;

public class PagetransBean extends BaseBean {
    public String pagetrans = "";

    public PagetransBean(String act) {
        super(act);
    }
}
