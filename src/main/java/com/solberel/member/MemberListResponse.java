/*
 * Holds a parsed member list: the products, plus the code and msg inherited from BaseResponse,
 * with each MemberProduct a plain field holder filled by MemberListParser.
 */
package com.solberel.member;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MemberListResponse extends BaseResponse {
    /**
     * Starts as an empty list, so it is not null when the reply has no data array.
     */
    public List<MemberProduct> items = new ArrayList<>();

    public static class MemberProduct {
        public String productId;        // 商品ID
        public String name;             // 名字
        public int refreshNum;          // 刷新次数
        public int topNum;              // 置顶次数
        public float taskDiscount;
        public int publishNum;          // 发布任务数
        public float serviceCharge;
        public float discountPrice;     // 折扣价
        public float originalPrice;     // 原价
        public float withdraw;
        public int validityDays;        // 有效期限
    }
}
