/*
 * Registers a user on the stub server and logs the app in as that user. It stores the issued token
 * and id in the app's preferences and adds the token as the Authorization parameter the network
 * layer sends.
 */
package com.solberel.testing;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkManager;
import com.solberel.common.member.UserPrefs;
import com.solberel.stubserver.StubServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * A user on the stub server, logged in on the app as LoginActivity leaves it.
 */
public class Session {

    public static JSONObject login(StubServer server, String phone) {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject user = server.state.createUser(phone);
        String token = server.state.newToken(user.optInt("id"));
        UserPrefs.getInstance(context).setToken(token).setUserId(user.optInt("id")).login();
        NetworkManager.getInstance().getParams().put("Authorization", token);
        return user;
    }
}
