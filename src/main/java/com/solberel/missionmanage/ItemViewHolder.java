package com.solberel.missionmanage;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of MissionListAdapter, kept with the row.
 */
class ItemViewHolder {
    TextView nameText;
    TextView endTimeText;
    TextView startTimeText;
    TextView totalText;
    TextView remainingText;
    TextView rewardText;
    TextView idText;
    LinearLayout statusLayout;
    TextView detailButton;
    TextView actionButton;
    TextView pendingView;
    TextView reasonText;
}
