/*
 * Process-wide holder of the latest quota numbers. update copies num, applyNum and maximum from a
 * QuotaResponse, and a null response leaves the previous values. The fields are public and start
 * at zero.
 */
package com.solberel.common.quota;

import android.content.Context;

public class QuotaManager {

    private static QuotaManager instance = null;

    public int num = 0;
    public int applyNum = 0;
    public int maximum = 0;

    private QuotaManager(Context context) {

    }

    public static QuotaManager getInstance(Context context) {
        // The check is not synchronized; every later call returns the first instance.
        if (instance == null) {
            instance = new QuotaManager(context);
        }
        return instance;
    }

    public void update(QuotaResponse quotaResponse) {
        if (quotaResponse == null) {
            return;
        }
        int id = quotaResponse.id;
        this.num = quotaResponse.num;
        this.applyNum = quotaResponse.applyNum;
        this.maximum = quotaResponse.maximum;
    }
}
