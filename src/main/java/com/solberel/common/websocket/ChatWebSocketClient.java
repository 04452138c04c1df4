package com.solberel.common.websocket;


import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The chat's websocket. The setting "chat.url" (for instance ws://127.0.0.1:8081) points it at
 * another chat server, as "server.url" does the HTTP requests; the path and query stay.
 */
public class ChatWebSocketClient extends WebSocketClient {
    public static final String PROPERTY = "chat.url";

    public ChatWebSocketClient(URI uri) {
        super(redirect(uri));
    }

    static URI redirect(URI uri) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return uri;
        }
        URI target = URI.create(server);
        return URI.create(target.getScheme() + "://" + target.getAuthority() + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
