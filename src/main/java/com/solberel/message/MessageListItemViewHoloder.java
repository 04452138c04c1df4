/*
 * Holds a message row's three TextViews so recycled rows skip lookups.
 */
package com.solberel.message;

import android.widget.TextView;

public class MessageListItemViewHoloder {
    public TextView time;
    public TextView title;
    public TextView content;
}
