/*
 * Feeds a ListView with rows built from an in-memory list of parsed friend items. getView inflates
 * the row layout only when no row can be reused. It caches the row's four child views in a
 * FriendViewHolder stored as the view's tag, then fills them for each position: the avatar through
 * Glide with a default image on error, a display name, an ID line and a creation date. The owning
 * screen replaces or extends the list and must call notifyDataSetChanged afterwards.
 */
package com.solberel.spread.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.util.StringUtils;
import com.solberel.views.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {

    private List<FriendListResponse.FriendItem> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context = null;

    public FriendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addItems(List<FriendListResponse.FriendItem> items) {
        this.items.addAll(items);
    }

    /**
     * Keeps the given list itself rather than a copy, so a later addItems appends into that same
     * list.
     */
    public void setItems(List<FriendListResponse.FriendItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID follows the position, not the friend.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder viewHolder;
        // A null convertView means there is no row to recycle; the holder tag lets reused rows
        // skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_list_item, parent, false);
            CircleImageView avatarView = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
            TextView idView = (TextView) convertView.findViewById(R.id.tv_id);
            TextView dateView = (TextView) convertView.findViewById(R.id.tv_date);

            viewHolder = new FriendViewHolder();
            viewHolder.avatarView = avatarView;
            viewHolder.nameView = nameView;
            viewHolder.idView = idView;
            viewHolder.dateView = dateView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendViewHolder) convertView.getTag();
        }

        FriendListResponse.FriendItem item = items.get(position);
        Glide.with(context)
                .load(item.avatar)
                .error(R.mipmap.default_avatar)
                .into(viewHolder.avatarView);

        // If nickname and phone are both empty, a fixed placeholder replaces the name. Otherwise
        // the nickname is preferred, with the phone as fallback, and the bracketed suffix is added
        // when exactly one of the two is empty.
        String status = !StringUtils.isEmpty(item.nickName) && !StringUtils.isEmpty(item.phoneNumber) ? "" : "(未绑定)";
        if (StringUtils.isEmpty(item.nickName) && StringUtils.isEmpty(item.phoneNumber)) {
            viewHolder.nameView.setText("用户已不存在");
        } else {
            viewHolder.nameView.setText((StringUtils.isEmpty(item.nickName) ? item.phoneNumber : item.nickName) + status);
        }
        viewHolder.idView.setText("ID" + item.userId);
        // createTime is epoch milliseconds boxed to a Long, which the date format accepts as a
        // Number, in the device's default time zone.
        viewHolder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.createTime));

        return convertView;
    }
}
