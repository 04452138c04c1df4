/*
 * Converts the withdrawal config response JSON into a CashoutConfigBean with the top-level code
 * and msg plus the id, num, applyNum and maximum values of the data object.
 */
package com.solberel.common.cashout;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class CashoutConfigBeanParser implements IBaseParser<CashoutConfigBean> {

    @Override
    public CashoutConfigBean parse(String in) throws Exception {
        // Null or empty text yields null without parsing.
        if (TextUtils.isEmpty(in)) {
            return null;
        }
        CashoutConfigBean outBean = new CashoutConfigBean();
        JSONObject rootObj = new JSONObject(in);

        int retCode = rootObj.optInt("code");
        String msg = rootObj.optString("msg");

        outBean.code = retCode;
        outBean.msg = msg;

        JSONObject backData = rootObj.optJSONObject("data");
        // A missing or non-object data field returns null, so the code and msg already read are
        // discarded.
        if (backData == null) {
            return null;
        }
        // optInt returns 0 for an absent key.
        int configID = backData.optInt("id");
        int limitNum = backData.optInt("num");
        int applyNum = backData.optInt("applyNum");
        int max = backData.optInt("maximum");
        outBean.id = configID;
        outBean.num = limitNum;
        outBean.applyNum = applyNum;
        outBean.maximum = max;

        return outBean;
    }
}
