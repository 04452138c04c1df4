package com.solberel.verify.manage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Filled once per inflated row in VerifyOrderAdapter.getView and read back through the row's tag
 * when the row is reused.
 */
public class ViewHolder {
    public TextView a;
    public TextView b;
    public RelativeLayout c;
    public TextView d;
    public TextView e;
    public LinearLayout f;
    public TextView g;
    public TextView h;
    public TextView i;
    public TextView j;
    public View k;
    public TextView l;
    public LinearLayout m;
    public LinearLayout n;
    public TextView o;
    public TextView p;

}
