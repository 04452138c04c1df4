/*
 * Holds the views of one recommend grid cell, which RecommendListAdapter stores as the cell's tag
 * for reuse.
 */
package com.solberel.recommend;

import android.widget.ImageView;
import android.widget.TextView;

public class RecommendListViewHolder {
    public ImageView mHeadImg;
    public TextView mTitle;
    public TextView mType;
    public TextView mName;
    public TextView mAlready;
    public TextView mRemain;
    public TextView mReward;
    public ImageView mHotIcon;
}
