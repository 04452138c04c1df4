/*
 * Plain holder of public view references for one row of the mission list: avatar, task texts,
 * status labels, a refusal-reason area and a row of action buttons. It has no behaviour, so
 * whatever creates it must assign every field before the row is bound.
 */
package com.solberel.mymission;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.views.CircleImageView;

public class MyMissionListViewHolder {
    public CircleImageView headImgView;
    public TextView topTip;
    public TextView taskName;
    public TextView taskCode;
    public TextView reward;
    public LinearLayout statusContaienr;
    public TextView statusTip;
    public TextView statusSubTip;

    public LinearLayout mRefuseInfoContainer;
    public LinearLayout mRefuseImgContainer;
    public TextView mRefuseReasonText;

    /**
     * Container for the per-status action buttons declared below; these fields are only
     * references, so which buttons show is decided by the code that binds the row.
     */
    public LinearLayout btnsContainer;
    public TextView cancleBtn;
    public TextView commitMissionBtn;
    public TextView verifyDetailBtn;
    public TextView giveUpBtn;
    public TextView reportBtn;
    public TextView commitVerifyBtn;
    public TextView commitPleaBtn;
    public TextView reGetMissionBtn;
    public TextView deleteMissionBtn;
    public TextView reportDetailBtn;
    public View bottomDivider;

}
