package com.stx.xhb.androidx.entity;

/**
 * Stand-in (stubs/) for XBanner's banner item: its title.
 */
public interface BaseBannerInfo {
    String getXBannerTitle();
}
