/*
 * Feeds the product list into a ListView, one row per RefreshProduct showing refresh count, unit
 * price, struck-through original price and total, with a highlighted background on the selected
 * row. The activity owns the selection: it clears and sets the selected flags, then calls
 * notifyDataSetChanged so that getView redraws every row from those flags.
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
import com.solberel.refresh.RefreshListResult.RefreshProduct;

import java.util.ArrayList;
import java.util.List;

public class RefreshProductAdapter extends BaseAdapter {
	private List<RefreshProduct> products = new ArrayList<>();
	private LayoutInflater inflater = null;
	private Context context = null;

	public RefreshProductAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, so flag changes the activity makes show on the next redraw.
	 * The caller must call notifyDataSetChanged after this.
	 */
	public void setProducts(List<RefreshProduct> products) {
		this.products = products;
	}

	/**
	 * Resets every flag, so once the caller marks one item, at most one row is highlighted.
	 */
	public void clearSelection() {
		for (int i = 0; i < products.size(); i++) {
			products.get(i).selected = false;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int i) {
		return products.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids change when the list is replaced.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		// Only a freshly inflated row looks up its views. A recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_charge_refresh_product_item, viewGroup, false);

			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.product_item_layout);
			TextView refreshNum = (TextView) convertView.findViewById(R.id.tv_refill_num);
			TextView price = (TextView) convertView.findViewById(2131231494);
			TextView originPrice = (TextView) convertView.findViewById(R.id.tv_origin_price);
			TextView totalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);

			holder = new ViewHolder();
			holder.layout = layout;
			holder.refreshNumText = refreshNum;
			holder.unitPriceText = price;
			holder.originalPriceText = originPrice;
			holder.totalPriceText = totalPrice;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RefreshProduct product = products.get(i);
		holder.refreshNumText.setText(product.refreshNum + "次");
		holder.unitPriceText.setText((product.discountPrice*100)/100 + "元/次");
		holder.originalPriceText.setText("¥ " + (product.originalPrice * product.refreshNum)*100/100);
		// The flag is OR'd in, so repeating this on a recycled row leaves it unchanged.
		holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.totalPriceText.setText("¥ "+ product.totalPrice);

		// Both branches set a background because a recycled row may still show another item's
		// selection.
		if (product.selected) {
			holder.layout.setBackgroundResource(R.drawable.ic_product_choosed);
		} else {
			holder.layout.setBackgroundResource(R.drawable.component_rectangle_white_small);
		}

		return convertView;
	}
}
