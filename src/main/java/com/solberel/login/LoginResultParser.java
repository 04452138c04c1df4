/*
 * Parses the phone login or registration response into a LoginResult. It reads the top-level code
 * and msg first. When a data object is present, it also reads that object's openId, builds a
 * LoginUserInfo field by field from data.user, and builds a LoginToken holding data.token.token.
 * Empty input returns null, which PhoneLoginPresenter reports as a failed login. A response
 * without data returns a result with only code and msg set, so callers check code before reading
 * userInfo or token.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser implements Parser<LoginResult> {
	@Override
	public LoginResult parse(String response) throws JSONException {
		// TextUtils.isEmpty covers both null and the empty string, so neither reaches the
		// JSONObject constructor.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		JSONObject json = new JSONObject(response);
		LoginResult loginResult = new LoginResult();
		// optInt and optString fall back to defaults when a key is missing or has the wrong type,
		// so an absent code reads as 0, the value the presenter treats as success.
		int code = json.optInt("code");
		String msg = json.optString("msg");
		loginResult.code = code;
		loginResult.msg = msg;
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			return loginResult;
		}
		// The WeChat openId is taken from data itself, separate from the wxOpenid inside
		// data.user, which lands in userInfo.wxOpenId.
		loginResult.wxOpenId = data.optString("openId");
		JSONObject user = data.optJSONObject("user");
		int id = user.optInt("id");
		String phoneNumber = user.optString("phoneNumber");
		String nickName = user.optString("nickName");
		String wxOpenid = user.optString("wxOpenid");
		String wxNickName = user.optString("wxNickName");
		String alipayAccount = user.optString("alipayAccount");
		String alipayNickName = user.optString("alipayNickName");
		String deviceId = user.optString("deviceId");
		int upperUserId = user.optInt("upperUserId");
		int lowerOneCount = user.optInt("lowerOneCount");
		int lowerTwoCount = user.optInt("lowerTwoCount");
		String inviteCode = user.optString("inviteCode");
		int isBlacklist = user.optInt("isBlacklist");
		int isDelete = user.optInt("isDelete");
		user.optLong("createTime");
		user.optLong("updateTime");
		String wxUnionid = user.optString("wxUnionid");
		int isActive = user.optInt("isActive");
		int isMemOrMaster = user.optInt("isMemOrMaster");
		int superMaster = user.optInt("superMaster");
		String avatar = user.optString("avatar");
		// Parsed values are copied onto LoginUserInfo under its own field names; for example
		// isBlacklist becomes blackList and isMemOrMaster becomes memOrMaster.
		LoginResult.LoginUserInfo userInfo = new LoginResult.LoginUserInfo();
		userInfo.userId = id;
		userInfo.phone = phoneNumber;
		userInfo.nickName = nickName;
		userInfo.wxOpenId = wxOpenid;
		userInfo.wxNickName = wxNickName;
		userInfo.alipayAccount = alipayAccount;
		userInfo.alipayNickname = alipayNickName;
		userInfo.deviceId = deviceId;
		userInfo.upperUserId = upperUserId;
		userInfo.lowerOneCount = lowerOneCount;
		userInfo.lowerTwoCount = lowerTwoCount;
		userInfo.inviteCode = inviteCode;
		userInfo.blackList = isBlacklist;
		userInfo.isDelete = isDelete;
		userInfo.wxUnionId = wxUnionid;
		userInfo.isActive = isActive;
		userInfo.memOrMaster = isMemOrMaster;
		userInfo.superMaster = superMaster;
		userInfo.avatar = avatar;
		loginResult.userInfo = userInfo;
		JSONObject token = data.optJSONObject("token");
		token.optString("userId");
		// Of the token object, only the token string is stored, wrapped in a LoginToken.
		String tokenStr = token.optString("token");
		token.optInt("role");
		LoginResult.LoginToken loginToken = new LoginResult.LoginToken();
		loginToken.token = tokenStr;
		loginResult.token = loginToken;
		return loginResult;
	}
}
