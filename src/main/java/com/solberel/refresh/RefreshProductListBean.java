/*
 * Product package list returned by the server, with one ProductItem per purchasable refresh
 * package.
 */
package com.solberel.refresh;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class RefreshProductListBean extends BaseBean {

    public List<ProductItem> productItems = new ArrayList<>();

    public static class ProductItem {

        public String id;
        public String userId;
        public String title;
        public int refreshNum;//刷新次数
        public double originalPrice;//原价
        public double discountPrice;//折扣价
        public double totalPrice;//总价

        /**
         * UI-only selection state; the parser never sets it, so it starts false and is changed by
         * the adapter's callers.
         */
        public boolean selected = false;
    }
}
