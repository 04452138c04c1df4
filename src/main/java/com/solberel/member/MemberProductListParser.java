/*
 * Decodes the member product list response into a MemberProductListBean: code and msg first, then
 * one MemberProduct per object in the data array. Missing numbers fall back to org.json defaults,
 * so a missing integer becomes 0 and a missing decimal becomes NaN.
 */
package com.solberel.member;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberProductListParser implements IBaseParser<MemberProductListBean> {
    @Override
    public MemberProductListBean parse(String response) throws Exception {
        // An empty body yields null rather than an empty bean.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        MemberProductListBean bean = new MemberProductListBean();
        JSONObject rJson = new JSONObject(response);
        int code = rJson.optInt("code");
        String msg = rJson.optString("msg");

        bean.code = code;
        bean.msg = msg;

        // Without a data array the bean keeps its default empty product list.
        JSONArray jarr = rJson.optJSONArray("data");
        if(jarr == null)
            return bean;

        List<MemberProductListBean.MemberProduct> products = new ArrayList<MemberProductListBean.MemberProduct>();

        for (int i = 0; i < jarr.length(); i++) {

            // getJSONObject throws if an element is not an object, which aborts the whole parse
            // rather than skipping the entry.
            JSONObject json = jarr.getJSONObject(i);
            if(json == null)
                continue;

            MemberProductListBean.MemberProduct product = new MemberProductListBean.MemberProduct();
            product.id = json.optString("id");
            product.memName = json.optString("memName");
            product.taskRefreshNum = json.optInt("taskRefreshNum");
            product.taskTopNum = json.optInt("taskTopNum");
            // optDouble yields NaN for a missing key; the int casts in MemberProductCtrl turn a
            // NaN price into 0.
            product.taskDiscount = (float) json.optDouble("taskDiscount");
            product.taskPublishNum = json.optInt("taskPublishNum");
            product.discountPrice = (float) json.optDouble("discountPrice");
            product.originalPrice = (float) json.optDouble("originalPrice");
            product.withdraw = (float) json.optDouble("withdraw");
            product.serviceCharge = (float) json.optDouble("serviceCharge");
            product.validityDays = json.optInt("validityDays");

            products.add(product);
        }

        bean.products = products;
        return bean;
    }
}
