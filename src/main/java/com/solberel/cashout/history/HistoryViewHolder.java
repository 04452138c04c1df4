/*
 * Holds one history row's three text views so that recycled rows skip the lookups.
 */
package com.solberel.cashout.history;

import android.widget.TextView;

// 交易记录列表项控件
public class HistoryViewHolder {
    public TextView titleView;
    public TextView timeView;
    public TextView amountView;
}
