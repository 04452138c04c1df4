/*
 * Field holder with no behaviour. The TextViews carry a row's texts and counts, and the
 * LinearLayouts its action, status and reason areas, so code in this package can change them
 * without looking them up again each time the row is drawn.
 */
package com.solberel.missionmanage;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of MissionListAdapter2, kept with the row.
 */
class MissionItemHolder {
    TextView tvName;
    TextView tvEndTime;
    TextView tvStartTime;
    TextView tvTotalCount;
    TextView tvLeftCount;
    TextView tvUnitPrice;
    TextView tvId;
    LinearLayout llShare;
    LinearLayout llPause;
    LinearLayout llResume;
    LinearLayout llRecover;
    LinearLayout llDelete;
    LinearLayout llStopRefresh;
    TextView tvFinishCount;
    TextView tvIngCount;
    TextView tvToBeConfirmedCount;
    TextView tvStatus;
    LinearLayout llActions;
    LinearLayout llEdit;
    LinearLayout llStop;
    LinearLayout llStatusActions;
    LinearLayout llReasonView;
    TextView tvReason;
    TextView tvCancelFreezing;
}
