/*
 * Adapts a list of message items into rows: callers replace or extend the list, and getView binds
 * each item's headline, HTML-rendered body and formatted creation time into a recycled row.
 */
package com.solberel.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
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

public class MessageListAdapter extends BaseAdapter {
    /**
     * Starts empty rather than null so appendData works before any setData; setData keeps the
     * caller's list itself, so later appends add into that same list.
     */
    private List<MessageListBean.Item> mData = new ArrayList<MessageListBean.Item>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    public MessageListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<MessageListBean.Item> data) {
        mData = data;
    }

    public void appendData(List<MessageListBean.Item> data) {
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        // A null list, as after setData(null), counts as zero rows.
        return (mData == null ? 0 : mData.size());
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MessageListItemViewHoloder holoder;
        // New rows are inflated and their three TextViews cached in a holder set as the tag;
        // recycled rows reuse that holder and skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.message_list_item_layout, viewGroup, false);
            TextView time  = (TextView) view.findViewById(R.id.time);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView content = (TextView) view.findViewById(R.id.content);
            holoder = new MessageListItemViewHoloder();
            holoder.time  = time;
            holoder.title = title;
            holoder.content = content;
            view.setTag(holoder);
        } else {
            holoder = (MessageListItemViewHoloder)view.getTag();
        }
        MessageListBean.Item item = mData.get(i);
        holoder.title.setText(item.headline);
        // infos is rendered as HTML, so its tags become styled text.
        holoder.content.setText(Html.fromHtml(item.infos));
        // createTime is epoch milliseconds, shown in the device time zone; for example 3600000 is
        // 1970-01-01 01:00 in UTC.
        Date date = new Date(item.createTime);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holoder.time.setText(format.format(date));
        return view;
    }
}
