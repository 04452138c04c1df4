/*
 * Carries code, msg and banner texts; bannerItems starts empty and BannerResultParser only
 * replaces it with a non-null list.
 */
package com.solberel.spread;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页banner接口返回数据
 */
public class BannerResultBean extends BaseBean {

    public List<BannerItem> bannerItems = new ArrayList<>();

    public static class BannerItem{
        public String msgInfo; // 内容
    }
}
