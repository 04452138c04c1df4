/*
 * Keeps a notice row's time, title and content views in the row's tag, so NoticeAdapter can rebind
 * recycled rows without looking them up again.
 */
package com.solberel.message;

import android.widget.TextView;

public class NoticeViewHolder {
    public TextView timeView;
    public TextView titleView;
    public TextView contentView;
}
