/*
 * Binds mission items in status ONLINE, PAUSE or OFFLINE to list rows, keeping each row's views in
 * an OnGoingListViewHolder stored as the view tag. Each bind fills the shared task fields,
 * attaches click listeners to the three count panels and seven action buttons, then picks which
 * controls show from taskStatus. Every click goes through one OnItemOptListener that is looked up
 * at click time, so rows bound before it was set still report once it is. setData and appendData
 * change the backing list without calling notifyDataSetChanged, so the caller must do that to
 * redraw.
 */
package com.solberel.missionmanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;

import java.util.ArrayList;
import java.util.List;

public class OnGoingListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount and appendData work before setData; setData swaps in the
     * caller's list itself, not a copy.
     */
    private List<MissionManageListBean.MissionItem> mData = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Null until setOnItemOptListener is called; every click handler checks for that and then does
     * nothing.
     */
    private OnItemOptListener mOnItemOptListener = null;

    public OnGoingListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnGoingListViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from the tag, so setTag must happen before the row is returned.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mission_manage_list_ongoing_item, parent, false);
            TextView taskTitle = convertView.findViewById(R.id.task_name);
            TextView taskType = convertView.findViewById(R.id.task_type);
            TextView totalCount = convertView.findViewById(R.id.total_count);
            TextView remainCount = convertView.findViewById(R.id.remain_count);
            TextView perPrice = convertView.findViewById(R.id.per_price);
            TextView taskCode = convertView.findViewById(R.id.task_code);

            LinearLayout statusCountContainer = convertView.findViewById(R.id.status_count_container);
            LinearLayout setTopBtn = convertView.findViewById(R.id.set_top_btn);
            LinearLayout refreshBtn = convertView.findViewById(R.id.refresh_btn);
            LinearLayout pauseBtn = convertView.findViewById(R.id.pause_btn);
            LinearLayout resumeBtn = convertView.findViewById(R.id.resume_btn);
            LinearLayout modifyBtn = convertView.findViewById(R.id.modify_btn);
            LinearLayout addBtn = convertView.findViewById(R.id.add_btn);

            TextView onGoingCount = convertView.findViewById(R.id.ongoing_count);
            TextView agreedCount = convertView.findViewById(R.id.agreed_count);
            TextView waitCount = convertView.findViewById(R.id.wait_count);
            TextView pauseTip = convertView.findViewById(R.id.pause_tip);
            LinearLayout onGoingBtn = convertView.findViewById(R.id.on_going_btn);
            LinearLayout agreeBtn = convertView.findViewById(R.id.agree_btn);
            LinearLayout waitVerifyBtn = convertView.findViewById(R.id.wait_verify_btn);

            holder = new OnGoingListViewHolder();
            holder.taskTitle = taskTitle;
            // The title field reads R.id.task_name while taskName reads R.id.task_name_tip.
            holder.taskName = convertView.findViewById(R.id.task_name_tip);
            holder.taskType = taskType;
            holder.totalCount = totalCount;
            holder.remainCount = remainCount;
            holder.perPrice = perPrice;
            holder.taskCode = taskCode;
            holder.statusCountContainer = statusCountContainer;
            holder.setTopBtn = setTopBtn;
            holder.refreshBtn = refreshBtn;
            holder.pauseBtn = pauseBtn;
            holder.resumeBtn = resumeBtn;
            holder.modifyBtn = modifyBtn;
            holder.addBtn = addBtn;
            holder.onGoingCount = onGoingCount;
            holder.agreedCount = agreedCount;
            holder.waitCount = waitCount;
            holder.pauseTip = pauseTip;
            holder.onGoingBtn = onGoingBtn;
            holder.agreeBtn = agreeBtn;
            holder.waitVerifyBtn = waitVerifyBtn;


            holder.optContainer = convertView.findViewById(R.id.opt_container);

            holder.refuseLayout = convertView.findViewById(R.id.refuse_layout);
            holder.refuseTip = convertView.findViewById(R.id.reason);
            // Clicking this button calls onItemOver, the only callback it triggers in this
            // adapter.
            holder.overBtn = convertView.findViewById(R.id.give_up_btn);// 重用废弃按钮

            convertView.setTag(holder);
        } else {
            holder = (OnGoingListViewHolder) convertView.getTag();
        }
        final MissionManageListBean.MissionItem item = mData.get(position);
        // Each text is set on every bind, empty strings included, so a recycled row shows nothing
        // from its previous item.
        if (!TextUtils.isEmpty(item.taskTitle))
            holder.taskTitle.setText(item.taskTitle);
        else
            holder.taskTitle.setText("");
        if (!TextUtils.isEmpty(item.taskType))
            holder.taskType.setText(item.taskType);
        else
            holder.taskType.setText("");
        if (!TextUtils.isEmpty(item.taskName))
            holder.taskName.setText(item.taskName);
        else
            holder.taskName.setText("");
        holder.totalCount.setText(item.taskTotalNum + "");
        // Remaining here is total minus receivedNum, not verifyNum as in NotYetListAdapter: 50
        // total with 20 received shows 30.
        holder.remainCount.setText("" + (item.taskTotalNum - item.receivedNum));
        // The price is prefixed with a yen sign and printed in the field's own string form.
        holder.perPrice.setText("¥" + item.taskPerPrice);
        holder.taskCode.setText(item.id + "");
        // Ids longer than 14 characters show only their last six, so a 20-character id shows
        // characters 14 to 19; shorter ids make the code INVISIBLE, which keeps its space in the
        // row while the text set above stays hidden.
        if (!TextUtils.isEmpty(item.id) && item.id.length() > 14){
            holder.taskCode.setVisibility(View.VISIBLE);
            holder.taskCode.setText(item.id.substring(item.id.length() - 6));
        } else {
            holder.taskCode.setVisibility(View.INVISIBLE);
        }
        // 进行中状态
        holder.onGoingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the panel is clicked, so a listener set after
                // binding still receives the click.
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemToOnGoingDetail(item);
                }
            }
        });
        // 同意待位
        holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemToAgreeDetail(item);
                }
            }
        });
        // 待审核
        holder.waitVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemToWaitVerify(item);
                }
            }
        });
        // Like the panels above, each button gets a new listener on every bind, capturing this
        // row's final item so a recycled row reports the item it now shows.
        holder.setTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemSetTop(item);
                }
            }
        });
        holder.refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemRefresh(item);
                }
            }
        });
        holder.pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemPause(item);
                }
            }
        });
        holder.resumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemResume(item);
                }
            }
        });
        holder.modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemModify(item);
                }
            }
        });
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemAddCount(item);
                }
            }
        });
        holder.overBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemOver(item);
                }
            }
        });

        // Status picks the controls: PAUSE shows the pause tip and resume button, ONLINE shows the
        // pause button, and both keep optContainer visible with the refuse layout hidden.
        if (item.taskStatus == MissionStatus.PAUSE) { // 暂停中
            holder.optContainer.setVisibility(View.VISIBLE);
            holder.refuseLayout.setVisibility(View.GONE);
            holder.pauseTip.setVisibility(View.VISIBLE);
            holder.pauseTip.setText("暂停中");
            holder.resumeBtn.setVisibility(View.VISIBLE);
            holder.pauseBtn.setVisibility(View.GONE);
        } else if (item.taskStatus == MissionStatus.ONLINE) { // 在线
            holder.optContainer.setVisibility(View.VISIBLE);
            holder.refuseLayout.setVisibility(View.GONE);
            holder.pauseTip.setVisibility(View.GONE);
            holder.resumeBtn.setVisibility(View.GONE);
            holder.pauseBtn.setVisibility(View.VISIBLE);
        } else if (item.taskStatus == MissionStatus.OFFLINE) { // 下架
            // OFFLINE hides optContainer and instead shows the refuse layout with offlineReason,
            // or clears the reason text when none is given.
            holder.optContainer.setVisibility(View.GONE);
            holder.refuseLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.offlineReason)) {
                holder.refuseTip.setText("原因：" + item.offlineReason);
            } else {
                holder.refuseTip.setText("");
            }
            holder.pauseTip.setVisibility(View.GONE);
            holder.pauseTip.setText("已下架");
        }
        // The three counts are written whatever the status, so each panel reflects the bound item
        // even after a branch above changed other controls.
        holder.onGoingCount.setText("" + item.comingNum);
        holder.agreedCount.setText("" + item.verifyNum);
        holder.waitCount.setText("" + item.waitNum);
        return convertView;
    }

    public void setOnItemOptListener(OnItemOptListener listener) {
        mOnItemOptListener = listener;
    }

    public void setData(List<MissionManageListBean.MissionItem> data) {
        // Stores the list reference as given; null makes getCount return 0.
        mData = data;
    }

    public void appendData(List<MissionManageListBean.MissionItem> appendData) {
        // Appends into the current list, which after setData is the caller's own list.
        mData.addAll(appendData);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position stands in for the id, so ids shift when the list changes.
        return position;
    }

    /**
     * One callback per clickable control, each receiving the item bound to the clicked row.
     */
    public interface OnItemOptListener {
        void onItemToOnGoingDetail(MissionManageListBean.MissionItem item);

        void onItemToAgreeDetail(MissionManageListBean.MissionItem item);

        void onItemToWaitVerify(MissionManageListBean.MissionItem item);

        void onItemToStatusDetail(MissionManageListBean.MissionItem item);

        void onItemSetTop(MissionManageListBean.MissionItem item);// set_top_btn

        void onItemRefresh(MissionManageListBean.MissionItem item);// refresh_btn

        void onItemPause(MissionManageListBean.MissionItem item);

        void onItemResume(MissionManageListBean.MissionItem item);

        void onItemModify(MissionManageListBean.MissionItem item);

        void onItemAddCount(MissionManageListBean.MissionItem item);

        void onItemOver(MissionManageListBean.MissionItem item);

    }
}
