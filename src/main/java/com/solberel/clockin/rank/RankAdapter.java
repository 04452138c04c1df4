/*
 * Serves an AdapterView from a list of rank items, drawing each row as one padded TextView that
 * puts the 1-based place before the nickname and day count.
 */
package com.solberel.clockin.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock-in ranking: place, name and days clocked in.
 */
public class RankAdapter extends BaseAdapter {
    private final Context context;
    private List<RankBean.RankItem> data = new ArrayList<>();

    public RankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, so later addData calls append into the caller's list; neither
     * setter refreshes the view.
     */
    public void setData(List<RankBean.RankItem> data) {
        this.data = data;
    }

    public void addData(List<RankBean.RankItem> more) {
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
        // Reuses the recycled row when one is given; the cast holds while every row this adapter
        // creates is a TextView.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        RankBean.RankItem item = data.get(position);
        row.setPadding(24, 24, 24, 24);
        // Place is position plus one: the first item, with nickname A and dakaCount 5, reads "1  A
        // 打卡5天".
        row.setText((position + 1) + "  " + item.nickName + "  打卡" + item.dakaCount + "天");
        return row;
    }
}
