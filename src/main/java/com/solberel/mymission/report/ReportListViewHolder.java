/*
 * Caches the child views of one complaint-list row. ReportListAdapter looks each one up only when
 * the row is first inflated, then reads them back from the view tag on reuse.
 */
package com.solberel.mymission.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.views.CircleImageView;

public class ReportListViewHolder{
    public CircleImageView headImgView;
    public TextView reportFromText;
    public TextView reportCommitText;
    public LinearLayout reportImgsContainer;
    public TextView taskName;
    public TextView taskCode;
    public TextView reward;
    public TextView topTip;
    public View divider;
    public LinearLayout btnsContainer;
    public TextView reportBtn;
    public TextView detailBtn;
    public TextView statusSubTip;
    public TextView statusTip;
    public TextView tipText;
}
