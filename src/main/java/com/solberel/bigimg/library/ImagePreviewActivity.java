/*
 * Builds the full-screen preview from the settings on the shared ImagePreview: one ImageView per
 * image in a ViewPager, each loaded with Glide, plus a close button, a save button and a
 * "current/total" indicator. Taps, long presses and page changes go first to the listeners set on
 * ImagePreview, which can take over saving. Saving reads the bitmap already shown on a page, found
 * through the position tag that each page carries.
 */
package com.solberel.bigimg.library;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.util.ImageSaver;

import java.util.List;

/**
 * The screen ImagePreview opens: the images in a pager, with a page indicator and close and
 * save buttons as set up.
 */
public class ImagePreviewActivity extends Activity {
    private final ImagePreview preview = ImagePreview.getInstance();
    private List<String> images;
    private ViewPager pager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // The same list object that ImagePreview holds, not a copy.
        images = preview.getImages();
        pager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);
        View close = findViewById(R.id.close_btn);
        View download = findViewById(R.id.download_btn);
        close.setVisibility(preview.showCloseButton ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        download.setVisibility(preview.showDownButton ? View.VISIBLE : View.GONE);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the save; if it reports isInterceptDownload, the
                // default save is skipped.
                if (preview.downloadClickListener != null) {
                    preview.downloadClickListener.onClick(ImagePreviewActivity.this, v, pager.getCurrentItem());
                    if (preview.downloadClickListener.isInterceptDownload()) {
                        return;
                    }
                }
                save(pager.getCurrentItem());
            }
        });
        // Hidden for a single image even when the indicator is enabled.
        indicator.setVisibility(preview.showIndicator && images.size() > 1 ? View.VISIBLE : View.GONE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(ImagePreviewActivity.this);
                // The position tag lets save find this page later through findViewWithTag.
                image.setTag(position);
                Glide.with(ImagePreviewActivity.this).load(images.get(position)).error(preview.errorPlaceHolder).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (preview.clickListener != null) {
                            preview.clickListener.onClick(ImagePreviewActivity.this, v, position);
                        }
                        // The close comes after the listener, so the listener sees the click
                        // whether or not the screen then closes.
                        if (preview.enableClickClose) {
                            finish();
                        }
                    }
                });
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long-press listener that returns true takes over; otherwise the image
                        // is saved. Both paths return true, which consumes the long press so that
                        // no click follows it.
                        if (preview.longClickListener != null && preview.longClickListener.onLongClick(ImagePreviewActivity.this, v, position)) {
                            return true;
                        }
                        save(position);
                        return true;
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (preview.pageChangeListener != null) {
                    preview.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (preview.pageChangeListener != null) {
                    preview.pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (preview.pageChangeListener != null) {
                    preview.pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Clamps the requested index into the list: index 5 with three images gives min(5, 2) = 2,
        // and a negative index gives 0.
        int start = Math.max(0, Math.min(preview.getIndex(), images.size() - 1));
        pager.setCurrentItem(start);
        // Setting the start item does not call onPageSelected for item 0 on a fresh pager, so the
        // indicator text is set here directly.
        showIndicator(start);
    }

    private void showIndicator(int position) {
        // Counts from one, so the second of five images reads "2/5".
        indicator.setText((position + 1) + "/" + images.size());
    }

    private void save(int position) {
        // Only pages the pager still holds can be found; if the page is gone, or its drawable is
        // not a BitmapDrawable (for instance while it is still loading), nothing is saved.
        ImageView image = pager.findViewWithTag(position);
        if (image != null && image.getDrawable() instanceof BitmapDrawable) {
            ImageSaver.save(this, images.get(position), ((BitmapDrawable) image.getDrawable()).getBitmap());
        }
    }
}
