/*
 * Turns the tier-income response body into an ApprenticeLevelOneInfo: it copies code and msg
 * first, then fills slaveOne and slaveTwo from the matching objects under data. It returns null
 * for an empty body or a missing data object, so callers must handle a null result even though
 * code was already read.
 */
package com.solberel.spread;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * 解析我的一级、二级收入数据
 */
public class ApprenticeLevelOneInfoParser implements IBaseParser<ApprenticeLevelOneInfo> {

    @Override
    public ApprenticeLevelOneInfo parse(String bodyStr) throws Exception {
        if(TextUtils.isEmpty(bodyStr)){
            return null;
        }

        ApprenticeLevelOneInfo voucherBaseInfoRet = new ApprenticeLevelOneInfo();
        JSONObject jsonObject = new JSONObject(bodyStr);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        voucherBaseInfoRet.code = code;
        voucherBaseInfoRet.msg = msg;

        JSONObject dataObj = jsonObject.optJSONObject("data");
        // A missing data object throws away the code and msg already set, so the caller gets null
        // rather than a bean carrying the server message.
        if(dataObj == null){
            return null;
        }
        JSONObject slaveOneObj = dataObj.optJSONObject("slaveOne");
        JSONObject slaveTwoObj = dataObj.optJSONObject("slaveTwo");

        if(slaveOneObj != null){
            ApprenticeLevelOneInfo.SlaveItem slaveOne = new ApprenticeLevelOneInfo.SlaveItem();
            // optDouble yields NaN and optInt yields 0 for a missing key, so a tier object without
            // payTotal reports NaN, not 0.
            slaveOne.payTotal = slaveOneObj.optDouble("payTotal");
            slaveOne.slaveNum = slaveOneObj.optInt("slaveNum");
            slaveOne.payNum = slaveOneObj.optDouble("payNum");
            slaveOne.slaveTotal = slaveOneObj.optInt("slaveTotal");
            voucherBaseInfoRet.slaveOne = slaveOne;
        }

        if(slaveTwoObj != null){
            ApprenticeLevelOneInfo.SlaveItem slaveTwo = new ApprenticeLevelOneInfo.SlaveItem();
            slaveTwo.payTotal = slaveTwoObj.optDouble("payTotal");
            slaveTwo.slaveNum = slaveTwoObj.optInt("slaveNum");
            slaveTwo.payNum = slaveTwoObj.optDouble("payNum");
            slaveTwo.slaveTotal = slaveTwoObj.optInt("slaveTotal");
            voucherBaseInfoRet.slaveTwo = slaveTwo;
        }

        return voucherBaseInfoRet;
    }
}
