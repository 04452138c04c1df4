package com.solberel.supermaster;

import com.solberel.common.BaseResponse;

/**
 * 超级星主邀请请求，返回星主状态信息
 */
public class SuperInviteStatus extends BaseResponse {
    /**
     * 是否是超级星主
     */
    public boolean master = false;
    /**
     * 是否可以领取奖励
     */
    public boolean award = false;
}
