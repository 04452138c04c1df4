/*
 * Keeps the signed-in user's profile, balances and flags as an in-memory cache backed by the
 * private SharedPreferences file "user_preferences". One lazily created instance holds the
 * application context. Each getter returns its field unless the field still holds the unloaded
 * mark (-1 for numbers, an empty string for text); in that case it loads the stored value first.
 * Each setter commits the new value to the file, then updates the field, and returns the instance
 * so calls can chain. logout wipes most stored keys through those setters, marks the user logged
 * out in UserPrefs and resets the network headers; the login flag itself lives only in UserPrefs.
 */
package com.solberel.common.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkEngine;
import com.solberel.common.member.UserPrefs;
import com.solberel.util.AppUtils;

/**
 * 用户类
 */

public class User {

    /**
     * Created on the first getInstance call and never replaced; every setter returns this same
     * object, so a chain such as setId(5).setPhone(p) updates one shared cache.
     */
    private static User mInstance;

    /**
     * -1 is the "not loaded yet" mark for every numeric field. A getter reloads from the file
     * while its field equals -1, so a user whose real stored value is -1 causes a file read on
     * every call.
     */
    public int id = -1;
    /**
     * Text fields start as an empty string; getters test them with TextUtils.isEmpty, so both null
     * and "" trigger a reload from the file.
     */
    public String phoneNumber = "";   //手机号
    public String nickName = "";    //昵称(一般和wx昵称一致)
    public String wxOpenid = "";//微信openid
    public String wxNickName = ""; //微信昵称
    public String alipayAccount = "";//支付宝账号
    public String alipayNickName = ""; //支付宝姓名
    public String deviceId = "";  //设备Id
    public int upperUserId = -1;  //上级id
    public int lowerOneCount = -1; //下级人数
    public int lowerTwoCount = -1; //下级下级人数
    public String inviteCode = "";        //邀请码
    public int isBlacklist = -1;          //是否是黑名单
    public int isDelete = -1;             //是否删除
    public long createTime = -1;            //创建时间
    public long updateTime = -1;            //更新时间
    public String avator = "";          //头像
    public String wxUnionid = "";    //微信UINION-ID
    public int isActive = -1;             //是否激活
    /**
     * The float balances are compared against -1 with ==. This works because -1 is exactly
     * representable as a float. Any other loaded value, including 0, is cached after the first
     * read.
     */
    public float userBalance = -1;           //用户余额
    public float todayBalance = -1;          //今日任务收益
    public float taskBalance = -1;            //任务金
    public float auditBalance = -1;          //审核中金额
    public int isMemOrMaster = -1;        //是否是会员或者队长
    public int superMaster = -1;          //是否是超级队长
    public int securityFund = -1;         //保证金
    public int refreshNum = -1;           //今日剩余刷新数量
    /**
     * serviceCharge, withdraw and taskDiscount are doubles but are stored with putFloat. After a
     * restart the value comes back float-rounded: for example, 0.1 reads back as
     * 0.10000000149011612.
     */
    public double serviceCharge = -1;      //服务费
    public int taskTopNum = -1;           //可用置顶数量
    public double withdraw = -1;      //提现次数
    public double taskDiscount = -1;   //任务服务折扣
    public int isMember = -1;          //是否是会员

    /**
     * Read by getToken and cleared to "" by logout through clearUserInfo.
     */
    public String token = ""; //用户唯一标识
    /**
     * Set once in the constructor; every SharedPreferences access in this class goes through it.
     */
    private Context mContext = null;

