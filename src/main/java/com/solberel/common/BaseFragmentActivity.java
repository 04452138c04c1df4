package com.solberel.common;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens that host fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
