package com.solberel.verify.report;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of ComplaintAdapter, kept with the row.
 */
class ComplaintViewHolder {
    TextView orderNoText;
    TextView timeText;
    TextView initiatorLabel;
    TextView statusText;
    TextView firstPartyName;
    TextView reasonText;
    TextView secondPartyName;
    TextView descriptionText;
    LinearLayout complaintPicLayout;
    LinearLayout replyPicLayout;
    LinearLayout disputeLayout;
    TextView primaryButton;
    TextView secondaryButton;
    TextView hintText;
}
