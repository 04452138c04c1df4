/*
 * Reply of a reward claim, carrying only BaseBean's code and msg, filled by GetRewardParser.
 */
package com.solberel.newer;

import com.solberel.common.BaseBean;

/**
 * 新手福利-领取继续任务奖励 接口返回内容
 */

public class GetRewardResult extends BaseBean {

    public GetRewardResult() {
        super();
    }
}
