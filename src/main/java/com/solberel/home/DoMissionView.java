package com.solberel.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.solberel.views.CircleImageView;

/**
 * The views of one task row of the task lists, kept with the row.
 */
public class DoMissionView {
    public TextView titleView;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView verifyNumView;
    public TextView leftNumView;
    public TextView priceView;
    public TextView topView;
    public TextView typeView;
    public ImageView memberBadgeView;
}
