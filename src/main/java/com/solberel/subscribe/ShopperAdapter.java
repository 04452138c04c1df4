/*
 * Lists the followed shoppers as rows built in code, each showing the nickname with the id and an
 * unfollow text button. The list field is public and setData stores the given list by reference,
 * so the adapter shares it with the bean that supplied it. None of the mutators notify; callers
 * must call notifyDataSetChanged. A tap on the button goes to the ShopperListener, while taps on
 * the row itself are handled by the ListView's item listener.
 */
package com.solberel.subscribe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The followed shoppers, each with a button that unfollows.
 */
public class ShopperAdapter extends BaseAdapter {

    public interface ShopperListener {
        /**
         * Called for the unfollow button only, with that row's shopper.
         */
        void onShopperClick(ShopperItem shopper);
    }

    private final Context context;
    private ShopperListener listener;
    public List<ShopperItem> list = new ArrayList<>();

    public ShopperAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ShopperListener listener) {
        this.listener = listener;
    }

    public void setData(List<ShopperItem> data) {
        // data must not be null, because getCount reads its size.
        list = data;
    }

    public void addData(List<ShopperItem> data) {
        // Appends to the current list object, which after setData is the first page's list.
        list.addAll(data);
    }

    public List<ShopperItem> getData() {
        return list;
    }

    public void removeShopper(String shopperId) {
        Iterator<ShopperItem> it = list.iterator();
        while (it.hasNext()) {
            // The id is an int, so it is compared as text: "42" matches shopperId 42, but "042"
            // does not.
            if (String.valueOf(it.next().shopperId).equals(shopperId)) {
                it.remove();
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a fresh row and does not reuse convertView.
        final ShopperItem shopper = list.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        TextView name = new TextView(context);
        name.setText(shopper.nickname + "  (ID:" + shopper.shopperId + ")");
        name.setTextColor(Color.parseColor("#333333"));
        // A width of 0 with weight 1 makes the name fill the remaining width, which pushes the
        // button to the end of the row.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView unfollow = new TextView(context);
        unfollow.setText("取消关注");
        unfollow.setTextColor(Color.parseColor("#F44848"));
        // The row's shopper is captured here, so the button reports the item it was drawn for.
        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShopperClick(shopper);
                }
            }
        });
        row.addView(unfollow);
        return row;
    }
}
