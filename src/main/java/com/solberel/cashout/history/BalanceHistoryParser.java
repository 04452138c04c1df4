/*
 * Turns a balance history JSON response into a HistoryPage. Malformed JSON throws JSONException,
 * and an empty response yields null. Otherwise code and msg are copied from the top level. items
 * is assigned only when data.resultList is a non-empty array. A page with data or the list absent
 * comes back without items, so callers must check both the page and its items.
 */
package com.solberel.cashout.history;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceHistoryParser implements Parser<HistoryPage> {

    @Override
    public HistoryPage parse(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        HistoryPage historyPage = new HistoryPage();

        JSONObject jsonObject = new JSONObject(response);
        // A missing code field becomes 0, which is the value the presenters treat as success.
        int code = jsonObject.optInt("code");
        String message = jsonObject.optString("msg");
        historyPage.code = code;
        historyPage.msg = message;

        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return historyPage;
        }

        JSONArray array = data.optJSONArray("resultList");
        if (array == null || array.length() == 0) {
            return historyPage;
        }

        List<HistoryPage.HistoryItem> historyItems = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj == null) {
                continue;
            }

            HistoryPage.HistoryItem historyItem = new HistoryPage.HistoryItem();
            // optDouble gives NaN and optLong gives 0 when a field is absent, so a missing amount
            // or createTime never throws here.
            historyItem.amount = (float) obj.optDouble("amount");
            historyItem.time = obj.optLong("createTime");
            historyItem.title = obj.optString("detail");

            historyItems.add(historyItem);
        }

        historyPage.items = historyItems;
        return historyPage;
    }
}
