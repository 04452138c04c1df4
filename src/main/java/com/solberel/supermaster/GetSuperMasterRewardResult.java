package com.solberel.supermaster;

import com.solberel.common.BaseBean;

//领取超级大师奖励返回结果
public class GetSuperMasterRewardResult extends BaseBean {
}
