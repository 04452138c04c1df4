package com.solberel.verify.manage;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

/**
 * The views of one row of VerifyOrderAdapter, kept with the row.
 */
class ViewHolder {
    TextView a;
    TextView b;
    RelativeLayout c;
    TextView d;
    TextView e;
    LinearLayout f;
    TextView g;
    TextView h;
    TextView i;
    TextView j;
    View k;
    LinearLayout m;
    TextView l;
    LinearLayout n;
    TextView o;
    TextView p;
}
