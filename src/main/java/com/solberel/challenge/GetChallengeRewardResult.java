package com.solberel.challenge;

import com.solberel.common.BaseBean;

/**
 * 领取挑战奖励的结果
 */
public class GetChallengeRewardResult extends BaseBean {
}
