/*
 * Caches one list row's views so the adapter can fill a recycled row without looking them up
 * again.
 */
package com.solberel.refresh;

import android.widget.LinearLayout;
import android.widget.TextView;

public class RefreshProductListViewHolder {
    public LinearLayout root;
    public TextView count;
    public TextView perPrice;
    public TextView totalOriginPrice;
    public TextView totalPrice;
}
