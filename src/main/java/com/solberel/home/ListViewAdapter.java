/*
 * Binds mission items to list rows. The caller supplies the list through setData, and the other
 * methods read from it by position. Each row keeps its inflated child views in a holder stored on
 * the view's tag, and binding fills in the name, counts, reward and the publisher's avatar.
 */
package com.solberel.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private List<ListBean.ItemBean> mData = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    public ListViewAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference without copying it; a null list makes getCount return
     * zero.
     */
    public void setData(List<ListBean.ItemBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when items move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListItemViewHolder holder = null;
        // With no row to recycle, inflate one and look up its children once into a holder on the
        // tag; otherwise reuse the tag's holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_view, viewGroup, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.img_view);
            TextView tip = (TextView) view.findViewById(R.id.tip);
            TextView already = (TextView) view.findViewById(R.id.already);
            TextView remain = (TextView) view.findViewById(R.id.remain);
            TextView reward = (TextView) view.findViewById(R.id.reward);
            holder = new ListItemViewHolder();
            holder.name = name;
            holder.img = img;
            holder.tip = tip;
            holder.already = already;
            holder.remain = remain;
            holder.reward = reward;
            view.setTag(holder);
        }
        else {
            holder = (ListItemViewHolder) view.getTag();
        }

        // 填充数据
        ListBean.ItemBean itemBean = mData.get(i);
        holder.name.setText(itemBean.name);
        // The avatar value becomes a loadable address through the OSS helper, and a failed load
        // shows the default head image; every bind starts a new load, so a recycled row does not
        // keep the previous item's picture.
        RequestBuilder builder = Glide.with(mContext).load(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(mData.get(i).avatar)).error(R.drawable.default_head_img);
        builder.into(holder.img);
        // Counts are wrapped in Chinese unit text, e.g. already 12 shows "12人已赚" and remain 3
        // shows "剩余3人".
        holder.already.setText(mData.get(i).already + "人已赚");
        holder.remain.setText("剩余" + mData.get(i).remain + "人");
        holder.reward.setText(mData.get(i).reward);

        return view;
    }
}
