/*
 * Request bean with destination longitude, latitude and an address label for navigation.
 */
package com.solberel.web.bean;

public class NavigateBean extends BaseBean {
    public double lon = 0.0;
    public double lat = 0.0;
    public String address = "";

    public NavigateBean(String act) {
        super(act);
    }
}
