package com.solberel.tasklist;

import com.solberel.views.CircleImageView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

/**
 * The views of one row of TaskAdapter, kept with the row.
 */
class TaskViewHolder {
    CircleImageView avatar;
    TextView titleText;
    TextView typeText;
    TextView nameText;
    TextView earnedText;
    TextView remainingText;
    TextView priceText;
    View topIcon;
    ImageView memberIcon;
}
