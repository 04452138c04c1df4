/*
 * Data holder for a member-info response, filled by MemberInfoParser from the JSON data object.
 */
package com.solberel.common.member;

import com.solberel.common.BaseResponse;

public class MemberInfo extends BaseResponse {

    public String memberName = "";
    public double serviceCharge;
    public double taskDiscount;
    public long untilTime;
    public int status;
    public float withdraw;
}
