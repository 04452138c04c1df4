/*
 * Backs a list view of balance history entries. Each row is inflated once, its three text views
 * are cached in a holder stored as the view's tag, and each row is filled with the item's detail,
 * formatted time and signed two-decimal amount. setData replaces the list and appendData extends
 * it in place. Neither method notifies the list, so the caller must trigger a redraw after either
 * one.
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

public class BalanceHistoryAdapter extends BaseAdapter {
    /**
     * Starts as an empty mutable list. setData may swap in the caller's own list, which appendData
     * then changes in place; after setData(null), getCount reports 0 and setData must be called
     * again before appendData.
     */
    private List<BalanceHistoryBean.Item> mData = new ArrayList<BalanceHistoryBean.Item>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    public BalanceHistoryAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<BalanceHistoryBean.Item> data) {
        mData = data;
    }

    public void appendData(List<BalanceHistoryBean.Item> data) {
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        BalanceHistoryItemViewHolder viewHolder = null;

        // Only a newly inflated row looks up its views; a recycled row reuses the holder saved in
        // its tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.balance_history_list_item, parent, false);

            TextView detail = (TextView)v.findViewById(R.id.detail);
            TextView time = (TextView)v.findViewById(R.id.time);
            TextView reward = (TextView)v.findViewById(R.id.reward);

            viewHolder = new BalanceHistoryItemViewHolder();
            viewHolder.title = detail;
            viewHolder.time = time;
            viewHolder.award = reward;

            v.setTag(viewHolder);
        } else {
            viewHolder = (BalanceHistoryItemViewHolder) v.getTag();
        }

        BalanceHistoryBean.Item item = mData.get(position);

        viewHolder.title.setText(item.detail);
        viewHolder.time.setText(TimeUtils.formatDateTime(item.createTime));

        // The float widens to double exactly and is rounded half up to two places, so 12.3f shows
        // as +12.30. Negative amounts keep their own minus sign (-5.5f shows as -5.50), and zero
        // takes the else branch and shows as 0.00 with no plus.
        BigDecimal bigDecimal = new BigDecimal((double)item.amount);
        if (item.amount > 0) {
            viewHolder.award.setText("+" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        } else {
            viewHolder.award.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }

        return v;
    }


}
