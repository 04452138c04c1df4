/*
 * Binds mission items to list rows, styling each row for status TO_LINE or LINE_FAIL. getView
 * inflates a row once, keeps its views in a NotYetListViewHolder stored as the view tag, and on
 * each bind fills the texts and shows either the verifying tip or the refuse layout. The give-up
 * and edit-again buttons hand the bound item to an OnItemOptListener, which is read on each click
 * and so may be set at any time. setData and appendData change the backing list without calling
 * notifyDataSetChanged, so the caller must do that to redraw.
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

public class NotYetListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount and appendData work before setData; setData swaps in the
     * caller's list itself, not a copy.
     */
    private List<MissionManageListBean.MissionItem> mData = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Null until setOnItemOptListener is called; button clicks do nothing while it is null.
     */
    private OnItemOptListener mOnItemOptListener = null;

    public NotYetListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemOptListener(OnItemOptListener listener) {
        mOnItemOptListener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotYetListViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views looked up once; recycled rows get the holder back from the tag set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mission_manage_list_not_yet_item, parent, false);
            TextView taskTitle = convertView.findViewById(R.id.task_name);
            TextView taskType = convertView.findViewById(R.id.task_type);
            TextView totalCount = convertView.findViewById(R.id.total_count);
            TextView remainCount = convertView.findViewById(R.id.remain_count);
            TextView perPrice = convertView.findViewById(R.id.per_price);
            TextView taskCode = convertView.findViewById(R.id.task_code);
            LinearLayout refuseLayout = convertView.findViewById(R.id.refuse_layout);
            TextView giveUpBtn = convertView.findViewById(R.id.give_up_btn);
            TextView editAgainBtn = convertView.findViewById(R.id.edit_again_btn);
            TextView verifingTip = convertView.findViewById(R.id.verifing_tip);
            TextView refuseTip = convertView.findViewById(R.id.reason);

            holder = new NotYetListViewHolder();
            holder.taskTitle = taskTitle;
            // The title field reads R.id.task_name while taskName reads R.id.task_name_tip.
            holder.taskName = convertView.findViewById(R.id.task_name_tip);
            holder.taskType = taskType;
            holder.totalCount = totalCount;
            holder.remainCount = remainCount;
            holder.perPrice = perPrice;
            holder.taskCode = taskCode;
            holder.refuseLayout = refuseLayout;
            holder.giveupBtn = giveUpBtn;
            holder.editAgainBtn = editAgainBtn;
            holder.verifingTip = verifingTip;
            holder.refuseTip = refuseTip;
            convertView.setTag(holder);
        } else {
            holder = (NotYetListViewHolder) convertView.getTag();
        }

        final MissionManageListBean.MissionItem item = mData.get(position);
        // Each text is set on every bind, empty strings included, so a recycled row never keeps
        // the previous item's text.
        if (!TextUtils.isEmpty(item.taskTitle))
            holder.taskTitle.setText(item.taskTitle);
        else
            holder.taskTitle.setText("");
        if (!TextUtils.isEmpty(item.taskName))
            holder.taskName.setText(item.taskName);
        else
            holder.taskName.setText("");
        if (!TextUtils.isEmpty(item.taskType))
            holder.taskType.setText(item.taskType);
        else
            holder.taskType.setText("");
        holder.totalCount.setText(item.taskTotalNum + "");
        // Remaining is total minus verifyNum: 50 total with 12 verified shows 38.
        holder.remainCount.setText("" + (item.taskTotalNum - item.verifyNum));
        holder.perPrice.setText("¥" + item.taskPerPrice);
        holder.taskCode.setText(item.id + "");
        // Only ids longer than 14 characters are shown, cut to their last six, so a 16-character
        // id shows characters 10 to 15. Shorter ids hide the view with INVISIBLE, which keeps its
        // space in the row, and the text set just above is not seen.
        if (!TextUtils.isEmpty(item.id) && item.id.length() > 14){
            holder.taskCode.setVisibility(View.VISIBLE);
            holder.taskCode.setText(item.id.substring(item.id.length() - 6));
        } else {
            holder.taskCode.setVisibility(View.INVISIBLE);
        }

        // 已发布，待通过
        if (item.taskStatus == MissionStatus.TO_LINE) {
            // TO_LINE shows only the verifying tip and LINE_FAIL only the refuse layout.
            holder.verifingTip.setVisibility(View.VISIBLE);
            holder.refuseLayout.setVisibility(View.GONE);
        } else if (item.taskStatus == MissionStatus.LINE_FAIL) {
            holder.verifingTip.setVisibility(View.GONE);
            holder.refuseLayout.setVisibility(View.VISIBLE);
        }
        // The reason text is filled whenever audit content exists, whatever the status, and
        // cleared otherwise.
        if (item.taskAudit != null && !TextUtils.isEmpty(item.taskAudit.content)) {
            holder.refuseTip.setText("原因：" + item.taskAudit.content);
        } else {
            holder.refuseTip.setText("");
        }

        // Listeners are reattached on every bind so each captures this position's item; a recycled
        // row then reports the item it now shows.
        holder.giveupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemGiveUp(item);
                }
            }
        });

        holder.editAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptListener != null) {
                    mOnItemOptListener.onItemEditAgain(item);
                }
            }
        });
        return convertView;
    }

    public void setData(List<MissionManageListBean.MissionItem> data) {
        // Stores the reference as given; null makes getCount return 0.
        mData = data;
    }

    public void appendData(List<MissionManageListBean.MissionItem> appendData) {
        // Adds to whichever list is current, which after setData is the caller's own list.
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    /**
     * Callbacks for the two row buttons, each given the item bound to the clicked row.
     */
    public interface OnItemOptListener {

        void onItemGiveUp(MissionManageListBean.MissionItem item);

        void onItemEditAgain(MissionManageListBean.MissionItem item);
    }

}
