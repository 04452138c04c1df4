package com.solberel.blacklist;

import android.widget.TextView;

/**
 * The views of one row of BlackListAdapter, kept with the row.
 */
class BlackListViewHolder {
    TextView phoneText;
    TextView timeText;
    TextView causeText;
    TextView effectText;
}
