/*
 * Holds a friend row's four child views, which FriendAdapter stores as the row's tag.
 */
package com.solberel.spread.friend;

import android.widget.TextView;

import com.solberel.views.CircleImageView;

public class FriendViewHolder {

    public CircleImageView avatarView;
    public TextView nameView;
    public TextView idView;
    public TextView dateView;

}
