/*
 * Builds one single-line TextView per notice, flips only with two or more, and passes taps with
 * their index to whichever listener is current.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (stubs/) for MarqueeView, which no registry serves: one line of text at a time, flipping
 * every three seconds, with taps reported by position.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private final List<CharSequence> notices = new ArrayList<>();
    private OnItemClickListener listener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setNotices(List<? extends CharSequence> notices) {
        this.notices.clear();
        this.notices.addAll(notices);
    }

    public void startWithList(List<? extends CharSequence> list) {
        setNotices(list);
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final int position = i;
            final TextView text = new TextView(getContext());
            text.setText(notices.get(i));
            text.setSingleLine(true);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, text);
                    }
                }
            });
            addView(text);
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
