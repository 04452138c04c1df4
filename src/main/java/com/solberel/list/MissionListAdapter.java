/*
 * Feeds MissionItem rows to a list view: setData replaces the backing list, appendData extends it
 * with further pages, and getView inflates or reuses a row and fills it from the item at that
 * position. None of these methods calls notifyDataSetChanged, so a list view shows the changes
 * only once that is called.
 */
package com.solberel.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.home.ListItemViewHolder;
import com.solberel.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MissionListAdapter extends BaseAdapter {
    private List<MissionItem> mData = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    public MissionListAdapter(Context ctx){
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void setData(List<MissionItem> missionItems) {
        // Keeps the given list itself, so later appendData calls add to the caller's list.
        this.mData = missionItems;
    }

    public List<MissionItem> getData() {
        return mData;
    }

    public void appendData(List<MissionItem> missionItems) {
        mData.addAll(missionItems);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        int count = mData == null ? 0 : mData.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ListItemViewHolder holder;
        // A new row is inflated, and its child views are looked up once and stored in the tag;
        // recycled rows reuse that holder.
        if (view == null) {
            // Passing the parent with false applies its layout params without attaching the row,
            // which the list attaches itself.
            view = mInflater.inflate(R.layout.list_item_view, viewGroup, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.img_view);
            TextView tip = (TextView) view.findViewById(R.id.tip);
            TextView already = (TextView) view.findViewById(R.id.already);
            TextView remain = (TextView) view.findViewById(R.id.remain);
            TextView reward = (TextView) view.findViewById(R.id.reward);

            holder = new ListItemViewHolder();
            holder.name = name;
            holder.img = img;
            holder.tip = tip;
            holder.already = already;
            holder.remain = remain;
            holder.reward = reward;
            holder.taskType = (TextView) view.findViewById(R.id.task_type);
            view.setTag(holder);

        } else {
            holder = (ListItemViewHolder) view.getTag();
        }

        // Every holder field is rewritten here, since a recycled row still shows the previous
        // item's values.
        MissionItem item = mData.get(position);
        holder.name.setText(item.taskTitle);
        holder.taskType.setText(item.taskType);
        Glide.with(mContext).load(mData.get(position).avatar)
                .error(R.drawable.default_head_img).into(holder.img);

        holder.tip.setText(mData.get(position).taskName);

        holder.already.setText(mData.get(position).verifyNum + "人已赚");
        holder.remain.setText("剩余" + mData.get(position).leftNum + "人");
        // The double is concatenated directly, so 3.0 shows as +3.0 and 2.5 as +2.5.
        holder.reward.setText("+" + mData.get(position).taskPerPrice);

        return view;
    }
}
