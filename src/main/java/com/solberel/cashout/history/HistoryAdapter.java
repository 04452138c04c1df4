/*
 * Supplies the rows of the balance history list from a list of HistoryPage items, and reuses row
 * views through a HistoryViewHolder stored in each view's tag. The activity either replaces the
 * whole list with setItems or extends it with appendItems, then calls notifyDataSetChanged itself.
 * getView fills each row with its title, its formatted time and its signed amount.
 */
package com.solberel.cashout.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.util.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 收支记录列表
 */
public class HistoryAdapter extends BaseAdapter {
    /**
     * Starts empty. setItems keeps the caller's list object itself, so a later appendItems grows
     * that same object.
     */
    private List<HistoryPage.HistoryItem> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context = null;
    public HistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 追加记录
     */
    public void appendItems(List<HistoryPage.HistoryItem> newItems) {
        items.addAll(newItems);
    }

    /**
     * 设置记录
     */
    public void setItems(List<HistoryPage.HistoryItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder viewHolder = null;
        // Only a new row is inflated and has its three text views looked up; a recycled row gets
        // them back from its tag.
        if(convertView == null) {
            View historyView = inflater.inflate(R.layout.history_item, parent, false);
            // 找到title、time和amount控件
            TextView titleView = historyView.findViewById(R.id.title);
            TextView timeView = historyView.findViewById(R.id.time);
            TextView amountView = historyView.findViewById(R.id.amount);
            // 填充viewHolder
            viewHolder = new HistoryViewHolder();
            viewHolder.titleView = titleView;
            viewHolder.timeView = timeView;
            viewHolder.amountView = amountView;

            // 将viewHolder存入view
            historyView.setTag(viewHolder);
            convertView = historyView;
        } else {
            viewHolder = (HistoryViewHolder)convertView.getTag();
        }

        // 设置item的属性
        HistoryPage.HistoryItem historyItem = items.get(position);
        viewHolder.titleView.setText(historyItem.title);
        viewHolder.timeView.setText(TimeUtils.formatDateTime(historyItem.time));
        BigDecimal bigDecimal = new BigDecimal(historyItem.amount);
        // Positive amounts get a "+" prefix. Zero and negative amounts get none, and a negative
        // amount keeps the minus sign from BigDecimal. Values are rounded half up to two places:
        // 12.5 shows "+12.50", -3.25 shows "-3.25" and 0 shows "0.00".
        if(historyItem.amount > 0) {
            viewHolder.amountView.setText("+" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        } else {
            viewHolder.amountView.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }

        return convertView;
    }
}
