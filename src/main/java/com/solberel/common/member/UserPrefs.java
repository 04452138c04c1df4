/*
 * Keeps the signed-in user's profile, balances and flags in the private SharedPreferences file
 * "user_preferences", through one shared instance bound to the application context. Each setter
 * writes one key with a synchronous commit, may also update an in-memory copy, and returns the
 * instance so calls can be chained. Getters return the cached copy and read the file only while it
 * still holds its unset marker, -1 or an empty string. saveUserInfo copies a parsed UserInfo into
 * the store, while clear and logoutFully reset it.
 */
package com.solberel.common.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkManager;
import com.solberel.util.AppUtils;

public class UserPrefs {

	/**
	 * The application context is held rather than the caller's, so the static instance does not
	 * keep an Activity alive.
	 */
	private Context appContext;

	private static UserPrefs gInstance = null;

	private UserPrefs(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * The first call builds the instance; later calls return it and ignore their context argument.
	 */
	public static UserPrefs getInstance(Context context) {
		if (gInstance == null) {
			gInstance = new UserPrefs(context);
		}
		return gInstance;
	}

	/**
	 * The key is spelled "user_avator", and getAvatar reads the same key. commit writes to disk on
	 * the calling thread before returning.
	 */
	public UserPrefs setAvatar(String avatar) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_avator", avatar);
		editor.commit();
		this.avatar = avatar;
		return gInstance;
	}

