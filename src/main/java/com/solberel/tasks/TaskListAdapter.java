/*
 * ListView adapter over a list of TaskItem rows. Callers append pages with addItems or replace the
 * backing list with setItems. getView inflates item_mission only for rows that are not recycled
 * and caches the child views in a DoMissionView holder stored as the view's tag. On every call it
 * rebinds the title, type, avatar, top mark, member badge, counts and price for the given
 * position.
 */
package com.solberel.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.home.DoMissionView;
import com.solberel.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    /**
     * setItems can make this null. getCount treats null as empty, and addItems recreates the list.
     */
    private List<TaskItem> items;
    private LayoutInflater inflater = null;
    private Context context = null;

    public TaskListAdapter(Context context) {
        super();
        items = new ArrayList<TaskItem>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * data must be non-null because addAll is called on it. A null backing list is replaced by a
     * new one first.
     */
    public void addItems(List<TaskItem> data) {
        if (this.items == null) {
            this.items = new ArrayList<TaskItem>();
        }
        this.items.addAll(data);
    }

    public List<TaskItem> getItems() {
        return items;
    }
    public void setItems(List<TaskItem> items) {
        // Stores the caller's list itself rather than a copy, so later changes made by the caller
        // show in the adapter.
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoMissionView holder;
        // First use of a row: the layout is inflated without being attached, since the ListView
        // adds it, and every child view is looked up once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mission, parent, false);
            TextView title = convertView.findViewById(R.id.title);
            CircleImageView logo = convertView.findViewById(R.id.logo);
            TextView name = convertView.findViewById(R.id.name);
            TextView verifyNum = convertView.findViewById(R.id.verify_num);
            TextView leftNum = convertView.findViewById(R.id.left_num);
            TextView price = convertView.findViewById(R.id.price);
            TextView topMark = convertView.findViewById(R.id.top);

            holder = new DoMissionView();
            holder.titleView = title;
            holder.avatarView = logo;
            holder.nameView = name;
            holder.verifyNumView = verifyNum;
            holder.leftNumView = leftNum;
            holder.priceView = price;
            holder.topView = topMark;

            holder.typeView = convertView.findViewById(R.id.type);

            RelativeLayout dailyBack = convertView.findViewById(R.id.daily_back);
            holder.memberBadgeView = convertView.findViewById(R.id.daily);

            // The holder is kept as the tag so that recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (DoMissionView) convertView.getTag();
        }
        final TaskItem item = items.get(position);

        holder.titleView.setText(item.taskTitle);

        holder.typeView.setText(item.taskType);

        // Every branch sets visibility explicitly, because a recycled row still carries the
        // previous item's state.
        if (item.isTop) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }

        // Glide is given the application context. A missing or failed avatar falls back to
        // ic_default_image.
        Glide.with(context.getApplicationContext()).load(items.get(position).avatar).error(R.drawable.ic_default_image).into(holder.avatarView);

        // The badge shows only when memberStatus is 1 and memberName exactly matches one of the
        // three tier names: silver, platinum or diamond. Any other case hides it.
        if (item.memberStatus == 1) {
            if (TextUtils.equals("白银会员", item.memberName)) {
                holder.memberBadgeView.setVisibility(View.VISIBLE);
                holder.memberBadgeView.setImageResource(R.drawable.bg_silver_daily);
            } else if (TextUtils.equals("白金会员", item.memberName)) {
                holder.memberBadgeView.setVisibility(View.VISIBLE);
                holder.memberBadgeView.setImageResource(R.drawable.bg_gold_daily);
            } else if (TextUtils.equals("钻石会员", item.memberName)) {
                holder.memberBadgeView.setVisibility(View.VISIBLE);
                holder.memberBadgeView.setImageResource(R.drawable.bg_diamond_daily);
            } else {
                holder.memberBadgeView.setVisibility(View.GONE);
            }
        } else {
            holder.memberBadgeView.setVisibility(View.GONE);
        }

        holder.nameView.setText(items.get(position).taskName);
        // The counts are joined with fixed text. For example, a verifyNum of 12 shows as "12人已赚",
        // meaning 12 people have earned.
        holder.verifyNumView.setText(items.get(position).verifyNum + "人已赚");
        holder.leftNumView.setText("剩余" + items.get(position).leftNum + "人");
        // The price is a double, so string concatenation prints at least one decimal place: 2
        // shows as "+2.0" and 0.5 as "+0.5".
        holder.priceView.setText("+" + items.get(position).taskPerPrice);

        return convertView;
    }
}
