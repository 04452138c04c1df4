/*
 * Stores each clock-in as a minute-precision time string appended to a JSON array under the key
 * "records" in private preferences, and reads the array back reversed so the last one added comes
 * first. One instance built on the application context serves all callers, and every read reparses
 * the stored string, so nothing is cached between calls.
 */
package com.solberel.clockin.record;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's clock-ins, newest first, kept in the "clockin_records" preferences.
 */
public class ClockinRecordHelper {

    public static class ClockinRecordItem {
        public final String title;
        public final String time;

        ClockinRecordItem(String title, String time) {
            this.title = title;
            this.time = time;
        }
    }

    private static ClockinRecordHelper instance = null;

    private final SharedPreferences prefs;

    private ClockinRecordHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("clockin_records", Context.MODE_PRIVATE);
    }

    /**
     * Later calls return the first instance, whatever context they pass.
     */
    public static synchronized ClockinRecordHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ClockinRecordHelper(context);
        }
        return instance;
    }

    private JSONArray records() {
        try {
            // A missing value parses as an empty array; an unparsable one also yields an empty
            // array, and the next addRecord then overwrites it.
            return new JSONArray(prefs.getString("records", "[]"));
        } catch (org.json.JSONException e) {
            return new JSONArray();
        }
    }

    public void addRecord(Date date) {
        JSONArray records = records();
        // Minute precision only, so two clock-ins within one minute store identical strings.
        records.put(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date));
        prefs.edit().putString("records", records.toString()).commit();
    }

    public int getCount() {
        return records().length();
    }

    public List<ClockinRecordItem> getItems() {
        JSONArray records = records();
        List<ClockinRecordItem> items = new ArrayList<>();
        // Walks from the end, so a stored array [a, b, c] comes back as c, b, a, each titled
        // "打卡成功".
        for (int i = records.length() - 1; i >= 0; i--) {
            items.add(new ClockinRecordItem("打卡成功", records.optString(i)));
        }
        return items;
    }
}
