/*
 * Parsed member product list: the inherited code and msg, plus one MemberProduct per entry of the
 * response's data array, with prices and counts defaulting to zero.
 */
package com.solberel.member;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MemberProductListBean extends BaseBean {
    public static class MemberProduct {
        public String id;
        public String memName;
        public int taskRefreshNum = 0;
        public int taskTopNum = 0;
        public float taskDiscount = 0.0f;
        public int taskPublishNum = 0;
        public float discountPrice = 0.0f;
        public float originalPrice = 0.0f;
        public float withdraw = 0.0f;
        public float serviceCharge = 0.0f;
        public int validityDays = 0;
    }

    /**
     * Non-null by default. MemberProductListParser replaces it with its own list, which is empty
     * when the data array has no entries.
     */
    public List<MemberProduct> products = new ArrayList<>();
}
