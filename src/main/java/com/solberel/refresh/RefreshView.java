/*
 * Callbacks that the presenter drives on the main thread and the list activity implements,
 * covering the empty state, products, balance, purchase success and toasts.
 */
package com.solberel.refresh;

import com.solberel.common.LoadingView;
import com.solberel.common.member.TaskInfo;

public interface RefreshView extends LoadingView {
	void showEmptyView();

	void showProducts(RefreshListResult result);

	void showPurchaseSuccess(PurchaseResult data);

	void hideEmptyView();

	void showBalance(TaskInfo taskInfo);

	/**
	 * 显示弹窗
	 */
	void showToast(String str);
}
