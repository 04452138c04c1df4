/*
 * Serves an AdapterView from a list of record items: one padded TextView a row, showing the fixed
 * success text and the item's time formatted to the minute.
 */
package com.solberel.clockin.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The clock-in records: one row a clock-in, with its time.
 */
public class RecordAdapter extends BaseAdapter {
    private final Context context;
    private List<RecordBean.RecordItem> data = new ArrayList<>();

    public RecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the given list itself; addData appends into it, and neither method refreshes the view.
     */
    public void setData(List<RecordBean.RecordItem> data) {
        this.data = data;
    }

    public void addData(List<RecordBean.RecordItem> more) {
        data.addAll(more);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(24, 24, 24, 24);
        // time is read as milliseconds since the epoch, so an item left at 0 renders as the epoch
        // instant in the device's time zone.
        row.setText("打卡成功  " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(data.get(position).time)));
        return row;
    }
}
