/*
 * Screen for buying a refresh package: it lists products, lets the user pick one and buys it with
 * the task balance. onCreate wires the views and listeners, then asks the presenter for the
 * balance and the products; the presenter answers through the RefreshView callbacks. showBalance
 * saves the balance in UserPrefs. The price checks on selection and on the buy button read it back
 * from there, so the button colour and the purchase guard follow the last fetched balance.
 */
package com.solberel.refresh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.refresh.RefreshListResult.RefreshProduct;

import java.math.BigDecimal;

public class RefreshProductListActivity extends BaseActivity implements RefreshView {
	private RefreshProductPresenter presenter = null;
	private ListView productList = null;
	private RefreshProductAdapter adapter = null;
	private RelativeLayout emptyLayout = null;
	private TextView balanceText = null;
	private TextView priceText = null;
	private TextView rechargeText = null;
	private TextView buyButton = null;
	/**
	 * The product last tapped in the list. It stays null until the first tap, which blocks
	 * purchase.
	 */
	private RefreshProduct selectedProduct = null;

	/**
	 * Rounds the total half-up to two places and greys the buy button when that exceeds the stored
	 * balance. For example, a total of 12.5 with a balance of 10.0 gives a grey button and
	 * "¥12.5".
	 */
	private void updatePrice(RefreshProduct product) {
		BigDecimal originPrice = new  BigDecimal(product.totalPrice);
		double totalPrice = originPrice.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		if(totalPrice  > UserPrefs.getInstance(this).getTaskBalance()) {
			buyButton.setBackgroundResource(R.drawable.component_button_light_gray_small);
		}else {
			buyButton.setBackgroundResource(R.drawable.component_button_red_small);
		}
		priceText.setText("¥"+originPrice.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
	}

	/**
	 * Started for a result, so the caller learns of a purchase through RESULT_OK.
	 */
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, RefreshProductListActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showProducts(RefreshListResult result) {
		adapter.setProducts(result.products);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void showPurchaseSuccess(PurchaseResult result) {
		showToast("购买成功");
		// Lets the caller see that a purchase happened even if the user leaves afterwards.
		// Reloading the balance then updates the button colour.
		setResult(RESULT_OK);
		presenter.loadBalance();
	}

	@Override
	public void hideEmptyView() {
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void showBalance(TaskInfo taskInfo) {
		balanceText.setText("（剩余" + taskInfo.taskBalance + "元）");
		UserPrefs.getInstance(RefreshProductListActivity.this).setTaskBalance((float) taskInfo.taskBalance);

		// Without a selection there is no price to compare, so only the text and the stored value
		// change.
		if(selectedProduct == null) {
			return;
		}
		double currentPrice = new BigDecimal(selectedProduct.totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		if(currentPrice > taskInfo.taskBalance) {
			buyButton.setBackgroundResource(R.drawable.component_button_light_gray_small);
		}else {
			buyButton.setBackgroundResource(R.drawable.component_button_red_small);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 11 is the request code the recharge link passes to ChargeActivity, so returning from
		// recharge refetches the balance whatever the result code.
		if (requestCode == 11) {
			presenter.loadBalance();
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refresh_product_list);
		initTitleBar();
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_view);
		rechargeText = (TextView) findViewById(R.id.tv_recharge);
		buyButton = (TextView) findViewById(R.id.tv_buy_refill_product);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		priceText = (TextView) findViewById(R.id.tv_price);
		productList = (ListView) findViewById(R.id.refill_product_list);
		adapter = new RefreshProductAdapter(this);
		productList.setAdapter(adapter);

		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RefreshProduct product = (RefreshProduct) adapter.getItem(position);
				selectedProduct = product;
				// Clearing first keeps the selection single, and the adapter then redraws rows
				// from the flags.
				adapter.clearSelection();
				RefreshProduct item = (RefreshProduct) adapter.getItem(position);
				item.selected = true;
				adapter.notifyDataSetChanged();
				updatePrice(product);
			}
		});

		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (selectedProduct == null) {
					showToast("请先选择需要购买的加油包");
					return;
				}
				BigDecimal originalPrice = new BigDecimal(selectedProduct.totalPrice);
				// The stored float goes through its string, so 10.0 becomes exactly 10.0.
				// compareTo ignores scale, so a total of 10.00 equals it and the purchase
				// proceeds.
				if(originalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(Float.toString(UserPrefs.getInstance(RefreshProductListActivity.this).getTaskBalance()))) > 0) {
					showToast("余额不足，请先充值");
				}else {
					presenter.buyProduct(selectedProduct.id);
				}
			}
		});

		rechargeText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				ChargeActivity.startForResult(RefreshProductListActivity.this, 11);
			}
		});

		// The presenter is created after the views and adapter exist, because its callbacks write
		// to them.
		presenter = new RefreshProductPresenter(this);
		presenter.loadBalance();
		presenter.loadProducts();
	}
}
