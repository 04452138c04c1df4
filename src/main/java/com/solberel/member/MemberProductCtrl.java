/*
 * Builds and styles one product card for the member-center list. instanceView inflates the card,
 * fills in name, duration and prices, and reports clicks with the product to the listener. The
 * statusTo methods then swap backgrounds and name colour, so instanceView has to run first.
 */
package com.solberel.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solberel.R;

public class MemberProductCtrl {
    private Context mContext = null;
    private MemberProductListBean.MemberProduct mMemberProduct = null;

    private TextView mNameTV= null;
    private View mRootView = null;

    public MemberProductCtrl(Context context, MemberProductListBean.MemberProduct product) {
        mContext = context;
        mMemberProduct = product;

    }

    public View instanceView(final OnItemSelectedListener listener) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent means the root's layout parameters from the XML are
        // ignored; the container that adds the view supplies its own.
        mRootView = inflater.inflate(R.layout.member_center_product_item, null);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the card click do nothing.
                if(listener != null) {
                    listener.onItemSelected(mMemberProduct);
                }
            }
        });

        mNameTV = (TextView) mRootView.findViewById(R.id.name);
        TextView timeTV = (TextView) mRootView.findViewById(R.id.time);
        TextView payTV = (TextView) mRootView.findViewById(R.id.price);
        TextView delta = (TextView) mRootView.findViewById(R.id.cutdown_price);
        TextView originTV = (TextView) mRootView.findViewById(R.id.origin_price);

        mNameTV.setText(mMemberProduct.memName);
        // Integer division by 30: 365 days shows 12, 90 shows 3, and anything under 30 shows 0.
        timeTV.setText(mMemberProduct.validityDays / 30 + "个月");

        // The cast truncates rather than rounds: 19.9 displays as 19.
        int payPrice = (int) mMemberProduct.discountPrice;
        payTV.setText(payPrice + "");
        originTV.setText("¥" + (int) mMemberProduct.originalPrice);
        // ORs the strike-through flag into the existing paint flags so the other flags survive.
        originTV.setPaintFlags(originTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The difference is taken in float before truncating: 30.0 minus 19.9 gives about 10.1 and
        // shows 10.
        delta.setText("立省" + (int) (mMemberProduct.originalPrice - mMemberProduct.discountPrice) + "元");

        return mRootView;
    }

    public void statusToSelected() {
        mRootView.setBackgroundResource(R.drawable.member_center_product_bg_selected);
        mNameTV.setBackgroundResource(R.drawable.member_center_product_item_name_bg_selected);
        // The colour string carries an alpha byte first, ff being fully opaque.
        mNameTV.setTextColor(Color.parseColor("#ffc79442"));
    }

    public void statusToUnselected() {
        mRootView.setBackgroundResource(R.drawable.member_center_product_bg_default);
        mNameTV.setBackgroundResource(R.drawable.member_center_product_item_name_bg_default);
        mNameTV.setTextColor(Color.parseColor("#9e9e9e"));
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(MemberProductListBean.MemberProduct product);
    }

    public MemberProductListBean.MemberProduct getMemberProduct() {
        return mMemberProduct;
    }
}
