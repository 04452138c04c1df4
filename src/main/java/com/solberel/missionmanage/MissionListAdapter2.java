/*
 * Renders task-list missions as rows of item_mission_manage and routes taps on each row's action
 * areas to one MissionActionListener. getView inflates a row only when no recycled view is
 * offered, and caches its widgets in a MissionItemHolder stored as the view's tag. It then rebinds
 * the text, counts, click handlers and status-dependent visibility for the mission at that
 * position. The mission list is shared state: setMissions swaps in the caller's list, addMissions
 * appends to the current one, and getCount and getView read it. Neither setter notifies observers,
 * so the caller must call notifyDataSetChanged after either change.
 */
package com.solberel.missionmanage;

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

public class MissionListAdapter2 extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Starts empty so that getCount and addMissions work before any setMissions. setMissions
     * stores the caller's list itself, so later addMissions calls append to that same list.
     */
    private List<MissionListResponse.Mission> missions = new ArrayList<>();
    /**
     * Null until setListener is called. Every click handler checks it, so taps before then do
     * nothing.
     */
    private MissionActionListener listener = null;
    
    public MissionListAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The null check covers setMissions(null). In that state the count is 0, but addMissions
        // would throw NullPointerException.
        return missions == null ? 0 : missions.size();
    }

    @Override
    public Object getItem(int i) {
        return missions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever rows are inserted or removed before
        // it.
        return i;
    }
    
    /**
     * 添加列表项
     */
    public void addMissions(List<MissionListResponse.Mission> missions) {
        // Appends in place without notifying observers. A null argument makes addAll throw
        // NullPointerException.
        this.missions.addAll(missions);
    }
    
    public void setMissions(List<MissionListResponse.Mission> missions) {
        this.missions = missions;
    }

    public void setListener(MissionActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MissionItemHolder holder;
        // A fresh row is inflated with attachToRoot false, since the list attaches it, and every
        // widget is looked up once here. Recycled rows skip straight to the holder in their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_mission_manage, viewGroup, false);
            TextView tvName = (TextView)view.findViewById(R.id.name);
            TextView tvStartTime = (TextView)view.findViewById(R.id.startTime);
            TextView tvTotalCount = (TextView)view.findViewById(R.id.totalCount);
            TextView tvLeftCount = (TextView)view.findViewById(R.id.leftCount);

            TextView tvUnitPrice = (TextView)view.findViewById(R.id.unitPrice);
            TextView tvId = (TextView)view.findViewById(R.id.id);

            LinearLayout llPlayActionView = (LinearLayout)view.findViewById(R.id.play_actions_view);
            LinearLayout llShare = (LinearLayout)view.findViewById(R.id.share);
            LinearLayout llPause = (LinearLayout)view.findViewById(R.id.pause);
            LinearLayout llResume = (LinearLayout)view.findViewById(R.id.resume);
            LinearLayout llRecover = (LinearLayout)view.findViewById(R.id.recover);
            LinearLayout llDelte = (LinearLayout)view.findViewById(R.id.delete);
            LinearLayout llStopRefresh = (LinearLayout)view.findViewById(R.id.stop_refresh);

            TextView tvFinishCount = (TextView)view.findViewById(R.id.finishCount);
            TextView tvIngCount = (TextView)view.findViewById(R.id.ingCount);
            TextView tvToBeConfirmedCount = (TextView)view.findViewById(R.id.toBeConfirmedCount);

            TextView tvStatus = (TextView)view.findViewById(R.id.status);
            LinearLayout llActions = (LinearLayout)view.findViewById(R.id.actions);
            LinearLayout llEdit = (LinearLayout)view.findViewById(R.id.edit);
            LinearLayout llStop = (LinearLayout)view.findViewById(R.id.stop);


            holder = new MissionItemHolder();
            holder.tvName = tvName;
            holder.tvEndTime = (TextView)view.findViewById(R.id.endTime);
            holder.tvStartTime = tvStartTime;
            holder.tvTotalCount = tvTotalCount;
            holder.tvLeftCount = tvLeftCount;
            holder.tvUnitPrice = tvUnitPrice;
            holder.tvId = tvId;
            holder.llShare = llShare;
            holder.llPause = llPause;
            holder.llResume = llResume;
            holder.llRecover = llRecover;
            holder.llDelete = llDelte;
            holder.llStopRefresh = llStopRefresh;
            holder.tvFinishCount = tvFinishCount;
            holder.tvIngCount = tvIngCount;
            holder.tvToBeConfirmedCount = tvToBeConfirmedCount;
            holder.tvStatus = tvStatus;
            holder.llActions = llActions;
            holder.llEdit = llEdit;
            holder.llStop = llStop;
            holder.llStatusActions = (LinearLayout)view.findViewById(R.id.status_actions);

            LinearLayout llReasonView = (LinearLayout)view.findViewById(R.id.reason_view);
            holder.llReasonView = llReasonView;
            TextView tvReason = (TextView)view.findViewById(R.id.reason);
            holder.tvReason = tvReason;
            TextView tvCancelFreezing = (TextView)view.findViewById(R.id.cancel_freezing);
            holder.tvCancelFreezing = tvCancelFreezing;
            view.setTag(holder);
        } else {
            holder = (MissionItemHolder)view.getTag();
        }
        // Empty name, start time or end time clear the row's text.
        final MissionListResponse.Mission mission = missions.get(i);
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
        // The left count is totalCount minus doneCount, so 100 and 40 show "60". A doneCount above
        // totalCount shows a negative number.
        holder.tvTotalCount.setText(mission.totalCount + "");
        holder.tvLeftCount.setText((mission.totalCount - mission.doneCount) + "");
        // The double reward is concatenated the way Java prints it, so 2.5 shows "¥2.5" and 3
        // shows "¥3.0".
        holder.tvUnitPrice.setText("¥" + mission.reward);
        // The full id set here is then replaced or hidden. An id longer than 14 characters shows
        // only its last six, so a 20-character id shows characters 15 to 20. Shorter or empty ids
        // are made INVISIBLE, which keeps their space in the layout.
        holder.tvId.setText(mission.id + "");
        if (!TextUtils.isEmpty(mission.id) && mission.id.length() > 14) {
            holder.tvId.setVisibility(View.VISIBLE);
            holder.tvId.setText(mission.id.substring(mission.id.length() - 6));
        } else {
            holder.tvId.setVisibility(View.INVISIBLE);
        }
        
        // Handlers are set again on every bind, so a recycled row reports the mission now at its
        // position. Each handler reads listener at click time, so a listener set after binding
        // still receives taps.
        holder.llActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onViewDetail(mission);
                }
            }
        });
        
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEdit(mission);
                }
            }
        });

        holder.llStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStop(mission);
                }
            }
        });

        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShare(mission);
                }
            }
        });
        holder.llPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPause(mission);
                }
            }
        });
        holder.llResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResume2(mission);
                }
            }
        });
        holder.llRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRecover(mission);
                }
            }
        });
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(mission);
                }
            }
        });
        holder.llStopRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStopRefresh(mission);
                }
            }
        });
        holder.tvCancelFreezing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancelRefresh(mission);
                }
            }
        });
        // Status 3 shows the status label and the recover action, status 2 shows resume instead,
        // and status 4 hides the action block and shows the reason block. Any other status changes
        // no visibility, so a recycled row keeps whatever the previous mission's status set.
        if (mission.status == 3) {
            holder.llStatusActions.setVisibility(View.VISIBLE);
            holder.llReasonView.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("暂停中");
            holder.llRecover.setVisibility(View.VISIBLE);
            holder.llResume.setVisibility(View.GONE);
        } else if (mission.status == 2) {
            holder.llStatusActions.setVisibility(View.VISIBLE);
            holder.llReasonView.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.llRecover.setVisibility(View.GONE);
            holder.llResume.setVisibility(View.VISIBLE);
        } else if (mission.status == 4) {
            holder.llStatusActions.setVisibility(View.GONE);
            holder.llReasonView.setVisibility(View.VISIBLE);
            // An empty reason clears the reason text.
            if (!TextUtils.isEmpty(mission.reason)) {
                holder.tvReason.setText("原因：" + mission.reason);
            } else {
                holder.tvReason.setText("");
            }
            // The label text is updated even though the label stays hidden for status 4.
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvStatus.setText("已下架");
        }
        // These three counts are written for every status, so recycled rows never keep a stale
        // count.
        holder.tvFinishCount.setText(mission.successCount + "");
        holder.tvIngCount.setText(mission.waitCount + "");
        holder.tvToBeConfirmedCount.setText(mission.pendingCount + "");
        return view;
    }

    /**
     * Receives the row's mission for each tappable area. The actions area calls onViewDetail, edit
     * calls onEdit, stop calls onStop, share calls onShare and pause calls onPause. Resume calls
     * onResume2, recover calls onRecover, delete calls onDelete, stop_refresh calls onStopRefresh,
     * and the cancel_freezing text calls onCancelRefresh.
     */
    public interface MissionActionListener {
        void onShare(MissionListResponse.Mission mission);
        void onPause(MissionListResponse.Mission mission);
        void onResume2(MissionListResponse.Mission mission);
        void onRecover(MissionListResponse.Mission mission);
        void onDelete(MissionListResponse.Mission mission);
        void onStopRefresh(MissionListResponse.Mission mission);
        void onCancelRefresh(MissionListResponse.Mission mission);
        void onViewDetail(MissionListResponse.Mission mission);
        void onEdit(MissionListResponse.Mission mission);
        void onStop(MissionListResponse.Mission mission);
    }
}
