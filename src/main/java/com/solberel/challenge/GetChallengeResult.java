package com.solberel.challenge;

import com.solberel.common.BaseBean;

/**
 * 接受挑战的结果
 */
public class GetChallengeResult extends BaseBean {
}
