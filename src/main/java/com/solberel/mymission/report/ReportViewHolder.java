/*
 * Field holder with no behaviour for a complaint row: two text-and-pictures groups (sourceData
 * with reportPicsLayout, desData with reportReversePicsLayout), the task's title, id and salary, a
 * status, and two buttons.
 */
package com.solberel.mymission.report;

import com.solberel.views.CircleImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of ReportAdapter, kept with the row.
 */
class ReportViewHolder {
    TextView sourcePerson;
    TextView sourceData;
    LinearLayout reportPicsLayout;
    TextView desPerson;
    TextView desData;
    LinearLayout reportReversePicsLayout;
    LinearLayout rebuttalLayout;
    CircleImageView avatar;
    TextView reportInitiator;
    TextView title;
    TextView taskId;
    TextView salary;
    TextView status;
    TextView viewDetailButton;
    TextView rebuttalButton;
    TextView stageLabel;
    TextView hintText;
}