	/**
	 * The file is read only when the cached avatar is empty. A stored empty value therefore sends
	 * every call back to the file.
	 */
	public String getAvatar() {
		if (TextUtils.isEmpty(this.avatar)) {
			String avader = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE).getString("user_avator", "");
			this.avatar = avader;
		}
		return this.avatar;

	}

	/**
	 * Write-only: no getter in this class reads user_create_time.
	 */
	public UserPrefs setCreateTime(long createTime) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putLong("user_create_time", createTime);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setDeviceId(String deviceId) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_deviceId", deviceId);
		editor.commit();
		return gInstance;
	}

	/**
	 * Updates both the file and the cached id, so getUserId returns the new value without
	 * rereading.
	 */
	public UserPrefs setUserId(int userId) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_id", userId);
		editor.commit();
		this.userId = userId;
		return gInstance;
	}

	/**
	 * -1 is both the unloaded marker and the default for a missing key. After clear stores -1,
	 * every call rereads the file and still returns -1.
	 */
	public int getUserId() {
		if (this.userId == -1) {
			int id = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE)
					.getInt("user_id", -1);
			this.userId = id;
		}
		return this.userId;
	}

	public UserPrefs setInviteCode(String inviteCode) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_invite_code", inviteCode);
		editor.commit();
		this.inviteCode = inviteCode;
		return gInstance;
	}

	/**
	 * An empty cached code triggers a read; an absent key yields an empty string.
	 */
	public String getInviteCode() {
		if (TextUtils.isEmpty(this.inviteCode)) {
			String id = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE).getString(
					"user_invite_code", "");
			this.inviteCode = id;
		}
		return this.inviteCode;
	}

	/**
	 * Like setBlack, setBlackList and setDelete below, this only writes its key and keeps no
	 * in-memory copy.
	 */
	public UserPrefs setIsActive(int isActive) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_is_active", isActive);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setBlack(boolean isBlack) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("user_is_black", isBlack);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setBlackList(int blackList) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_is_black_list", blackList);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setDelete(int isDelete) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_is_delete", isDelete);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setLogin(boolean isLogin) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("user_is_login", isLogin);
		editor.commit();
		return gInstance;
	}

	/**
	 * Reads the file on every call with no cache. It returns false until setLogin(true) has stored
	 * a value.
	 */
	public boolean isLogin() {
		boolean isLogin = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).getBoolean("user_is_login", false);
		return isLogin;
	}

	public void login() {
		this.setLogin(true);
	}

	public void logout() {
		this.setLogin(false);
	}

	/**
	 * Writes "user_is_mem_or_master", the key that saveUserInfo fills from UserInfo.member.
	 */
	public UserPrefs setMemOrMaster(int isMemOrMaster) {

		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_is_mem_or_master", isMemOrMaster);
		editor.commit();
		return gInstance;
	}

	/**
	 * Writes "is_member" and its cache, which getIsMember reads. saveUserInfo does not call this
	 * method.
	 */
	public UserPrefs setMember(int member) {

		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("is_member", member);
		editor.commit();
		this.isMember = member;
		return gInstance;
	}

	/**
	 * -1 marks the cached membership flag as not yet loaded.
	 */
	public int isMember = -1;

	/**
	 * 获取是否为会员信息
	 */
	public int getIsMember() {
		// -1 is also the default when "is_member" is absent, so an unset flag is reread on each
		// call.
		if (this.isMember == -1) {
			int id = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE)
					.getInt("is_member", -1);
			this.isMember = id;
		}
		return this.isMember;
	}

	public UserPrefs setSuperInvitor(int superInvitor) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_super_invitor", superInvitor);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setSuperMaster(int superMaster) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_super_master", superMaster);
		editor.commit();
		this.superMaster = superMaster;
		return gInstance;
	}

	/**
	 * -1 marks the cached value as unloaded, and getSuperMaster reads "user_super_master" until it
	 * holds something else.
	 */
	public int superMaster = -1;

	public int getSuperMaster() {
		if (this.superMaster == -1) {
			int id = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE)
					.getInt("user_super_master", -1);
			this.superMaster = id;
		}
		return this.superMaster;
	}

	public UserPrefs setLowerTwoCount(int lowerTwoCount) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_lower_two_count", lowerTwoCount);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setNickName(String nickName) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_nick_name", nickName);
		editor.commit();
		this.nickName = nickName;
		return gInstance;
	}

	/**
	 * An empty cached name triggers a file read. Because clear stores "", every call after
	 * clearing goes back to the file.
	 */
	public String getNickName() {
		if (TextUtils.isEmpty(this.nickName)) {
			String name = appContext.getSharedPreferences("user_preferences",
					Context.MODE_PRIVATE).getString("user_nick_name", "");
			this.nickName = name;
		}
		return this.nickName;
	}

	/**
	 * The double is stored as a float. A value such as 0.1 therefore comes back as about
	 * 0.10000000149 when the cache is reloaded from the file.
	 */
	public UserPrefs setOrderCharge(double orderCharge) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("user_order_charge", (float) orderCharge);
		editor.commit();
		this.orderCharge = orderCharge;
		return gInstance;
	}

	public double orderCharge = -1;

	public double getOrderCharge() {
		// Unlike the other numeric getters, a missing key yields 1, not -1. After clear stores -1,
		// this getter rereads the file on each call and returns -1.
		if (this.orderCharge == -1) {
			float num = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE).getFloat(
					"user_order_charge", 1);
			this.orderCharge = num;
		}
		return this.orderCharge;
	}

	public UserPrefs setPhone(String phone) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_phone", phone);
		editor.commit();
		this.phone = phone;
		return gInstance;
	}

	public String getPhone() {
		if (TextUtils.isEmpty(this.phone)) {
			String phone = appContext.getSharedPreferences("user_preferences",
					Context.MODE_PRIVATE).getString("user_phone", "");
			this.phone = phone;
		}
		return this.phone;
	}

	public UserPrefs setRefreshNum(int refreshNum) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_refresh_num", refreshNum);
		editor.commit();
		this.refreshNum = refreshNum;
		return gInstance;
	}

	/**
	 * -1 marks the cache unloaded; saveUserInfo fills this value from UserInfo.taskRefreshNum.
	 */
	public int refreshNum = -1;

	public int getRefreshNum() {
		if (this.refreshNum == -1) {
			int id = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE)
					.getInt("user_refresh_num", -1);
			this.refreshNum = id;
		}
		return this.refreshNum;
	}

	public UserPrefs setSecurityFund(int securityFund) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_security_fund", securityFund);
		editor.commit();
		this.securityFund = securityFund;
		return gInstance;
	}

	public int securityFund = -1;

	public int getSecurityFund() {
		if (this.securityFund == -1) {
			int id = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE)
					.getInt("user_security_fund", -1);
			this.securityFund = id;
		}
		return this.securityFund;
	}

	public UserPrefs setServiceCharge(double serviceCharge) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("user_service_charge", (float) serviceCharge);
		editor.commit();
		this.serviceCharge = serviceCharge;
		return gInstance;
	}

	/**
	 * The cache is a double, but the stored value is a float. -1f widens exactly to -1.0, so the
	 * marker test still matches after a reload.
	 */
	public double serviceCharge = -1;

	public double getServiceCharge() {
		if (this.serviceCharge == -1) {
			float num = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE).getFloat(
					"user_service_charge", -1);
			this.serviceCharge = num;
		}
		return this.serviceCharge;
	}

	/**
	 * Accepts a float directly; saveUserInfo narrows the parsed double before calling.
	 */
	public UserPrefs setTaskBalance(float taskBalance) {

		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("user_task_balance", taskBalance);
		editor.commit();
		this.taskBalance = taskBalance;
		return gInstance;
	}

	public float taskBalance = -1.0f;

	public float getTaskBalance() {
		// The exact float comparison works because -1.0f is exactly representable. The value
		// stored by clear therefore triggers a reread.
		if (this.taskBalance == -1.0f) {
			float num = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE).getFloat(
					"user_task_balance", -1);
			this.taskBalance = num;
		}
		return this.taskBalance;
	}

	public UserPrefs setTaskDiscount(double taskDiscount) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("user_task_discount", (float) taskDiscount);
		editor.commit();
		this.taskDiscount = taskDiscount;
		return gInstance;
	}

	public double taskDiscount = -1;

	public double getTaskDiscount() {
		if (this.taskDiscount == -1) {
			float num = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE).getFloat(
					"user_task_discount", -1);
			this.taskDiscount = num;
		}
		return this.taskDiscount;
	}

	public UserPrefs setTaskTopNum(int taskTopNum) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_task_top_num", taskTopNum);
		editor.commit();
		this.taskTopNum = taskTopNum;
		return gInstance;
	}

	public int taskTopNum = -1;

	public int getTaskTopNum() {
		if (this.taskTopNum == -1) {
			int id = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE)
					.getInt("user_task_top_num", -1);
			this.taskTopNum = id;
		}
		return this.taskTopNum;
	}

	/**
	 * Write-only: no getter reads user_today_balance, and no field caches it.
	 */
	public UserPrefs setTodayBalance(float todayBalance) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("user_today_balance", todayBalance);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setToken(String token) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_token", token);
		editor.commit();
		this.token = token;
		return gInstance;
	}

	/**
	 * The token cache follows the same rule as the other strings: empty means it is read from the
	 * file again.
	 */
	public String getToken() {
		if (TextUtils.isEmpty(this.token)) {
			String token = appContext.getSharedPreferences("user_preferences",
					Context.MODE_PRIVATE).getString("user_token", "");
			this.token = token;
		}
		return this.token;
	}

	/**
	 * Resets the stored user keys to -1 or an empty string through thirty-two setters. Those
	 * setters also return the cached fields to their unloaded markers. Each setter commits on its
	 * own, so this performs one synchronous disk write per key. It does not touch the login flag,
	 * avatar, refresh count or service charge.
	 */
	public void clear() {
		this.setUserId(-1);
		this.setNickName("");
		this.setWxNickName("");
		this.setPhone("");
		this.setWxOpenId("");
		this.setAlipayAccount("");
		this.setAlipayNickname("");
		this.setDeviceId("");
		this.setUpperUserId(-1);
		this.setLowerOneCount(-1);
		this.setLowerTwoCount(-1);
		this.setInviteCode("");
		this.setBlackList(-1);
		this.setDelete(-1);
		this.setCreateTime(-1);
		this.setUpdateTime(-1);
		this.setToken("");
		this.setWxUnionId("");
		this.setIsActive(-1);
		this.setMemOrMaster(-1);
		this.setSuperMaster(-1);
		this.setTaskBalance(-1f);
		this.setUserBalance(-1f);
		this.setTodayBalance(-1f);
		this.setAuditBalance(-1f);
		this.setSecurityFund(-1);
		this.setTaskTopNum(-1);
		this.setWithdraw(-1);
		this.setTaskDiscount(-1);
		this.setMember(-1);
		this.setOrderCharge(-1);
		this.setSuperInvitor(-1);
	}

	/**
	 * Write-only key with no in-memory copy; clear sets it to -1.
	 */
	public UserPrefs setUpdateTime(long updateTime) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putLong("user_update_time", updateTime);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setUpperUserId(int upperUserId) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_upper_user_id", upperUserId);
		editor.commit();
		return gInstance;
	}

	/**
	 * Both the file and the cache take the float value; getUserBalance compares against -1.0f.
	 */
	public UserPrefs setUserBalance(float userBalance) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("user_user_balance", userBalance);
		editor.commit();
		this.userBalance = userBalance;
		return gInstance;
	}

	public float userBalance = -1.0f;

	public float getUserBalance() {
		if (this.userBalance == -1.0f) {
			float num = appContext.getSharedPreferences(
					"user_preferences", Context.MODE_PRIVATE).getFloat(
					"user_user_balance", -1);
			this.userBalance = num;
		}
		return this.userBalance;
	}

	public UserPrefs setLowerOneCount(int lowerOneCount) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("user_lower_one_count", lowerOneCount);
		editor.commit();
		return gInstance;
	}

	/**
	 * Stores "user_wx_nick_name" and its cache; getWxNickName rereads whenever the cache is empty.
	 */
	public UserPrefs setWxNickName(String wxNickName) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_wx_nick_name", wxNickName);
		editor.commit();
		this.wxNickName = wxNickName;
		return gInstance;
	}

	public String getWxNickName() {
		if (TextUtils.isEmpty(this.wxNickName)) {
			String name = appContext.getSharedPreferences("user_preferences",
					Context.MODE_PRIVATE).getString("user_wx_nick_name", "");
			this.wxNickName = name;
		}
		return this.wxNickName;
	}

	/**
	 * This and setWxUnionId only write their keys; no getter reads them.
	 */
	public UserPrefs setWxOpenId(String wxOpenId) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_wx_open_id", wxOpenId);
		editor.commit();
		return gInstance;
	}

	public UserPrefs setWxUnionId(String wxUnionId) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_wx_union_id", wxUnionId);
		editor.commit();
		return gInstance;
	}

	/**
	 * The double is narrowed to float before storing, and no field caches it.
	 */
	public UserPrefs setWithdraw(double withdraw) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("user_withdraw", (float) withdraw);
		editor.commit();
		return gInstance;
	}

	/**
	 * Cached copies of stored values. An empty string or -1 sends the matching getter back to the
	 * file.
	 */
	public String token = "";
	public String nickName = "";
	public String wxNickName = "";
	public String phone = "";
	public int userId = -1;
	public String avatar = "";

	public String inviteCode = "";

	public String alipayAccount = "";

	public UserPrefs setAlipayAccount(String alipayAccount) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_alipay_account", alipayAccount);
		editor.commit();
		this.alipayAccount = alipayAccount;
		return gInstance;
	}

	public UserPrefs setAlipayNickname(String nickname) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("user_alipay_nickname", nickname);
		editor.commit();
		this.alipayNickname = nickname;
		return gInstance;
	}

	public String alipayNickname = "";

	/**
	 * Same as isLogin, so it also reads the file on each call.
	 */
	public boolean isLoggedIn() {
		return isLogin();
	}

	/**
	 * Order matters: clear wipes the stored profile, then the login flag is set to false. Finally,
	 * the Authorization header is emptied and the shared request parameters are rebuilt from
	 * AppUtils with the application context.
	 */
	public void logoutFully() {
		clear();
		setLogin(false);
		NetworkManager.getInstance().getHeaderConfig().setHeader("Authorization", "");
		NetworkManager.getInstance().setCommonParams(AppUtils.getCommonParams(appContext));
	}

	/**
	 * A null argument is ignored. Otherwise each field is written through its setter, with
	 * balances narrowed from double to float. member goes to setMemOrMaster and taskRefreshNum to
	 * setRefreshNum. Each setter commits separately, one disk write per field.
	 */
	public void saveUserInfo(UserInfo data) {
		if (data == null) {return;}
		setUserId(data.userId);
		setAvatar(data.avatar);
		setNickName(data.nickName);
		setTaskBalance((float) data.taskBalance);
		setUserBalance((float) data.userBalance);
		setTodayBalance((float) data.todayBalance);
		setAuditBalance((float) data.auditBalance);
		setMemOrMaster(data.member);
		setSecurityFund(data.securityFund);
		setTaskTopNum(data.taskTopNum);
		setWithdraw(data.withdraw);
		setTaskDiscount(data.taskDiscount);
		setSuperInvitor(data.superInviter);
		setOrderCharge(data.orderCharge);
		setRefreshNum(data.taskRefreshNum);
		setServiceCharge(data.serviceCharge);
		setAlipayAccount(data.alipayAccount);
		setAlipayNickname(data.alipayNickname);
		setSuperMaster(data.superMaster);
	}

	/**
	 * Write-only: the audit balance is stored as a float, and no getter or cache reads it back.
	 */
	public UserPrefs setAuditBalance(float value) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("user_audit_balance", value);
		editor.commit();
		return gInstance;
	}
}
