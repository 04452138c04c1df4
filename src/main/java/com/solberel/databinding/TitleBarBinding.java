/*
 * Wraps an already inflated title bar: bind casts the given view to RelativeLayout and finds its
 * back_btn and title_text children as TextViews; having no inflate method, it is reached through a
 * containing layout's binding.
 */
package com.solberel.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.solberel.R;

/**
 * View binding of layout title_bar, as the Android build generates it for each layout.
 */
public final class TitleBarBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final TextView backBtn;
    public final TextView titleText;

    private TitleBarBinding(RelativeLayout rootView, TextView backBtn, TextView titleText) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static TitleBarBinding bind(View rootView) {
        // A null rootView throws here; children missing from the view come back null.
        return new TitleBarBinding((RelativeLayout) rootView, (TextView) rootView.findViewById(R.id.back_btn),
                (TextView) rootView.findViewById(R.id.title_text));
    }
}
