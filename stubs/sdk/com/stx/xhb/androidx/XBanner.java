package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (stubs/) for the XBanner carousel, which no registry serves: one image page per item,
 * flipping every four seconds; the adapter loads each page's image and taps are reported by
 * position.
 */
public class XBanner extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final List<BaseBannerInfo> data = new ArrayList<>();
    private OnItemClickListener listener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(4000);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setBannerData(List<? extends BaseBannerInfo> items) {
        data.clear();
        data.addAll(items);
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(XBanner.this, data.get(position), v, position);
                    }
                }
            });
            addView(page);
        }
        if (data.size() > 1) {
            startFlipping();
        }
    }

    /**
     * Loads only pages that already exist, so it must follow setBannerData; the library keeps the
     * adapter and uses it for pages made later.
     */
    public void loadImage(XBannerAdapter adapter) {
        for (int i = 0; i < getChildCount(); i++) {
            adapter.loadBanner(this, data.get(i), getChildAt(i), i);
        }
    }

    /**
     * Ignored: the flipper switches pages with no transition, unlike XBanner, which animates them
     * with the transformer.
     */
    public void setPageTransformer(Transformer transformer) {
    }

    public void stopAutoPlay() {
        stopFlipping();
    }
}
