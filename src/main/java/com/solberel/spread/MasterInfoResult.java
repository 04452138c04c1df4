/*
 * Holds code, msg and the master's invite code, nickname, avatar and ID, filled by
 * MasterInfoParser.
 */
package com.solberel.spread;

import com.solberel.common.BaseBean;

/**
 * 获取是否已经填写了邀请码的数据
 */
public class MasterInfoResult extends BaseBean {

    public String inviteCode; // 我的师父的邀请码

    public String nickname; // 我的师父的名称

    public String avatar; // 我的师父的头像

    public int id; // 师傅的ID
}
