/*
 * Exercises the two network stacks against the stub server that the rule starts: NetworkManager
 * with its request builder, and NetworkEngine with the core one. Each sends a token the test
 * created on the server and parses the user-info answer, and a last test checks that failures
 * reach the error path.
 */
package com.quarinia.dm.networklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.user.UserInfoBean;
import com.solberel.testing.Rx;
import com.solberel.testing.StubServerRule;
import com.solberel.util.AppUtils;

import org.json.JSONObject;
import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates a user on the stub server and returns a fresh token for its id, without touching the
     * app's stored session.
     */
    private String loginOnServer(String phone) {
        JSONObject user = stub.server.state.createUser(phone);
        return stub.server.state.newToken(user.optInt("id"));
    }

    @Test
    public void managerSendsStoredTokenAndParsesAnswer() {
        String token = loginOnServer("13800000001");
        // The token goes into the prefs before the manager is initialised from the app's network
        // config; the answer's user id then has to match the token's user.
        UserPrefs.getInstance(context).setToken(token);
        NetworkManager.getInstance().init(AppUtils.getNetworkConfig(context));

        NetworkRequest request = new NetworkRequest.Builder().url(ApiConfig.Api.baseUrl + "/user/info")
                .method(NetworkRequest.HttpMethod.GET).parser(new UserInfoParser()).build();
        UserInfo info = (UserInfo) Rx.result(NetworkManager.getInstance().execute(request));

        assertEquals(0, info.code);
        assertEquals(stub.server.state.userByToken(token).optInt("id"), info.userId);
    }

    @Test
    public void engineSendsItsHeaderAndParsesAnswer() {
        String token = loginOnServer("13800000002");
        NetworkEngine.getInstance().init(AppUtils.getCommonParams(context));
        // The engine gets the token as an explicit header after init, rather than through the
        // prefs.
        NetworkEngine.getInstance().getHeader().addHeader("Authorization", token);

        com.quarinia.dm.networklib.core.NetworkRequest request = new com.quarinia.dm.networklib.core.NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/user/info")
                .setMethod(com.quarinia.dm.networklib.core.NetworkRequest.Method.GET)
                .setParser(new com.solberel.common.user.UserInfoParser()).build();
        UserInfoBean bean = Rx.result(NetworkEngine.getInstance().<UserInfoBean>request(request));

        assertEquals(0, bean.code);
        // The stub server's default nickname is 'user' followed by the id, so this ties the parsed
        // name to the parsed id.
        assertEquals("user" + bean.id, bean.nickName);
    }

    @Test
    public void failedStatusAndUnreadableBodyReachOnError() {
        NetworkManager.getInstance().init(AppUtils.getNetworkConfig(context));
        NetworkRequest missing = new NetworkRequest.Builder().url(ApiConfig.Api.baseUrl + "/no/such/path")
                .method(NetworkRequest.HttpMethod.POST).parser(new UserInfoParser()).build();
        // An unknown path has to surface through the error path as an IOException.
        assertTrue(Rx.error(NetworkManager.getInstance().execute(missing)) instanceof IOException);

        // The parser prepends '<' to whatever body comes back, so the JSON parse fails and its
        // JSONException has to reach the error path as it is.
        NetworkRequest notJson = new NetworkRequest.Builder().url(ApiConfig.Api.baseUrl + "/sendMessage")
                .method(NetworkRequest.HttpMethod.GET).parser(resp -> new JSONObject("<" + resp)).build();
        assertTrue(Rx.error(NetworkManager.getInstance().execute(notJson)) instanceof JSONException);
    }
}
