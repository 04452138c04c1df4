/*
 * Backs a ViewPager of home banners. Each page inflates a layout, loads the banner picture through
 * Glide with rounded corners and a referer header, and on tap opens the banner's contentUrl
 * through PagetransManager. Data comes in through setData and is read both when pages are built
 * and when they are clicked, so the list held at click time decides the target. The context must
 * be a HomeActivity, because the click handler casts it.
 */
package com.solberel.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunGlideUrl;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.pagetrans.PagetransManager;
import com.solberel.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

    private List<BannerBean.BannerItem> mBanners = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    /**
     * The inflater comes from the same context that Glide loading and navigation use.
     */
    public HomeBannerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference as is; a null list makes getCount return 0.
     */
    public void setData(List<BannerBean.BannerItem> data) {
        mBanners = data;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        View layout = mInflater.inflate(R.layout.home_banner_item_layout, container, false);
        ImageView imgView = layout.findViewById(R.id.img_view);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at click time by the captured position, so it reads
                // whatever list setData last stored.
                BannerBean.BannerItem bannerItem = getData().get(position);
                String url = bannerItem.contentUrl;
                PagetransManager.pagetrans((HomeActivity) mContext, url);
            }
        });

        // RoundedCorners takes the radius in pixels, here 8.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));
        // The picture request carries a referer header alongside the banner's picUrl.
        AliyunGlideUrl glideUrl = new AliyunGlideUrl(mBanners.get(position).picUrl, new LazyHeaders.Builder().addHeader("referer", "https://www.taskhub.example").build());

        Glide.with(mContext)
                .load(glideUrl)
                .apply(options)
                .into(imgView);
        // Logs the position together with the URL that AliyunOSSUtils derives from the request
        // URL.
        Logger.e("【instantiateItem】", position + " " + AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(glideUrl.toStringUrl()));
        // The page must be added to the container and returned itself, because isViewFromObject
        // matches pages by identity.
        container.addView(layout);
        return layout;
    }

    public List<BannerBean.BannerItem> getData() {
        return mBanners;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns the default, which reports every page as unchanged, so the pager keeps existing
        // pages after the data changes.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mBanners == null ? 0 : mBanners.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the layout returned by instantiateItem, so it can be cast to View and
        // removed.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
