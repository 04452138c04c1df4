/*
 * Field holder with no behaviour. The btn fields are an order row's action buttons, the tv fields
 * its texts, and layoutActions, layoutRefuse and layoutPics the areas around them. The fields are
 * package-private, so only this package's code reads or sets them.
 */
package com.solberel.mymission;

import com.solberel.views.CircleImageView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

/**
 * The views of one row of TaskOrderAdapter, kept with the row.
 */
class TaskOrderViewHolder {
    TextView tvTip;
    TextView tvStatus;
    TextView tvStatusExtra;
    CircleImageView ivAvatar;
    TextView tvTitle;
    TextView tvTaskId;
    TextView tvEarning;
    TextView btnCancel;
    TextView btnSubmit;
    TextView btnDelete;
    TextView btnRefresh;
    TextView btnViewReason;
    TextView btnEdit;
    TextView btnAppeal;
    TextView btnViewComplaint;
    TextView btnContact;
    TextView btnViewDetail;
    View divider;
    LinearLayout layoutActions;
    LinearLayout layoutRoot;
    View layoutRefuse;
    TextView tvRefuseInfo;
    LinearLayout layoutPics;
    ImageView ivMemberBadge;
}
