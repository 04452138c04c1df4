/*
 * Request bean for closing the current page; it carries only the action.
 */
package com.solberel.web.bean;

public class PageFinishBean extends BaseBean {
    public PageFinishBean(String act) {
        super(act);
    }
}
