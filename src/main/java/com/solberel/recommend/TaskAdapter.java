/*
 * Gives RecommendListAdapter's data list task-named accessors and can remove tasks from it in
 * place by name or by taskUserId; each removal drops every matching item, not just the first.
 * Neither removal notifies the adapter, so the caller refreshes the grid afterwards.
 */
package com.solberel.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solberel.list.MissionItem;

import java.util.Iterator;
import java.util.List;

/**
 * The recommended-missions grid; a long press on a cell asks for its actions (blocking).
 */
public class TaskAdapter extends RecommendListAdapter {

    public interface TaskItemListener {
        void showTaskActions(MissionItem taskItemBean);
    }

    private final TaskItemListener listener;

    public TaskAdapter(Context context, TaskItemListener listener) {
        super(context);
        this.listener = listener;
    }

    public List<MissionItem> getTasks() {
        return getData();
    }

    public void setTasks(List<MissionItem> tasks) {
        setData(tasks);
    }

    public void appendTasks(List<MissionItem> tasks) {
        appendData(tasks);
    }

    public void removeTaskByName(String taskName) {
        Iterator<MissionItem> it = getData().iterator();
        while (it.hasNext()) {
            // An item whose taskName is null throws here.
            if (it.next().taskName.equals(taskName)) {
                it.remove();
            }
        }
    }

    public void removeTask(int taskUserId) {
        Iterator<MissionItem> it = getData().iterator();
        while (it.hasNext()) {
            if (it.next().taskUserId == taskUserId) {
                it.remove();
            }
        }
    }

    /**
     * The long-press listener is set on every call, replacing any earlier one on a recycled view,
     * so it always holds the item now at this position; returning true consumes the press so no
     * click follows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final MissionItem item = getData().get(position);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.showTaskActions(item);
                return true;
            }
        });
        return view;
    }
}
