/*
 * Parses the category list response JSON into a CateBean that holds code, msg and one CateItem per
 * element of the data array.
 */
package com.solberel.common.cate;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateBeanParser implements IBaseParser<CateBean> {

    @Override
    public CateBean parse(String in) throws Exception {
        // Null or empty text yields null. Otherwise parse either returns a bean or throws.
        if (TextUtils.isEmpty(in)) return null;

        CateBean outBean = new CateBean();
        JSONObject rootObj = new JSONObject(in);

        int retCode = rootObj.optInt("code");
        String msg = rootObj.optString("msg");

        outBean.code = retCode;
        outBean.msg = msg;


        JSONArray backData = rootObj.optJSONArray("data");
        // A missing or empty data array still returns the bean with code and msg set, and cates
        // keeps its initial empty list.
        if (backData == null || backData.length() == 0) {
            return outBean;
        } else {
            List<CateItem> outList = new ArrayList<>();
            // 数组形式
            for (int i = 0; i < backData.length(); ++i) {
                // getJSONObject throws JSONException for an element that is not an object, and
                // that exception propagates out of parse.
                JSONObject objItem = backData.getJSONObject(i);
                if (objItem != null) {
                    // Missing keys become 0 and "" through optInt and optString, and selected
                    // stays false.
                    int id = objItem.optInt("id");
                    String name = objItem.optString("name");

                    CateItem cateItem = new CateItem();
                    cateItem.id = id;
                    cateItem.name = name;
                    outList.add(cateItem);
                }
            }
            outBean.cates = outList;
        }

        return outBean;
    }
}
