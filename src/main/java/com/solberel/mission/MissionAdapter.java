package com.solberel.mission;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.list.MissionItem;
import com.solberel.list.MissionListAdapter;

import java.util.Iterator;

/**
 * The mission rows of the hall list with two actions under each: block ("屏蔽", which opens the
 * mission action dialog) and share.
 */
public class MissionAdapter extends MissionListAdapter {

    /**
     * The row's two actions. The screens name them differently (select, action or apply for the
     * first; share, open or the shop for the second): each overrides the name it uses.
     */
    public interface AdapterListener {
        default void onMissionSelected(MissionItem missionItem) {
            onMissionAction(missionItem);
        }

        default void onMissionAction(MissionItem missionItem) {
            onMissionApply(missionItem);
        }

        default void onMissionApply(MissionItem missionItem) {
        }

        default void onMissionShare(MissionItem missionItem) {
            onMissionOpen(missionItem);
        }

        default void onMissionOpen(MissionItem missionItem) {
            onShopClick(missionItem);
        }

        default void onShopClick(MissionItem missionItem) {
        }
    }

    private final Activity activity;
    private final AdapterListener listener;
    private boolean doTaskMode = false;

    public MissionAdapter(Activity activity, AdapterListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Rows of tasks done (true) or published (false); a done row's second action is labelled as
     * opening the shop of whoever did it.
     */
    public void setDoTaskMode(boolean doTaskMode) {
        this.doTaskMode = doTaskMode;
    }

    public void removeMission(MissionItem mission) {
        getData().remove(mission);
    }

    public void removeByTaskName(String taskName) {
        Iterator<MissionItem> it = getData().iterator();
        while (it.hasNext()) {
            if (it.next().taskName.equals(taskName)) {
                it.remove();
            }
        }
    }

    public void removeByUserId(int taskUserId) {
        Iterator<MissionItem> it = getData().iterator();
        while (it.hasNext()) {
            if (it.next().taskUserId == taskUserId) {
                it.remove();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout wrapper = (LinearLayout) convertView;
        View row = super.getView(position, wrapper == null ? null : wrapper.getChildAt(0), parent);
        if (wrapper == null) {
            wrapper = new LinearLayout(activity);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.addView(row);
            LinearLayout actions = new LinearLayout(activity);
            actions.setGravity(Gravity.END);
            actions.addView(actionButton("屏蔽"));
            actions.addView(actionButton("分享"));
            wrapper.addView(actions);
        }
        ((TextView) wrapper.findViewWithTag("分享")).setText(doTaskMode ? "TA的店铺" : "分享");
        final MissionItem item = getData().get(position);
        wrapper.findViewWithTag("屏蔽").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMissionSelected(item);
            }
        });
        wrapper.findViewWithTag("分享").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMissionShare(item);
            }
        });
        return wrapper;
    }

    private TextView actionButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTag(text);
        button.setTextColor(Color.parseColor("#F44848"));
        button.setPadding(32, 16, 32, 16);
        return button;
    }
}
