package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in (stubs/) for Android-PickerView's time listener.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
