/*
 * Backs the blacklist ListView with a list of items and turns each item into a row showing phone
 * number, cause, effect and restore date. The activity replaces the list with setItems on refresh
 * or clear and extends it with addItems on load more. After either call the activity must call
 * notifyDataSetChanged itself. getView reuses rows through a view holder stored as the view's tag.
 */
package com.solberel.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BlackListAdapter extends BaseAdapter {

    private List<BlackListResponse.BlackListItem> items = new ArrayList<>();

    private LayoutInflater inflater = null;
    private Context context = null;

    public BlackListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addItems(List<BlackListResponse.BlackListItem> items) {
        this.items.addAll(items);
    }

    public void setItems(List<BlackListResponse.BlackListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list installed by setItems counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BlackListViewHolder holder;
        // Only a freshly inflated row looks up its TextViews; a recycled row reuses the holder in
        // its tag and skips the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_blacklist, viewGroup, false);

            TextView phoneText = (TextView) convertView.findViewById(R.id.phone);
            TextView timeText = (TextView) convertView.findViewById(R.id.time);
            TextView causeText = (TextView) convertView.findViewById(R.id.cause);
            TextView effectText = (TextView) convertView.findViewById(R.id.effect);

            holder = new BlackListViewHolder();
            holder.phoneText = phoneText;
            holder.timeText = timeText;
            holder.causeText = causeText;
            holder.effectText = effectText;

            convertView.setTag(holder);
        } else {
            holder = (BlackListViewHolder) convertView.getTag();
        }
        final BlackListResponse.BlackListItem item = items.get(i);
        holder.phoneText.setText(item.phoneNumber);
        holder.causeText.setText(item.cause);
        holder.effectText.setText(item.effect);
        // untilTime is read as milliseconds since the epoch and formatted as a day in the device's
        // default time zone, followed by a suffix; for example, 86400000 shows 1970-01-02 in a UTC
        // zone.
        Date date = new Date(item.untilTime);
        holder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd").format(date) + "可恢复");
        return convertView;
    }
}
