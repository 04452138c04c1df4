package com.solberel.rank;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of RankAdapter, kept with the row.
 */
class ViewHolder {
    TextView rankNumber;
    ImageView avatar;
    TextView name;
    TextView count;
    TextView amount;
    TextView label;
    TextView unit;
}
