package com.solberel.supermaster;

import com.solberel.common.BaseBean;

//申请成为超级大师的返回结果
public class SuperMasterApplyResult extends BaseBean {
}
