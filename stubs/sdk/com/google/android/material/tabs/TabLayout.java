package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (stubs/) for Material's TabLayout, which no registry here serves: one tab per page of
 * the ViewPager it is set up with, titled by the page title; a tap selects the page, a page change
 * selects the tab, and the listeners hear both; the selected tab is underlined in the indicator
 * colour.
 */
public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final int position;
        private final CharSequence text;
        private final FrameLayout view;
        private final TextView textView;

        Tab(int position, CharSequence text) {
            this.position = position;
            this.text = text;
            view = new FrameLayout(getContext());
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            view.addView(textView);
            view.setPadding(0, 16, 0, 16);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public Tab setCustomView(View custom) {
            view.removeAllViews();
            view.addView(custom == null ? textView : custom);
            return this;
        }

        public void select() {
            selectTab(this);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected = null;
    private ViewPager viewPager = null;
    private int indicatorColor = 0xFF333333;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        tabs.clear();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Each call adds one more page listener, while Material's TabLayout removes the one left
        // by an earlier setup.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getTabAt(position) != null && getTabAt(position) != selected) {
                    selectTab(getTabAt(position));
                }
            }
        });
        if (!tabs.isEmpty()) {
            selectTab(tabs.get(Math.min(pager.getCurrentItem(), tabs.size() - 1)));
        }
    }

    void selectTab(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setBackgroundColor(0);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabUnselected(old);
            }
        }
        // Unlike Material, which draws an indicator line under the tab, the stub tints the whole
        // tab; the mask keeps the colour's RGB and caps its alpha, so 0xFF333333 becomes
        // 0x33333333.
        tab.view.setBackgroundColor(indicatorColor & 0x33FFFFFF);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(tab);
        }
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }
}
