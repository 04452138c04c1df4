/*
 * Parses the WeChat registration response into a WechatRegisterResult. Code and msg are always
 * read. When data is present, the result also gets the phone number from data.phoneNumber, a
 * WechatUserInfo copied from data.user, and a WechatToken holding data.token.token. It follows the
 * same steps as LoginResultParser, except that the extra value read from data is a phone number
 * rather than an openId. An empty body returns null, which WechatPresenter reports as a failed
 * registration, and a response without data leaves userInfo and token unset.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatRegisterParser implements Parser<WechatRegisterResult> {
	@Override
	public WechatRegisterResult parse(String response) throws JSONException {
		// TextUtils.isEmpty screens out both null and empty bodies before JSON parsing; malformed
		// JSON still throws JSONException from the constructor.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		JSONObject json = new JSONObject(response);
		WechatRegisterResult wechatRegisterResult = new WechatRegisterResult();
		int code = json.optInt("code");
		String msg = json.optString("msg");
		wechatRegisterResult.code = code;
		wechatRegisterResult.msg = msg;
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			return wechatRegisterResult;
		}
		// data.phoneNumber is stored on the result itself, while user.phoneNumber below goes into
		// userInfo.phone.
		wechatRegisterResult.phone = data.optString("phoneNumber");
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
		// Field names change on the way in; for example, alipayNickName becomes alipayNickname and
		// wxUnionid becomes wxUnionId.
		WechatRegisterResult.WechatUserInfo userInfo = new WechatRegisterResult.WechatUserInfo();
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
		wechatRegisterResult.userInfo = userInfo;
		JSONObject token = data.optJSONObject("token");
		token.optString("userId");
		// Of the token object, only the token string is stored, wrapped in a WechatToken.
		String tokenStr = token.optString("token");
		token.optInt("role");
		WechatRegisterResult.WechatToken wechatToken = new WechatRegisterResult.WechatToken();
		wechatToken.token = tokenStr;
		wechatRegisterResult.token = wechatToken;
		return wechatRegisterResult;
	}
}
