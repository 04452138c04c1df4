/*
 * Binds missions to rows of item_simple_mission_manage, which show the name, times, counts, price
 * and a shortened id, with two action texts per row. Rows are recycled through a SimpleItemHolder
 * kept in each view's tag, so the widget lookups happen only when a row is first inflated. The
 * list is replaced by setMissions or extended by addMissions. Neither method notifies observers,
 * so the caller must call notifyDataSetChanged. The click handlers call the listener field only
 * when it is non-null.
 */
package com.solberel.missionmanage;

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

public class SimpleMissionAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Starts empty. setMissions stores the caller's list itself, and addMissions appends to
     * whichever list is current.
     */
    private List<MissionListResponse.Mission> missions = new ArrayList<>();
    /**
     * Each click handler checks this field for null before calling it.
     */
    private SimpleMissionListener listener = null;
    
    public SimpleMissionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns 0 after setMissions(null).
        return missions == null ? 0 : missions.size();
    }

    @Override
    public Object getItem(int i) {
        return missions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    /**
     * 添加列表项
     */
    public void addMissions(List<MissionListResponse.Mission> missions) {
        // A null argument makes addAll throw NullPointerException.
        this.missions.addAll(missions);
    }
    
    public void setMissions(List<MissionListResponse.Mission> missions) {
        this.missions = missions;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SimpleItemHolder holder;
        // Inflates the row and looks up its widgets only for a new row. A recycled row reuses the
        // SimpleItemHolder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_simple_mission_manage, viewGroup, false);
            TextView tvName = (TextView)view.findViewById(R.id.name);
            TextView tvStartTime = (TextView)view.findViewById(R.id.startTime);
            TextView tvTotalCount = (TextView)view.findViewById(R.id.totalCount);
            TextView tvLeftCount = (TextView)view.findViewById(R.id.leftCount);
            TextView tvUnitPrice = (TextView)view.findViewById(R.id.unitPrice);
            TextView tvId = (TextView)view.findViewById(R.id.id);
            TextView tvPrimaryAction = (TextView)view.findViewById(R.id.primary_action);
            TextView tvSecondaryAction = (TextView)view.findViewById(R.id.secondary_action);


            holder = new SimpleItemHolder();
            holder.tvName = tvName;
            holder.tvEndTime = (TextView)view.findViewById(R.id.endTime);
            holder.tvStartTime = tvStartTime;
            holder.tvTotalCount = tvTotalCount;
            holder.tvLeftCount = tvLeftCount;
            holder.tvUnitPrice = tvUnitPrice;
            holder.tvId = tvId;
            holder.tvPrimaryAction = tvPrimaryAction;
            holder.tvSecondaryAction = tvSecondaryAction;
            view.setTag(holder);
        } else {
            holder = (SimpleItemHolder)view.getTag();
        }
        final MissionListResponse.Mission mission = missions.get(i);
        // Empty text fields clear whatever the recycled row already shows.
        if (!TextUtils.isEmpty(mission.name)) {
            holder.tvName.setText(mission.name);
        } else {
            holder.tvName.setText("");
        }
        if (!TextUtils.isEmpty(mission.startTime)) {
            holder.tvStartTime.setText(mission.startTime);
        } else {
            holder.tvStartTime.setText("");
        }
        if (!TextUtils.isEmpty(mission.endTime)) {
            holder.tvEndTime.setText(mission.endTime);
        } else {
            holder.tvEndTime.setText("");
        }
        holder.tvId.setText(mission.id + "");
        // Only ids longer than 14 characters are shown, cut to their last six, so an 18-character
        // id shows characters 13 to 18. Other ids are hidden with INVISIBLE, so the row layout
        // does not shift.
        if (!TextUtils.isEmpty(mission.id) && mission.id.length() > 14) {
            holder.tvId.setVisibility(View.VISIBLE);
            holder.tvId.setText(mission.id.substring(mission.id.length() - 6));
        } else {
            holder.tvId.setVisibility(View.INVISIBLE);
        }

        holder.tvTotalCount.setText(mission.totalCount + "");
        // The left count is totalCount minus doneCount, so 50 and 12 give "38". The reward shows
        // as Java prints a double, for example "¥1.5".
        holder.tvLeftCount.setText((mission.totalCount - mission.doneCount) + "");
        holder.tvUnitPrice.setText("¥" + mission.reward);

        // Handlers are rebound on every call, so a recycled row passes the mission now at its
        // position. The listener field is read when the tap happens.
        holder.tvPrimaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPrimaryClick(mission);
                }
            }
        });
        holder.tvSecondaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecondaryClick(mission);
                }
            }
        });
        return view;
    }

    public interface SimpleMissionListener {
        void onPrimaryClick(MissionListResponse.Mission mission);
        void onSecondaryClick(MissionListResponse.Mission mission);
    }
}
