/*
 * Reads lon, lat and address from the page's JSON; a missing lon or lat becomes NaN through
 * optDouble.
 */
package com.solberel.web.params;

/**
 * 导航用
 */
public class NavigateParams extends ActionParams {
    public double longitude = 0.0;
    public double latitude = 0.0;
    public String title = "";

    public NavigateParams(String params) {
        super(params);
        longitude = json.optDouble("lon");
        latitude = json.optDouble("lat");
        title = json.optString("address");
    }
}
