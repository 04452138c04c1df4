/*
 * Turns the challenge-list JSON response into a ChallengeListResult. The top-level code and msg go
 * on the result whenever the body parses, and the game and task arrays under data are each mapped
 * into lists of ChallengeItem with the same field mapping. Missing fields fall back to org.json
 * defaults, an empty string or 0, rather than failing.
 */
package com.solberel.challenge;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeListParser implements IBaseParser<ChallengeListResult> {
    @Override
    public ChallengeListResult parse(String response) throws Exception {
        // An empty or null body returns null rather than a result with code 0.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        ChallengeListResult result = new ChallengeListResult();
        // Malformed JSON makes the constructor throw JSONException, which parse passes on to its
        // caller.
        JSONObject jObj = new JSONObject(response);
        int code = jObj.optInt("code");
        String msg = jObj.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONObject jData = jObj.optJSONObject("data");
        // Without a data object, the result holds only the code and msg read above.
        if (jData == null) {
            return result;
        }

        // 游戏挑战
        JSONArray jGames = jData.optJSONArray("game");
        // A missing or empty game array leaves gameChallengeItems as the empty list the result
        // starts with.
        if (jGames != null && jGames.length() != 0) {
            List<ChallengeListResult.ChallengeItem> list = new ArrayList<>();
            for (int i = 0; i < jGames.length(); i++) {
                JSONObject jGame = jGames.getJSONObject(i);
                if (jGame != null) {
                    ChallengeListResult.ChallengeItem challengeItem = new ChallengeListResult.ChallengeItem();
                    // Example: {"id":"7","taskNum":3} gives id "7", headline "", taskNum 3,
                    // completeNum 0 and status 0.
                    challengeItem.id = jGame.optString("id");
                    challengeItem.headline = jGame.optString("headline");
                    challengeItem.taskNum = jGame.optInt("taskNum");
                    challengeItem.completeNum = jGame.optInt("completeNum");
                    challengeItem.status = jGame.optInt("status");
                    list.add(challengeItem);
                }
            }
            result.gameChallengeItems = list;
        }
        // 任务挑战
        JSONArray jTasks = jData.optJSONArray("task");
        if (jTasks != null && jTasks.length() != 0) {
            List<ChallengeListResult.ChallengeItem> list = new ArrayList<>();
            for (int i = 0; i < jTasks.length(); i++) {
                // Task entries are read with exactly the same keys as game entries; only the
                // target list differs.
                JSONObject jGame = jTasks.getJSONObject(i);
                if (jGame != null) {
                    ChallengeListResult.ChallengeItem challengeItem = new ChallengeListResult.ChallengeItem();
                    challengeItem.id = jGame.optString("id");
                    challengeItem.headline = jGame.optString("headline");
                    challengeItem.taskNum = jGame.optInt("taskNum");
                    challengeItem.completeNum = jGame.optInt("completeNum");
                    challengeItem.status = jGame.optInt("status");
                    list.add(challengeItem);
                }
            }
            result.taskChallengeItems = list;
        }

        return result;
    }
}
