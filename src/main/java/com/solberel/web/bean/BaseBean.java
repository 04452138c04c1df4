/*
 * Base of every bridge request bean, holding the action name it came with.
 */
package com.solberel.web.bean;

public class BaseBean {
    public String action = "";

    public BaseBean(String act)
    {
        action = act;
    }
}
