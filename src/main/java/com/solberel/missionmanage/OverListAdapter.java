/*
 * Binds mission items to rows of the over-item layout, keeping each row's views in an
 * OverListViewHolder stored as the view tag. Each bind fills title, type, name, code, totals and
 * price, then attaches listeners that hand the row's item to an OnItemOptListener from the
 * verify-detail and add-on buttons. setData and appendData change the backing list without calling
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
import android.widget.TextView;

import com.solberel.R;

import java.util.ArrayList;
import java.util.List;

public class OverListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so appendData works before setData; setData keeps the caller's list
     * itself.
     */
    private List<MissionManageListBean.MissionItem> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Null until setOnItemOptListener is called; clicks do nothing while it is null.
     */
    private OnItemOptListener mListern;

    public OverListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemOptListener(OnItemOptListener listener) {
        mListern = listener;
    }

    public void setData(List<MissionManageListBean.MissionItem> data) {
        mData = data;
    }

    public void appendData(List<MissionManageListBean.MissionItem> data) {
        mData.addAll(data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OverListViewHolder holder;
        // Only a fresh row looks up its views; a recycled row takes the holder back from its tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.mission_manage_list_over_item, parent, false);
            TextView taskTitle = convertView.findViewById(R.id.task_name);
            TextView taskType = convertView.findViewById(R.id.task_type);
            TextView totalCount = convertView.findViewById(R.id.total_count);
            TextView remainCount = convertView.findViewById(R.id.remain_count);
            TextView perPrice = convertView.findViewById(R.id.per_price);
            TextView taskCode = convertView.findViewById(R.id.task_code);
            // verifyDetailBtn comes from R.id.status_detail_btn, and clicking it calls
            // onItemToVerifyDetail.
            TextView verifyDetailBtn = convertView.findViewById(R.id.status_detail_btn);
            TextView addOnBtn = convertView.findViewById(R.id.add_on_btn);

            holder = new OverListViewHolder();
            holder.taskTitle = taskTitle;
            holder.taskName = convertView.findViewById(R.id.task_name_tip);
            holder.taskType = taskType;
            holder.totalCount = totalCount;
            holder.remainCount = remainCount;
            holder.perPrice = perPrice;
            holder.taskCode = taskCode;
            holder.verifyDetailBtn = verifyDetailBtn;
            holder.addOnBtn = addOnBtn;

            convertView.setTag(holder);
        } else {
            holder = (OverListViewHolder) convertView.getTag();
        }

        final MissionManageListBean.MissionItem item = mData.get(position);

        // Each text is set on every bind, empty strings included, so recycled rows keep no old
        // text.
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
        holder.taskCode.setText(item.id + "");
        // Ids longer than 14 characters show their last six, so a 15-character id drops its first
        // nine; shorter ids hide the code with INVISIBLE, keeping its space in the row.
        if (!TextUtils.isEmpty(item.id) && item.id.length() > 14){
            holder.taskCode.setVisibility(View.VISIBLE);
            holder.taskCode.setText(item.id.substring(item.id.length() - 6));
        } else {
            holder.taskCode.setVisibility(View.INVISIBLE);
        }
        holder.totalCount.setText(item.taskTotalNum + "");
        // Remaining is total minus receivedNum: 40 total with 40 received shows 0.
        holder.remainCount.setText("" + (item.taskTotalNum - item.receivedNum));
        holder.perPrice.setText("¥" + item.taskPerPrice);

        // New listeners on each bind capture this row's item, so a recycled row reports the item
        // it now shows.
        holder.verifyDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListern != null) {
                    mListern.onItemToVerifyDetail(item);
                }
            }
        });

        holder.addOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListern != null) {
                    mListern.onItemToAddOn(item);
                }
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        // A null list from setData counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemOptListener {
        void onItemToVerifyDetail(MissionManageListBean.MissionItem item);

        void onItemToAddOn(MissionManageListBean.MissionItem item);
    }

}
