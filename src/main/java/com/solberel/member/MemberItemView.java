/*
 * Builds and styles one tappable row for a membership product. The constructor stores the product,
 * createView inflates the row, fills in its text and wires a tap to the caller's listener, and
 * select or deselect later swap the row's backgrounds and the name colour. createView must run
 * before select or deselect, because those two use the root and name views that createView saves;
 * calling them first dereferences null fields.
 */
package com.solberel.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solberel.R;

public class MemberItemView {
    public interface OnItemClickListener {
        void onItemClick(MemberListResponse.MemberProduct item);
    }

    private Context context = null;
    private MemberListResponse.MemberProduct item = null;
    private TextView nameView = null;
    private View rootView = null;

    public MemberItemView(Context context, MemberListResponse.MemberProduct item) {
        this.context = context;
        this.item = item;
    }

    public MemberListResponse.MemberProduct getItem() {
        return item;
    }

    public View createView(MemberItemView.OnItemClickListener listener) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_member_product, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and then taps do nothing; the item passed is always
                // the one given to the constructor.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        nameView = rootView.findViewById(R.id.name);
        TextView timeView = rootView.findViewById(R.id.time);
        TextView priceView = rootView.findViewById(R.id.price);
        TextView saveView = rootView.findViewById(R.id.save);
        TextView originPriceView = rootView.findViewById(R.id.original_price);

        nameView.setText(item.name);
        // Integer division turns days into whole months and drops the remainder, so 90 days shows
        // 3 and 45 days shows 1.
        timeView.setText(item.validityDays / 30 + "个月");
        // Casting to int truncates rather than rounds, so a price of 19.9 shows as 19.
        priceView.setText((int) item.discountPrice + "");
        originPriceView.setText("¥" + (int) item.originalPrice);
        originPriceView.setPaintFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The saving is taken from the unrounded floats and only then truncated, so 30 minus 19.9
        // gives 10.1 and shows as 10.
        float saved = item.originalPrice - item.discountPrice;
        saveView.setText("立省" + (int)saved + "元");

        return rootView;
    }

    public void select() {
        rootView.setBackgroundResource(R.drawable.member_item_selected_bg);
        nameView.setBackgroundResource(R.drawable.member_item_name_selected_bg);
        nameView.setTextColor(Color.parseColor("#ffc79442"));
    }

    public void deselect() {
        rootView.setBackgroundResource(R.drawable.member_item_bg);
        nameView.setBackgroundResource(R.drawable.member_item_name_bg);
        nameView.setTextColor(Color.parseColor("#9e9e9e"));
    }
}
