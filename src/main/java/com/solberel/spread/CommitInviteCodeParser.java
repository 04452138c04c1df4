/*
 * Parses the invite-code submission response, keeping only code and msg; an empty body returns
 * null, which the input dialog reports as a failed submission.
 */
package com.solberel.spread;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class CommitInviteCodeParser implements IBaseParser<CommitInviteCodeResult> {

    @Override
    public CommitInviteCodeResult parse(String s) throws Exception {
        if(TextUtils.isEmpty(s)){
            return null;
        }
        CommitInviteCodeResult resultRet = new CommitInviteCodeResult();
        JSONObject jsonObject = new JSONObject(s);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        resultRet.code = code;
        resultRet.msg = msg;

        return resultRet;
    }
}
