/*
 * Caches one history row's three text views so a recycled row needs no repeated lookups.
 */
package com.solberel.cashout.history;

import android.widget.TextView;

public class BalanceHistoryItemViewHolder {
    public TextView title;
    public TextView time;
    public TextView award;
}
