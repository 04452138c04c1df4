/*
 * Caches the child views of one complaint row so that ReportListAdapter can rebind a recycled row
 * without repeating its findViewById lookups. The adapter fills every field when it inflates a new
 * row.
 */
package com.solberel.verify.report;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ReportListItemViewHolder {
    public TextView orderNum = null;
    public TextView commitTime = null;
    public TextView statusTip = null;
    public TextView statusSubTip = null;
    public TextView reportCommitText = null;
    public TextView reportFromText = null;
    public LinearLayout reportImgsContainer = null;
    public TextView detailBtn = null;
    public TextView reportBtn = null;
    public TextView tipText = null;
}
