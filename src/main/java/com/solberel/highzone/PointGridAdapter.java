/*
 * Feeds a grid from a list of PointItems, one centred TextView per item, built or reused in
 * getView. setData swaps in the caller's list without notifying the grid, so the caller must call
 * notifyDataSetChanged itself.
 */
package com.solberel.highzone;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A point grid: each cell its icon above its name.
 */
public class PointGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before setData. setData stores the caller's list itself, so
     * later changes to that list show here, and passing null makes getCount throw.
     */
    private List<PointItem> data = new ArrayList<>();

    public PointGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PointItem> data) {
        this.data = data;
    }

    public List<PointItem> getData() {
        return data;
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
        // A recycled cell is reused as it is; gravity, padding, text and icon are all set again
        // below, so nothing from its former item stays.
        TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
        PointItem item = data.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setText(item.name);
        // Puts the icon in the top slot, above the text; a drawable id of 0 leaves the cell
        // without an icon.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.drawable, 0, 0);
        return cell;
    }
}
