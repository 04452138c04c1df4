/*
 * Binds the activity_my_attention layout: inflate builds the view tree without a parent and hands
 * it to bind, which casts the root to LinearLayout, finds fl_content and binds the nested
 * title_bar through TitleBarBinding.
 */
package com.solberel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.solberel.R;

/**
 * View binding of layout activity_my_attention, as the Android build generates it for each layout.
 */
public final class ActivityMyAttentionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout flContent;
    public final TitleBarBinding titleBar;

    private ActivityMyAttentionBinding(LinearLayout rootView, FrameLayout flContent, TitleBarBinding titleBar) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.titleBar = titleBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMyAttentionBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are not applied until the view is
        // attached somewhere.
        return bind(inflater.inflate(R.layout.activity_my_attention, null, false));
    }

    public static ActivityMyAttentionBinding bind(View rootView) {
        // A missing fl_content leaves flContent null, while a missing title_bar passes null to
        // TitleBarBinding.bind, which then throws.
        return new ActivityMyAttentionBinding((LinearLayout) rootView, (FrameLayout) rootView.findViewById(R.id.fl_content),
                TitleBarBinding.bind(rootView.findViewById(R.id.title_bar)));
    }
}
