package com.solberel.spread;

import com.solberel.common.BaseBean;

/**
 * 提交邀请码的返回数据
 */
public class CommitInviteCodeResult extends BaseBean {

//    接口返回数据就一个code和msg，msg用来提示
}
