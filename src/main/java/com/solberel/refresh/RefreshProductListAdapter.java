/*
 * Renders product packages as list rows, each showing the refresh count, the per-refresh discount
 * price, a struck-through original total and the total price, with a highlighted background for
 * the selected item. Rows are recycled through a view holder stored in the row's tag. The caller
 * owns the data list and its selected flags, and changes appear only once the list view is
 * notified.
 */
package com.solberel.refresh;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;

import java.util.ArrayList;
import java.util.List;

public class RefreshProductListAdapter extends BaseAdapter {

    private List<RefreshProductListBean.ProductItem> mData = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    public RefreshProductListAdapter(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Stores the given list itself without copying it and does not notify, so the caller must
     * refresh the list view after swapping data.
     */
    public void setData(List<RefreshProductListBean.ProductItem> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows.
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
        RefreshProductListViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; its child views are looked up
        // once and cached in the holder to avoid repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.refresh_product_list_item_layout, parent, false);
            LinearLayout root = (LinearLayout) convertView.findViewById(R.id.root);
            TextView count = (TextView) convertView.findViewById(R.id.count);
            TextView perPrice = (TextView) convertView.findViewById(R.id.per_price);
            TextView totalOriginPriceTv = (TextView) convertView.findViewById(R.id.total_origin_price);
            TextView totalPriceTv = (TextView) convertView.findViewById(R.id.total_price);
            holder = new RefreshProductListViewHolder();
            holder.root = root;
            holder.count = count;
            holder.perPrice = perPrice;
            holder.totalOriginPrice = totalOriginPriceTv;
            holder.totalPrice = totalPriceTv;
            convertView.setTag(holder);
        } else {
            holder = (RefreshProductListViewHolder) convertView.getTag();
        }
        RefreshProductListBean.ProductItem item = mData.get(position);
        holder.count.setText(item.refreshNum + "次");

        // Rounds to two decimals by scaling by 100; for example a discountPrice of 0.456 gives
        // Math.round(45.6) = 46 and shows 0.46.
        holder.perPrice.setText(Math.round(item.discountPrice * 100) / 100.0 + "元/次");

        // The original total is computed here as originalPrice times refreshNum, for example 0.5 ×
        // 10 = 5.0, rather than taken from the server's totalPrice.
        holder.totalOriginPrice.setText("¥ " + Math.round(item.originalPrice * item.refreshNum * 100) / 100.0);
        // The strike-through is OR-ed into the existing paint flags, so reapplying it to a
        // recycled row leaves it unchanged.
        holder.totalOriginPrice.setPaintFlags(holder.totalOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.totalPrice.setText("¥ " + item.totalPrice);

        // Both branches set a background so that a recycled row never keeps the highlight of a
        // previously selected item.
        if (item.selected) {
            holder.root.setBackgroundResource(R.drawable.refresh_product_list_item_bg_selected);
        } else {
            holder.root.setBackgroundResource(R.drawable.common_white_solid_bg);
        }

        return convertView;
    }

    /**
     * Clears every item's selected flag in place but does not redraw, so the caller must mark the
     * new selection and then notify the list view.
     */
    public void statusToAllUnSelected() {
        for (int i = 0; i < mData.size(); i++) {
            RefreshProductListBean.ProductItem item = mData.get(i);
            item.selected = false;
        }
    }
}
