/*
 * Three page-change callbacks: scroll progress with offsets, the selected position, and
 * scroll-state changes.
 */
package com.solberel.bigimg.library.view.listener;

public interface OnBigImagePageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
