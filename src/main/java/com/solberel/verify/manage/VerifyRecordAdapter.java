/*
 * Backs a list view with order items. setRecords replaces the list with a copy, addRecords appends
 * a further page, and getView binds one item to a recycled or newly inflated row. Neither setter
 * calls notifyDataSetChanged, so the caller has to call it after changing the records.
 */
package com.solberel.verify.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.upload.OssUploader;
import com.solberel.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of claimed, not yet submitted orders of a task: the worker's avatar, nickname and claim
 * time, in the row of WaitCommitListAdapter.
 */
public class VerifyRecordAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty rather than null, so getCount works before the first setRecords.
     */
    private List<VerifyManageResponse.VerifyOrderItem> records = new ArrayList<>();

    public VerifyRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRecords(List<VerifyManageResponse.VerifyOrderItem> records) {
        // The copy keeps later changes to the caller's list from altering the rows.
        this.records = new ArrayList<>(records);
    }

    public void addRecords(List<VerifyManageResponse.VerifyOrderItem> records) {
        // Appends to the adapter's own list; the incoming list itself is not kept.
        this.records.addAll(records);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted in front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WaitCommitListItemViewHolder holder;
        // A row is inflated and its views looked up only once; a recycled row brings its holder
        // back through the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mission_verify_list_wait_commit_item, parent, false);
            holder = new WaitCommitListItemViewHolder();
            holder.headImg = convertView.findViewById(R.id.head_img);
            holder.nickName = convertView.findViewById(R.id.nick_name);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (WaitCommitListItemViewHolder) convertView.getTag();
        }
        VerifyManageResponse.VerifyOrderItem item = records.get(position);
        // The avatar key goes through OssUploader.identity before loading; a failed load shows the
        // default head image, and both are cropped to a circle.
        Glide.with(context)
                .load(OssUploader.getInstance(context).identity(item.avatar))
                .error(R.drawable.default_head_img)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.headImg);
        holder.nickName.setText(item.nickName);
        // The raw createTime goes through TimeUtils.formatDateTime before display.
        holder.time.setText(TimeUtils.formatDateTime(item.createTime));
        return convertView;
    }
}