    private User(Context context) {
        // Only the application context is kept, so the singleton never holds on to the Activity or
        // Service that first asked for it.
        mContext = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls ignore their argument and return the
     * existing instance.
     */
    public static User getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new User(context);
        }
        return mInstance;
    }

    /**
     * If the key "is_member" is absent, the default -1 keeps the field at the unloaded mark, so
     * the next call reads the file again.
     */
    public int getIsMember() {
        if (isMember == -1) {
            isMember = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("is_member", -1);
        }
        return isMember;
    }

    /**
     * commit() writes to disk synchronously before returning, and the field is updated only after
     * that. A getter therefore never sees a value that has not been persisted. The same order is
     * used by every setter below.
     */
    public User setIsMember(int isMember) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("is_member", isMember);
        editor.commit();
        this.isMember = isMember;
        return mInstance;
    }

    public double getTaskDiscount() {
        if (taskDiscount == -1) {
            taskDiscount = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getFloat("user_task_discount", -1);
        }
        return taskDiscount;
    }

    /**
     * The double is narrowed to float for storage, while the field keeps the full double; the two
     * agree only until the field is reloaded.
     */
    public User setTaskDiscount(double taskDiscount) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putFloat("user_task_discount", (float) taskDiscount);
        editor.commit();
        this.taskDiscount = taskDiscount;
        return mInstance;
    }

    /**
     * getFloat's result is widened to double, so a stored 0.3f is returned as 0.30000001192092896.
     */
    public double getWithDraw() {
        if (withdraw == -1) {
            withdraw = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getFloat("user_withdraw", -1);
        }
        return withdraw;
    }

    public User setWithDraw(double withdraw) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putFloat("user_withdraw", (float) withdraw);
        editor.commit();
        this.withdraw = withdraw;
        return mInstance;
    }

    public int getTaskTopNum() {
        if (taskTopNum == -1) {
            taskTopNum = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_task_top_num", -1);
        }
        return taskTopNum;
    }

    public User setTaskTopNum(int taskTopNum) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_task_top_num", taskTopNum);
        editor.commit();
        this.taskTopNum = taskTopNum;
        return mInstance;
    }

    /**
     * Returns -1 when no id was ever stored or after clearUserInfo, because both paths leave the
     * key at or defaulting to -1.
     */
    public int getId() {
        if (id == -1) {
            id = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_id", -1);
        }
        return id;
    }

    public User setId(int id) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_id", id);
        editor.commit();
        this.id = id;
        return mInstance;
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickName)) {
            nickName = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_nick_name", "");
        }
        return nickName;
    }

    /**
     * Stores the argument as given, so an empty name makes getNickname go back to the file on
     * every call.
     */
    public User setNickname(String nikcname) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_nick_name", nikcname);
        editor.commit();
        this.nickName = nikcname;
        return mInstance;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_phone", "");
        }
        return phoneNumber;
    }

    public User setPhone(String phone) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_phone", phone);
        editor.commit();
        this.phoneNumber = phone;
        return mInstance;
    }

    public String getWxOpenid() {
        if (TextUtils.isEmpty(wxOpenid)) {
            wxOpenid = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_wx_open_id", "");
        }
        return wxOpenid;
    }

    public User setWxOpenid(String wxOpenid) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_wx_open_id", wxOpenid);
        editor.commit();
        this.wxOpenid = wxOpenid;
        return mInstance;
    }

    public String getWxNickName() {
        if (TextUtils.isEmpty(wxNickName)) {
            wxNickName = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_wx_nick_name", "");
        }
        return wxNickName;
    }

    public User setWxNickName(String wxNickName) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_wx_nick_name", wxNickName);
        editor.commit();
        this.wxNickName = wxNickName;
        return mInstance;
    }

    public String getAlipayAccount() {
        if (TextUtils.isEmpty(alipayAccount)) {
            alipayAccount = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_alipay_account", "");
        }
        return alipayAccount;
    }

    public User setAlipayAccount(String alipayAccount) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_alipay_account", alipayAccount);
        editor.commit();
        this.alipayAccount = alipayAccount;
        return mInstance;
    }

    public String getAlipayNickName() {
        if (TextUtils.isEmpty(alipayNickName)) {
            alipayNickName = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_alipay_nickname", "");
        }
        return alipayNickName;
    }

    public User setAlipayNickName(String alipayNickName) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_alipay_nickname", alipayNickName);
        editor.commit();
        this.alipayNickName = alipayNickName;
        return mInstance;
    }

    /**
     * The device id is cached like the other text fields; clearUserInfo resets it along with the
     * rest of the profile.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_deviceId", "");
        }
        return deviceId;
    }

    public User setDeviceId(String deviceId) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_deviceId", deviceId);
        editor.commit();
        this.deviceId = deviceId;
        return mInstance;
    }

    public int getUpperUserId() {
        if (upperUserId == -1) {
            upperUserId = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_upper_user_id", -1);
        }
        return upperUserId;
    }

    public User setUpperUserId(int upperUserId) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_upper_user_id", upperUserId);
        editor.commit();
        this.upperUserId = upperUserId;
        return mInstance;
    }

    /**
     * The getter and setter names carry "User" while the field is lowerOneCount; the key is
     * "user_lower_one_count".
     */
    public int getUserLowerOneCount() {
        if (lowerOneCount == -1) {
            lowerOneCount = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_lower_one_count", -1);
        }
        return lowerOneCount;
    }

    public User setUserLowerOneCount(int lowerOneCount) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_lower_one_count", lowerOneCount);
        editor.commit();
        this.lowerOneCount = lowerOneCount;
        return mInstance;
    }

    public int getLowerTwoCount() {
        if (lowerTwoCount == -1) {
            lowerTwoCount = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_lower_two_count", -1);
        }
        return lowerTwoCount;
    }

    public User setLowerTwoCount(int lowerTwoCount) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_lower_two_count", lowerTwoCount);
        editor.commit();
        this.lowerTwoCount = lowerTwoCount;
        return mInstance;
    }

    public String getInviteCode() {
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCode = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_invite_code", "");
        }
        return inviteCode;
    }

    public User setInviteCode(String inviteCode) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_invite_code", inviteCode);
        editor.commit();
        this.inviteCode = inviteCode;
        return mInstance;
    }

    public int getIsBlacklist() {
        if (isBlacklist == -1) {
            isBlacklist = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_is_black_list", -1);
        }
        return isBlacklist;
    }

    public User setIsBlacklist(int isBlackList) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_is_black_list", isBlackList);
        editor.commit();
        this.isBlacklist = isBlackList;
        return mInstance;
    }

    public int getIsDelete() {
        if (isDelete == -1) {
            isDelete = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_is_delete", -1);
        }
        return isDelete;
    }

    public User setIsDelete(int isDelete) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_is_delete", isDelete);
        editor.commit();
        this.isDelete = isDelete;
        return mInstance;
    }

    /**
     * Times are stored with putLong/getLong. The default -1 matches the field's unloaded mark, so
     * an absent key reads as -1.
     */
    public long getCreateTime() {
        if (createTime == -1) {
            createTime = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getLong("user_create_time", -1);
        }
        return createTime;
    }

    public User setCreateTime(long createTime) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putLong("user_create_time", createTime);
        editor.commit();
        this.createTime = createTime;
        return mInstance;
    }

    public long getUpdateTime() {
        if (updateTime == -1) {
            updateTime = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getLong("user_update_time", -1);
        }
        return updateTime;
    }

    public User setUpdateTime(long updateTime) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putLong("user_update_time", updateTime);
        editor.commit();
        this.updateTime = updateTime;
        return mInstance;
    }

    /**
     * Called with "" during logout. That empties both the field and the stored token, and getToken
     * then returns "".
     */
    public User setToken(String token) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_token", token);
        editor.commit();
        this.token = token;
        return mInstance;
    }

    /**
     * Returns "" when no token was ever stored. Callers can test the result with TextUtils.isEmpty
     * to decide whether a token is available.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_token", "");
        }
        return token;
    }

    public User setWXUnionid(String unionid) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_wx_union_id", unionid);
        editor.commit();
        this.wxUnionid = unionid;
        return mInstance;
    }

    public String getWXUnionid() {
        if (TextUtils.isEmpty(wxUnionid)) {
            wxUnionid = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_wx_union_id", "");
        }
        return wxUnionid;
    }

    public User setIsActive(int isActive) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_is_active", isActive);
        editor.commit();
        this.isActive = isActive;
        return mInstance;
    }

    public int getIsActive() {
        if (isActive == -1) {
            isActive = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_is_active", -1);
        }
        return isActive;
    }

    public User setIsMemOrMaster(int isMemOrMaster) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_is_mem_or_master", isMemOrMaster);
        editor.commit();
        this.isMemOrMaster = isMemOrMaster;
        return mInstance;
    }

    public int getIsMemOrMaster() {
        if (isMemOrMaster == -1) {
            isMemOrMaster = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_is_mem_or_master", -1);
        }
        return isMemOrMaster;
    }

    public User setIsSuperMaster(int isSuperMaster) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_super_master", isSuperMaster);
        editor.commit();
        this.superMaster = isSuperMaster;
        return mInstance;
    }

    /**
     * The field is superMaster while the key is "user_super_master"; setIsSuperMaster writes the
     * same key, so both sides stay in step.
     */
    public int getIsSuperMaster() {
        if (superMaster == -1) {
            superMaster = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_super_master", -1);
        }
        return superMaster;
    }

    public User setTaskBalance(float taskBalance) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putFloat("user_task_balance", taskBalance);
        editor.commit();
        this.taskBalance = taskBalance;
        return mInstance;
    }

    /**
     * A balance of exactly -1 is treated as unloaded, so it is re-read from the file on each call.
     */
    public float getTaskBalance() {
        if (taskBalance == -1) {
            taskBalance = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getFloat("user_task_balance", -1);
        }
        return taskBalance;
    }

    public User setUserBalance(float userBalance) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putFloat("user_user_balance", userBalance);
        editor.commit();
        this.userBalance = userBalance;
        return mInstance;
    }

    public float getUserBalance() {
        if (userBalance == -1) {
            userBalance = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getFloat("user_user_balance", -1);
        }
        return userBalance;
    }

    public User setTodayBalance(float todayBalance) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putFloat("user_today_balance", todayBalance);
        editor.commit();
        this.todayBalance = todayBalance;
        return mInstance;
    }

    public float getTodayBalance() {
        if (todayBalance == -1) {
            todayBalance = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getFloat("user_today_balance", -1);
        }
        return todayBalance;
    }

    public User setAuditBalance(float auditBalance) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putFloat("user_audit_balance", auditBalance);
        editor.commit();
        this.auditBalance = auditBalance;
        return mInstance;
    }

    public float getAuditBalance() {
        if (auditBalance == -1) {
            auditBalance = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getFloat("user_audit_balance", -1);
        }
        return auditBalance;
    }

    /**
     * setAvator is not among the setters clearUserInfo calls, so the stored avatar survives
     * logout.
     */
    public User setAvator(String avator) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString("user_avator", avator);
        editor.commit();
        this.avator = avator;
        return mInstance;
    }

    public String getAvator() {
        if (TextUtils.isEmpty(avator)) {
            avator = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("user_avator", "");
        }
        return avator;
    }

    public User setSecurityFund(int securityFund) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_security_fund", securityFund);
        editor.commit();
        this.securityFund = securityFund;
        return mInstance;
    }

    public int getSecurityFund() {
        if (securityFund == -1) {
            securityFund = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_security_fund", -1);
        }
        return securityFund;
    }

    public User setRefreshNum(int refreshNum) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putInt("user_refresh_num", refreshNum);
        editor.commit();
        this.refreshNum = refreshNum;
        return mInstance;
    }

    /**
     * This is the one getter whose file default is 1, not -1. If the key is absent, the field
     * becomes 1.0 and stops matching the unloaded mark, so later calls return 1.0 without reading
     * the file. serviceCharge is also not reset by clearUserInfo.
     */
    public double getServiceCharge() {
        if (serviceCharge == -1) {
            serviceCharge = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getFloat("user_service_charge", 1);
        }
        return serviceCharge;
    }

    public User setServiceCharge(double serviceCharge) {
        SharedPreferences activityPrefs = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putFloat("user_service_charge", (float) serviceCharge);
        editor.commit();
        this.serviceCharge = serviceCharge;
        return mInstance;
    }


    /**
     * refreshNum is not reset by clearUserInfo, so after logout this returns the last stored
     * count.
     */
    public int getRefreshNum() {
        if (refreshNum == -1) {
            refreshNum = mContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("user_refresh_num", -1);
        }
        return refreshNum;
    }

    /**
     * Order of steps: the stored profile is wiped first, then UserPrefs is marked logged out, then
     * the Authorization header is set to "", and finally the headers are rebuilt from
     * AppUtils.getCommonParams.
     */
    public void logout() {
        clearUserInfo();
        statusToNotLogin();
        //清理请求头的token
        NetworkEngine.getInstance().getHeader().addHeader("Authorization", "");
        //重置network header
        NetworkEngine.getInstance().refreshHeader(AppUtils.getCommonParams(mContext));
    }

    /**
     * Calls 30 of the 33 setters, each with its unloaded mark, and each one does its own
     * synchronous commit. Afterwards every reset getter sees -1 or "" both in memory and in the
     * file. The avatar, refresh count and service charge keep their stored values.
     */
    public void clearUserInfo() {
        setId(-1);
        setNickname("");
        setWxNickName("");
        setPhone("");
        setWxOpenid("");
        setAlipayAccount("");
        setAlipayNickName("");
        setDeviceId("");
        setUpperUserId(-1);
        setUserLowerOneCount(-1);
        setLowerTwoCount(-1);
        setInviteCode("");
        setIsBlacklist(-1);
        setIsDelete(-1);
        setCreateTime(-1);
        setUpdateTime(-1);
        setToken("");
        setWXUnionid("");
        setIsActive(-1);
        setIsMemOrMaster(-1);
        setIsSuperMaster(-1);
        setTaskBalance(-1);
        setUserBalance(-1);
        setTodayBalance(-1);
        setAuditBalance(-1);
        setSecurityFund(-1);
        setTaskTopNum(-1);
        setWithDraw(-1);
        setTaskDiscount(-1);
        setIsMember(-1);
    }

    /**
     * The login state is the one UserPrefs keeps, so both user stores agree, across a restart too.
     */
    public boolean isLogin() {
        return UserPrefs.getInstance(mContext).isLoggedIn();
    }

    //当程序重启获取到用户登录信息时，调用这个方法，改变登录状态
    public void statusToLogin() {
        // Only the flag in UserPrefs changes; the cached fields in this class are left as they
        // are.
        UserPrefs.getInstance(mContext).setLogin(true);
    }


    //当获取不到用户信息时，调用这个方法，改变登录状态
    public void statusToNotLogin() {
        // Called by logout after clearUserInfo, so the flag turns false only once the profile keys
        // have already been reset.
        UserPrefs.getInstance(mContext).setLogin(false);
    }
}
