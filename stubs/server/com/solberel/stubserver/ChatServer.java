/*
 * Binds a websocket server to a free loopback port and registers the /chat/history route on the
 * StubServer; startAndWait blocks up to ten seconds for onStart. onOpen tags each connection with
 * the user id its path token resolves to, or closes it with 1008. onMessage drops unparsable and
 * heartbeat frames, stores the rest and forwards each to the recipient's connections.
 */
package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;
import static com.solberel.stubserver.StubServer.page;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat server: a websocket at /websocket/{token}?toUserId=…; each message a user sends is
 * kept and handed to the peer's open connections. The history is read over HTTP (/chat/history).
 */
public class ChatServer extends WebSocketServer {
    private final StubState st;
    private final CountDownLatch started = new CountDownLatch(1);

    ChatServer(StubServer s) {
        super(new InetSocketAddress("127.0.0.1", 0));
        st = s.state;
        setReuseAddr(true);
        // The messages between the caller and the peer, newest first.
        s.on("GET", "/chat/history", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            String me = String.valueOf(user.optInt("id"));
            String peer = c.param("toUserId");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (st.chatMessages) {
                for (int i = st.chatMessages.size() - 1; i >= 0; i--) {
                    JSONObject m = st.chatMessages.get(i);
                    if (m.optString("fromUserId").equals(me) && m.optString("toUserId").equals(peer)
                            || m.optString("fromUserId").equals(peer) && m.optString("toUserId").equals(me)) {
                        rows.add(m);
                    }
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 20)));
        });
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    void startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = URI.create(handshake.getResourceDescriptor()).getPath();
        JSONObject user = st.userByToken(path.substring(path.lastIndexOf('/') + 1));
        if (user == null) {
            conn.close(1008, "not logged in");
            return;
        }
        conn.setAttachment(String.valueOf(user.optInt("id")));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            return;
        }
        if ("heartbeat".equals(message.optString("type"))) {
            return;
        }
        J kept = new J().set("fromUserId", conn.<String>getAttachment()).set("toUserId", message.optString("toUserId"))
                .set("type", message.optString("type")).set("message", message.optString("message"))
                .set("time", System.currentTimeMillis());
        synchronized (st.chatMessages) {
            st.chatMessages.add(kept);
        }
        for (WebSocket other : getConnections()) {
            if (kept.optString("toUserId").equals(other.getAttachment())) {
                other.send(kept.toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
