/*
 * Request bean for hiding the loading indicator; it carries only the action.
 */
package com.solberel.web.bean;

public class HideLoadingBean extends BaseBean {
    public HideLoadingBean(String act) {
        super(act);
    }
}
