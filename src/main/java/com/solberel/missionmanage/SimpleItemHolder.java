package com.solberel.missionmanage;

import android.widget.TextView;

/**
 * The views of one row of SimpleMissionAdapter, kept with the row.
 */
class SimpleItemHolder {
    TextView tvName;
    TextView tvEndTime;
    TextView tvStartTime;
    TextView tvTotalCount;
    TextView tvLeftCount;
    TextView tvUnitPrice;
    TextView tvId;
    TextView tvPrimaryAction;
    TextView tvSecondaryAction;
}
