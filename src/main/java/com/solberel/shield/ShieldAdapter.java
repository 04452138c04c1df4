/*
 * Backs a list of blocks, building each row as a new horizontal layout with the blocked target on
 * the left and an unblock button on the right, whose click hands the row's item to the
 * AdapterListener. setItems replaces the list and addItems appends to it; neither notifies, so the
 * caller calls notifyDataSetChanged.
 */
package com.solberel.shield;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The block list: what is blocked, and a button that lifts the block.
 */
public class ShieldAdapter extends BaseAdapter {

    public interface AdapterListener {
        void onItemUnshield(ShieldListBean.ShieldItem shieldItem);
    }

    private final Context context;
    private AdapterListener listener;
    private List<ShieldListBean.ShieldItem> items = new ArrayList<>();

    public ShieldAdapter(Context context) {
        this.context = context;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public List<ShieldListBean.ShieldItem> getItems() {
        return items;
    }

    /**
     * The caller's list is stored itself, so later addItems calls append into that list.
     */
    public void setItems(List<ShieldListBean.ShieldItem> items) {
        this.items = items;
    }

    public void addItems(List<ShieldListBean.ShieldItem> more) {
        items.addAll(more);
    }

    @Override
    public int getCount() {
        return items.size();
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
        // convertView is not reused; every call builds a fresh row, padded 24 pixels on each side.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        final ShieldListBean.ShieldItem item = items.get(position);
        TextView target = new TextView(context);
        // Type "1" shows targetId as it is, any other type with a prefix; for example type "2"
        // with targetId "8812" shows "ID:8812".
        target.setText("1".equals(item.type) ? item.targetId : "ID:" + item.targetId);
        target.setTextColor(Color.parseColor("#333333"));
        // Zero width with weight 1 lets the target take all the width the button leaves.
        row.addView(target, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView unshield = new TextView(context);
        unshield.setText("取消屏蔽");
        unshield.setTextColor(Color.parseColor("#F44848"));
        unshield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the click does nothing.
                if (listener != null) {
                    listener.onItemUnshield(item);
                }
            }
        });
        row.addView(unshield);
        return row;
    }
}
