package com.solberel.common.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.solberel.common.member.UserPrefs;

/**
 * The signed-in user as the screens of the other version read it. Everything UserPrefs holds is
 * read from and written to UserPrefs, so both stacks see one store that survives a restart; the
 * few values UserPrefs has no key for are kept in the same "user_preferences" file.
 */
public class UserManager {

    private static UserManager instance = null;

    private final Context appContext;

    public String realName = "";

    private UserManager(Context context) {
        appContext = context.getApplicationContext();
        realName = prefs().getString("user_real_name", "");
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    private UserPrefs userPrefs() {
        return UserPrefs.getInstance(appContext);
    }

    public boolean isLoggedIn() {
        return userPrefs().isLogin();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getUserId() {
        return String.valueOf(userPrefs().getUserId());
    }

    /**
     * The fast-review rule text the server gave, or "" when none was stored.
     */
    public String getSpeedRule() {
        return prefs().getString("speed_rule", "");
    }

    public String getPhone() {
        return userPrefs().getPhone();
    }

    /**
     * The address of the WeChat official account's QR code, "" when none was stored.
     */
    public String getWxGhQrCode() {
        return prefs().getString("wx_gh_qr_code", "");
    }

    /**
     * The key of the QQ customer-service group, "" when none was stored.
     */
    public String getUserKey() {
        return prefs().getString("qq_user_key", "");
    }

    public String getAvatar() {
        return userPrefs().getAvatar();
    }

    public String getPortrait() {
        return getAvatar();
    }

    /**
     * The QQ contact and group keys of customer service, "" when none was stored.
     */
    public String getQq() {
        return prefs().getString("qq", "");
    }

    public String getQqGroupKey() {
        return prefs().getString("qq_group_key", "");
    }

    public String getToken() {
        return userPrefs().getToken();
    }

    public void setUserInfo(UserInfoBean userInfo) {
        userPrefs().setUserId(userInfo.id);
        userPrefs().setAvatar(userInfo.avatar);
        userPrefs().setNickName(userInfo.nickName);
        userPrefs().setTaskBalance((float) userInfo.taskBalance);
        userPrefs().setUserBalance((float) userInfo.userBalance);
        if (userInfo.realName != null && !userInfo.realName.isEmpty()) {
            setRealName(userInfo.realName);
        }
    }

    public void setIdNum(String idNum) {
        prefs().edit().putString("user_id_num", idNum).commit();
    }

    public void setRealName(String realName) {
        prefs().edit().putString("user_real_name", realName).commit();
        this.realName = realName;
    }

    /**
     * The publish balance, which pays for upgrades and price rises.
     */
    public float getBalance() {
        return userPrefs().getTaskBalance();
    }

    /**
     * The service charge rate on publishing costs.
     */
    public double getFeeRate() {
        return userPrefs().getServiceCharge();
    }

    public void setBalance(float balance) {
        userPrefs().setTaskBalance(balance);
    }

    public UserManager setMemberStatus(int status) {
        userPrefs().setMember(status);
        return this;
    }

    public UserManager setMemberTime(long memberTime) {
        prefs().edit().putLong("user_member_time", memberTime).commit();
        return this;
    }

    /**
     * Logs out as UserPrefs does and drops the values kept here.
     */
    public void clearUserInfo() {
        userPrefs().logoutFully();
        prefs().edit().remove("user_id_num").remove("user_real_name").remove("user_member_time").commit();
        realName = "";
    }
}
