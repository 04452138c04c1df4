/*
 * Turns the JSON body of the task-type list into a CategoryListResponse. code and msg come from
 * the top level, and one Category is built for each object in the data array.
 */
package com.solberel.common.category;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListResponseParser implements Parser<CategoryListResponse> {
    @Override
    public CategoryListResponse parse(String responseString) throws JSONException {
        // Null or empty text gives null instead of a response.
        if (TextUtils.isEmpty(responseString)) {
            return null;
        }

        CategoryListResponse categoryListResponse = new CategoryListResponse();
        // Malformed JSON throws JSONException out of parse.
        JSONObject jsonObject = new JSONObject(responseString);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        categoryListResponse.code = code;
        categoryListResponse.msg = msg;

        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A missing or empty data array keeps the default empty list, so callers still receive
        // code and msg.
        if (jsonArray == null || jsonArray.length() == 0) {
            return categoryListResponse;
        }

        List<Category> categories = new ArrayList<Category>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            jsonObject = jsonArray.optJSONObject(i);
            // Elements that are not objects are skipped, so the list can be shorter than the
            // array.
            if (jsonObject == null) {
                continue;
            }
            // Missing keys do not throw: id becomes 0, name becomes an empty string, and minimum
            // becomes NaN, boxed and never null.
            int id = jsonObject.optInt("id");
            String name = jsonObject.optString("name");
            Double minimum = jsonObject.optDouble("minimum");

            Category category = new Category();
            category.id = id;
            category.name = name;
            category.minimum = minimum;
            categories.add(category);
        }

        categoryListResponse.categories = categories;
        return categoryListResponse;
    }
}
