/*
 * Feeds an adapter-backed list with rows built from MissionDealingListBean.DealingItem. Each row
 * shows an avatar loaded by Glide from a URL resolved by AliyunOSSUtils, a nickname and a
 * formatted creation time. Row views are inflated once and reused through a
 * WaitCommitListItemViewHolder kept in the row's tag. setData replaces the list and appendData
 * extends it; neither calls notifyDataSetChanged, so the caller must.
 */
package com.solberel.verify.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.views.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WaitCommitListAdapter extends BaseAdapter {
    private List<MissionDealingListBean.DealingItem> mData = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * The pattern is applied in the constructor. The instance is used only from getView.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);

    public WaitCommitListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDateFormater.applyPattern("yyyy-MM-dd HH:mm");
    }

    public void setData(List<MissionDealingListBean.DealingItem> data) {
        // Keeps the caller's list object itself, so a later appendData adds into that same list.
        mData = data;
    }

    public void appendData(List<MissionDealingListBean.DealingItem> data) {
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WaitCommitListItemViewHolder viewHolder;
        // A recycled convertView already carries its holder in its tag, so findViewById runs only
        // for newly inflated rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mission_verify_list_wait_commit_item, parent, false);

            // 头像
            CircleImageView headImg = convertView.findViewById(R.id.head_img);
            // 昵称
            TextView nickName = convertView.findViewById(R.id.nick_name);
            // 时间
            TextView time = convertView.findViewById(R.id.time);

            viewHolder = new WaitCommitListItemViewHolder();
            viewHolder.headImg = headImg;
            viewHolder.nickName = nickName;
            viewHolder.time = time;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WaitCommitListItemViewHolder) convertView.getTag();
        }

        MissionDealingListBean.DealingItem item = mData.get(position);
        // If the load fails, Glide shows default_head_img. The image is cropped to a circle either
        // way.
        Glide.with(mContext)
                .load(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(item.avatar))
                .error(R.drawable.default_head_img)
                .apply(RequestOptions.circleCropTransform())
                .into(viewHolder.headImg);
        // The string concatenation shows a null nickname as the text "null" instead of throwing.
        viewHolder.nickName.setText(""+item.nickName);
        viewHolder.time.setText(formatTime(item.createTime));

        return convertView;
    }

    private String formatTime(long timestamp) {
        // DateFormat.format treats the boxed long as epoch milliseconds and formats it in the
        // default time zone.
        return mDateFormater.format(timestamp);
    }
}
