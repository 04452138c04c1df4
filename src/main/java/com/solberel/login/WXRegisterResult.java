package com.solberel.login;

import com.solberel.common.BaseBean;

/**
 * 描述：微信注册结果
 */
public class WXRegisterResult extends BaseBean {

    /**
     * Stays null when the response has no data object, because the parser returns before filling
     * it.
     */
    public UserInfo userInfo = null;

    public Token token = null;

    /**
     * Top-level phone number taken from data, separate from userInfo.phoneNumber. It stays empty
     * when data is absent.
     */
    public String phoneNumber = ""; //	手机号码

    public static class UserInfo {
        public int id ; //用户ID
        public String phoneNumber ; //手机号
        public String nickName ; //昵称
        public String wxOpenid ; //微信openid
        public String wxNickName ; //微信昵称
        public String alipayAccount ; //支付宝账号
        public String alipayNickName ; //支付宝昵称
        public String deviceId ; //设备号
        public int upperUserId ; //上级用户ID
        public int lowerOneCount ; //一级下级数量
        public int lowerTwoCount ; //二级下级数量
        public String inviteCode ; //邀请码
        public int isBlacklist ; //是否黑名单
        public int isDelete ; //是否删除
        public long createTime ; //创建时间
        public long updateTime ; //修改时间
        public String wxUnionid ; //微信unionid
        public int isActive ; //是否激活
        public int isMemOrMaster ; //是否为掌门
        public int superMaster ; //所属超级掌门id
        public String avatar ; //头像
    }

    /**
     * Filled only when data is present, after userInfo.
     */
    public static class Token {
        public String userId ; //用户ID
        public String token ; //token
        public int role ; //用户角色
    }
}
