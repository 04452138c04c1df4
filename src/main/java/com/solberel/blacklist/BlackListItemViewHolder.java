/*
 * Holds references to the four text views shown for one blacklist row.
 */
package com.solberel.blacklist;

import android.widget.TextView;

public class BlackListItemViewHolder {
    public TextView nickname;
    public TextView time;
    public TextView cause;
    public TextView effect;
}
