package com.solberel.refresh;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of RefreshProductAdapter, kept with the row.
 */
class ViewHolder {
    LinearLayout layout;
    TextView refreshNumText;
    TextView unitPriceText;
    TextView originalPriceText;
    TextView totalPriceText;
}
