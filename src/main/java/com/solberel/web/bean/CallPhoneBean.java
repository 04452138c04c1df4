/*
 * Request bean for the call action, holding the number to dial.
 */
package com.solberel.web.bean;

public class CallPhoneBean extends BaseBean{
    public String phoneNum = "";

    public CallPhoneBean(String act) {
        super(act);
    }
}
