/*
 * Supplies mission rows to a list widget: the owner fills or extends the backing list, and getView
 * inflates or recycles a row, caches its child views in a holder stored as the row's tag, then
 * binds the mission's text fields, shortened id and status panels. Clicks on a row's two buttons
 * are passed, with that row's mission, to an optional ItemActionListener. Neither appendMissions
 * nor setMissions calls notifyDataSetChanged, so callers must do so after changing the data.
 */
package com.solberel.missionmanage;

import com.solberel.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MissionListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount and appendMissions work before any setMissions call;
     * getCount also treats a null list as empty.
     */
    private List<MissionListResponse.Mission> missions = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context = null;
    private ItemActionListener actionListener = null;
    public MissionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Adds to whichever list is currently held, which after setMissions is the caller's own list
     * object.
     */
    public void appendMissions(List<MissionListResponse.Mission> list) {
        missions.addAll(list);
    }

    public void setMissions(List<MissionListResponse.Mission> missions) {
        // Keeps the caller's list reference rather than a copy, so later edits to that list show
        // up on the next redraw.
        this.missions = missions;
    }

    public void setItemActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return missions == null ? 0 : missions.size();
    }

    @Override
    public Object getItem(int position) {
        return missions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced or items
        // are inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            // The parent is passed for layout params but not attached to, because the list widget
            // adds returned rows itself.
            convertView = inflater.inflate(R.layout.item_mission, parent, false);
            TextView nameText = convertView.findViewById(R.id.mission_name);
            TextView endTimeText = convertView.findViewById(R.id.finish_time);
            TextView startTimeText = convertView.findViewById(R.id.publish_time);
            TextView totalText = convertView.findViewById(R.id.total_amount);
            TextView remainingText = convertView.findViewById(R.id.remaining_amount);
            TextView rewardText = convertView.findViewById(R.id.reward_text);
            TextView idText = convertView.findViewById(R.id.tv_id);
            LinearLayout statusLayout = convertView.findViewById(R.id.status_layout);
            TextView detailButton = convertView.findViewById(R.id.btn_mission_detail);
            TextView actionButton = convertView.findViewById(R.id.btn_mission_action);
            TextView pendingView = convertView.findViewById(R.id.pending_text);
            TextView reasonText = convertView.findViewById(R.id.reason_text);

            holder = new ItemViewHolder();
            holder.nameText = nameText;
            holder.endTimeText = endTimeText;
            holder.startTimeText = startTimeText;
            holder.totalText = totalText;
            holder.remainingText = remainingText;
            holder.rewardText = rewardText;
            holder.idText = idText;
            holder.statusLayout = statusLayout;
            holder.detailButton = detailButton;
            holder.actionButton = actionButton;
            holder.pendingView = pendingView;
            holder.reasonText = reasonText;

            // Storing the holder on the row lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final MissionListResponse.Mission mission = missions.get(position);
        if (!TextUtils.isEmpty(mission.name)) {
            holder.nameText.setText(mission.name);
        } else {
            // Empty fields are set to "" explicitly because a recycled row would otherwise keep
            // the previous mission's text.
            holder.nameText.setText("");
        }
        if (!TextUtils.isEmpty(mission.endTime)) {
            holder.endTimeText.setText(mission.endTime);
        } else {
            holder.endTimeText.setText("");
        }
        if (!TextUtils.isEmpty(mission.startTime)) {
            holder.startTimeText.setText(mission.startTime);
        } else {
            holder.startTimeText.setText("");
        }
        holder.totalText.setText("" + mission.totalCount);
        // Shown value is totalCount minus waitCount, e.g. 10 total with 3 waiting shows 7.
        holder.remainingText.setText("" + (mission.totalCount - mission.waitCount));
        holder.rewardText.setText("¥" + mission.reward);
        // The full id set here is replaced or hidden by the block below.
        holder.idText.setText("" + mission.id);

        // long ids only show their last six characters
        if (!TextUtils.isEmpty(mission.id) && mission.id.length() > 14){
            holder.idText.setVisibility(View.VISIBLE);
            // For example, an 18-character id shows characters 12 through 17; ids of 14 characters
            // or fewer are hidden with INVISIBLE, which keeps their space in the layout.
            holder.idText.setText(mission.id.substring(mission.id.length() - 6));
        }else{
            holder.idText.setVisibility(View.INVISIBLE);
        }

        // Only status 0 and 1 change these panels; any other value leaves whatever visibility the
        // recycled row had.
        if (mission.status == 0) {
            holder.pendingView.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
        } else if (mission.status == 1) {
            holder.pendingView.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.VISIBLE);
        }
        if (mission.owner != null && !TextUtils.isEmpty(mission.owner.name)){
            holder.reasonText.setText("原因：" + mission.owner.name);
        } else {
            holder.reasonText.setText("");
        }

        // A new listener is set on every bind so a recycled row's buttons act on its current
        // mission; actionListener is read at click time, so a listener set later still receives
        // clicks.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDetailClick(mission);
                }
            }
        });

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener!=null){
                    actionListener.onActionClick(mission);
                }
            }
        });

        return convertView;
    }

    /**
     * Receives a row's mission when its detail button or its action button is clicked.
     */
    public interface ItemActionListener {
        void onDetailClick(MissionListResponse.Mission mission);
        void onActionClick(MissionListResponse.Mission mission);
    }
}
