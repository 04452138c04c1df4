/*
 * Feeds MissionItem rows to the recommend grid. It inflates or reuses recommend_list_item cells
 * through RecommendListViewHolder and binds the avatar, texts, counts and reward to each. setData
 * swaps the held list reference and appendData adds to it in place. Neither one notifies the grid,
 * so callers follow them with notifyDataSetChanged, as RecommendFragment does.
 */
package com.solberel.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.list.MissionItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter {

    /**
     * appendData adds to whichever list is held, so a list passed to setData must accept addAll.
     */
    protected List<MissionItem> mList = new ArrayList<>();
    protected LayoutInflater mInflater;
    protected Context mContext;

    public RecommendListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(List<MissionItem> list) {
        // Keeps the caller's list, not a copy; getCount treats null as empty.
        mList = list;
    }

    public void appendData(List<MissionItem> list) {
        mList.addAll(list);
    }

    public List<MissionItem> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendListViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recommend_list_item, null);
            holder = new RecommendListViewHolder();
            holder.mHeadImg = (ImageView)convertView.findViewById(R.id.head_img);
            holder.mTitle = (TextView)convertView.findViewById(R.id.title);
            holder.mType = (TextView)convertView.findViewById(R.id.task_type);
            holder.mName = (TextView)convertView.findViewById(R.id.task_name);
            holder.mAlready = (TextView)convertView.findViewById(R.id.already_count);
            holder.mRemain = (TextView)convertView.findViewById(R.id.remain_count);
            holder.mReward = (TextView)convertView.findViewById(R.id.reward_value);
            holder.mHotIcon = (ImageView) convertView.findViewById(R.id.hot_icon);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries its holder as its tag, so its views are not looked up again.
            holder = (RecommendListViewHolder)convertView.getTag();
        }

        MissionItem mgrInfo = mList.get(position);
        // An empty avatar uses the bundled default image. Otherwise the stored URL goes through
        // getUrlByPublicUrl, with the default as the error image. Both are circle-cropped.
        if (TextUtils.isEmpty(mgrInfo.avatar)) {
            Glide.with(mContext).load(R.drawable.default_head_img)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.mHeadImg);
        } else {
            Glide.with(mContext).load(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(mgrInfo.avatar))
                    .error(R.drawable.default_head_img)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.mHeadImg);
        }
        // Positions 0 to 4, the first five rows, get the hot icon; the else branch hides it again
        // on recycled cells.
        if (position <= 4) {
            holder.mHotIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mHotIcon.setVisibility(View.GONE);
        }

        holder.mTitle.setText(mgrInfo.taskTitle);
        holder.mType.setText(mgrInfo.taskType);
        holder.mName.setText(mgrInfo.taskName);
        holder.mAlready.setText(mgrInfo.verifyNum +"人已赚");
        // Remaining places are total minus received, for example 100 and 37 give 63.
        holder.mRemain.setText("剩余" + (mgrInfo.taskTotalNum - mgrInfo.receivedNum) + "人");
        holder.mReward.setText("+" + mgrInfo.taskPerPrice);
        return convertView;
    }
}
