package com.solberel.subscribe;

/**
 * A shopper the user follows.
 */
public class ShopperItem {
    public int shopperId;
    public String avatarUrl = "";
    public String nickname = "";
    public String memName = "";
}
