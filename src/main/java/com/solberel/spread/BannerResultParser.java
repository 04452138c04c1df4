/*
 * Builds a BannerResultBean from the banner response: code and msg first, then one BannerItem per
 * entry of rationMsgList inside the first element of the data array. An empty body yields null,
 * but a missing or empty data array or list yields the bean with code, msg and an empty
 * bannerItems list.
 */
package com.solberel.spread;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerResultParser implements IBaseParser<BannerResultBean> {

    @Override
    public BannerResultBean parse(String s) throws Exception {
        if(TextUtils.isEmpty(s)){
            return null;
        }

        BannerResultBean resultBean = new BannerResultBean();
        JSONObject jsonObject = new JSONObject(s);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        resultBean.code = code;
        resultBean.msg = msg;
        JSONArray resultArray = jsonObject.optJSONArray("data");

//        注意这里只获取了data数组中的第一个item
        if(resultArray == null || resultArray.length() == 0 || resultArray.getJSONObject(0) == null){
            return resultBean;
        }
        JSONArray listArr = resultArray.getJSONObject(0).optJSONArray("rationMsgList");
        if(listArr == null || listArr.length() == 0){
            return resultBean;
        }
        List<BannerResultBean.BannerItem> items = new ArrayList<>();
        for(int i = 0; i < listArr.length(); i++){
            // Each entry must be a JSON object; getJSONObject throws otherwise, which fails the
            // whole parse.
            JSONObject item = listArr.getJSONObject(i);
            if(item == null){
                continue;
            }
            // A missing msgInfo still adds an item, holding empty text.
            String msgInfo = item.optString("msgInfo");
            BannerResultBean.BannerItem bannerItem = new BannerResultBean.BannerItem();
            bannerItem.msgInfo = msgInfo;
            items.add(bannerItem);
        }
        resultBean.bannerItems = items;

        return resultBean;
    }
}
