/*
 * Binds a list of TaskItem entries to grid cells, with views looked up once per cell and kept in a
 * holder. Each cell loads a circle-cropped avatar through Glide, with a default drawable, and
 * shows a top icon for the first five positions. It also shows a member badge chosen by member
 * name and text counters built from the item's numbers. The list is replaced with setItems or
 * extended with addItems, and the caller must call notifyDataSetChanged afterwards.
 */
package com.solberel.tasklist;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.upload.OssUploader;
import com.solberel.tasks.TaskItem;
import com.solberel.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
    /**
     * setItems stores the caller's list itself, so later addItems calls append into that same list
     * object.
     */
    protected List<TaskItem> items = new ArrayList<>();
    protected Context context = null;
    protected LayoutInflater inflater;

    public TaskAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Does not refresh the grid; the caller notifies afterwards.
     */
    public void addItems(List<TaskItem> items) {
        this.items.addAll(items);
    }

    public List<TaskItem> getItems() {
        return items;
    }

    public void setItems(List<TaskItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list after setItems(null) shows as empty, though getItem and addItems would then
        // throw.
        return null == this.items ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (null == convertView) {
            // New cells are inflated without a parent; the holder is stored as the tag so recycled
            // cells skip the findViewById lookups.
            convertView = inflater.inflate(2131427579, null);
            holder = new TaskViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.typeText = (TextView) convertView.findViewById(R.id.txt_type);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_task_name);
            holder.earnedText = (TextView) convertView.findViewById(R.id.txt_earned);
            holder.remainingText = (TextView) convertView.findViewById(R.id.txt_remaining);
            holder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            holder.topIcon = convertView.findViewById(R.id.mission_detail_top_icon);
            holder.memberIcon = convertView.findViewById(R.id.img_member);

            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        TaskItem item = this.items.get(position);
        // A null or empty avatar shows the default drawable. The application context ties these
        // loads to the app's lifetime rather than the screen's.
        if (TextUtils.isEmpty(item.avatar)) {
            Glide.with(this.context.getApplicationContext())
                    .load(2131165330)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.avatar);
        } else {
            RequestManager reqManager = Glide.with(this.context.getApplicationContext());
            String uri = item.avatar;
            OssUploader.getInstance(this.context).identity(uri);
            // A failed load falls back to the same default drawable used for a missing avatar.
            reqManager.load(uri)
                    .error(2131165330)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.avatar);
        }

        // Positions 0 to 4, the first five cells, get the top icon. Both branches set visibility
        // because a recycled cell keeps its old state.
        if (position <= 4) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        //会员标志
        if (item.memberStatus == 1) {
            // The badge shows only for memberStatus 1 with one of three exact names. Every other
            // case hides it, again so recycled cells are reset.
            if (TextUtils.equals("白银会员", item.memberName)) {
                holder.memberIcon.setVisibility(View.VISIBLE);
                holder.memberIcon.setImageResource(2131165490);
            } else if (TextUtils.equals("白金会员", item.memberName)) {
                holder.memberIcon.setVisibility(View.VISIBLE);
                holder.memberIcon.setImageResource(2131165489);
            } else if (TextUtils.equals("钻石会员", item.memberName)) {
                holder.memberIcon.setVisibility(View.VISIBLE);
                holder.memberIcon.setImageResource(2131165520);
            } else {
                holder.memberIcon.setVisibility(View.GONE);
            }
        } else {
            holder.memberIcon.setVisibility(View.GONE);
        }

        holder.titleText.setText(item.taskTitle);
        holder.typeText.setText(item.taskType);
        holder.nameText.setText(item.taskName);

        holder.earnedText.setText(item.verifyNum + "人已赚");
        // Remaining is total minus received. For example, 50 and 12 give "剩余38人".
        holder.remainingText.setText("剩余" + (item.taskTotalNum - item.receivedNum) + "人");
        holder.priceText.setText("+" + item.taskPerPrice);

        return convertView;
    }
}
