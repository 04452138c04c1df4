/*
 * Backs the notice ListView. It holds the current notices, lets the activity replace them or
 * append a page, and binds each row's title, HTML content and formatted creation time. View
 * holders kept in each row's tag let recycled rows skip the child lookups. Changes to the list
 * show only after the caller invokes notifyDataSetChanged.
 */
package com.solberel.message;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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

public class NoticeAdapter extends BaseAdapter {
    private List<NoticeListResponse.Notice> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context = null;

    public NoticeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addItems(List<NoticeListResponse.Notice> items) {
        // Appends in place to the current list; after setItems that is the caller's own list
        // object, so the caller's list grows too.
        this.items.addAll(items);
    }

    public void setItems(List<NoticeListResponse.Notice> items) {
        // Keeps the given list by reference rather than copying it; a null list makes getCount
        // return 0.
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
        if (convertView == null) {

            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent here.
            convertView = inflater.inflate(R.layout.item_notice, parent, false);
            TextView timeView = convertView.findViewById(R.id.time);
            TextView titleView = convertView.findViewById(R.id.title);
            TextView contentView = convertView.findViewById(R.id.content);

            NoticeViewHolder holder = new NoticeViewHolder();
            holder.timeView = timeView;
            holder.titleView = titleView;
            holder.contentView = contentView;

            convertView.setTag(holder);
        }

        // Rows that are recycled reach this point with their holder already set in the tag.
        NoticeViewHolder holder = (NoticeViewHolder)convertView.getTag();
        NoticeListResponse.Notice notice = items.get(position);
        holder.titleView.setText(notice.title);

        // The content is parsed as HTML, so tags in a notice render as styled text.
        Spanned spanned = Html.fromHtml(notice.content);
        // createTime is read as epoch milliseconds and formatted to the minute in the device's
        // default time zone.
        Date date = new Date(notice.createTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.timeView.setText(format.format(date));
        holder.contentView.setText(spanned);

        return convertView;
    }
}
