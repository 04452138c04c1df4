/*
 * Response of the product list request: the base response fields plus the parsed products, each
 * with its prices and a selection flag.
 */
package com.solberel.refresh;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class RefreshListResult extends BaseResponse {

	public List<RefreshProduct> products = new ArrayList<>();;

	public static class RefreshProduct {
		public String id;
		public int refreshNum;
		public double originalPrice;
		public double discountPrice;
		public double totalPrice;
		/**
		 * Screen state, not read from JSON: the list screen sets it on tap and the adapter clears
		 * it.
		 */
		public boolean selected = false;
	}
}
