/*
 * Holds two tests. The first opens a second WebSocket client as the peer, logged in with the
 * peer's token. It then opens the chat screen, which shows one stored message, sends a text to the
 * peer, and shows the peer's reply; the server ends up holding three messages. The second test
 * taps canned questions on the help screen. The hand-over dialog's text, and whether confirming
 * starts a chat, depend on whether the current time falls between 9:30 and 22:30.
 */
package com.solberel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.ConfirmDialog;
import com.solberel.problem.ProblemActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;
import com.solberel.util.TimeUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void messagesTravelBetweenTheAppAndThePeer() throws Exception {
        JSONObject user = Session.login(stub.server, "13800000261");
        // A second account acts as the peer, so its id differs from the logged-in user's.
        JSONObject peer = stub.server.state.createUser("13800000262");
        String me = String.valueOf(user.optInt("id"));
        String them = String.valueOf(peer.optInt("id"));
        // One message from the peer to the user is stored ahead of time; the chat screen must show
        // it as its first row.
        stub.server.state.chatMessages.add(new J().set("fromUserId", them).set("toUserId", me).set("type", "text").set("message", "你好"));

        // onMessage runs on the socket client's own thread while the test thread reads this list,
        // hence a copy-on-write list.
        List<String> received = new CopyOnWriteArrayList<>();
        // The path carries a token minted for the peer and the query names the user as recipient,
        // so this socket speaks as the peer to the user.
        WebSocketClient other = new WebSocketClient(URI.create(stub.server.chat.url() + "/websocket/"
                + stub.server.state.newToken(peer.optInt("id")) + "?toUserId=" + me)) {
            public void onOpen(ServerHandshake handshake) {}
            public void onMessage(String message) { received.add(message); }
            public void onClose(int code, String reason, boolean remote) {}
            public void onError(Exception ex) {}
        };
        // connectBlocking waits for the handshake and returns true only if the connection opened.
        assertTrue(other.connectBlocking());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_TO_USER_ID, them);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        LinearLayout messages = chat.findViewById(R.id.message_container);
        // Waits for both the stored message row and an open socket on the screen, so the send
        // below goes over a live connection.
        Rx.idleUntil(() -> messages.getChildCount() == 1 && chat.webSocket != null && chat.webSocket.isOpen());
        assertEquals("咨询-对方ID " + them, ((TextView) chat.findViewById(R.id.title_text)).getText().toString());

        ((EditText) chat.findViewById(R.id.message_input)).setText("在吗");
        Views.tap(chat.findViewById(R.id.send_btn));
        Rx.idleUntil(() -> received.size() == 1);
        assertEquals("在吗", new JSONObject(received.get(0)).optString("message"));
        // The sent text also appears locally as a second row, after the stored message.
        assertEquals(2, messages.getChildCount());

        // The peer replies with raw JSON of type text addressed to the user. It becomes the third
        // row, and the server's third stored message after the history and the sent text.
        other.send(new JSONObject().put("type", "text").put("toUserId", me).put("message", "在的").toString());
        Rx.idleUntil(() -> messages.getChildCount() == 3);
        assertEquals(3, stub.server.state.chatMessages.size());
        // Tears the screen down through its lifecycle and closes the peer client, so neither
        // socket stays open after the test.
        controller.pause().stop().destroy();
        other.closeBlocking();
    }

    @Test
    public void helpAnswersQuestionsAndHandsOverInWorkingHours() {
        Session.login(stub.server, "13800000263");
        ProblemActivity help = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        // This canned question is answered on the spot by adding rows to the message list.
        Views.tap(help.findViewById(R.id.problem3));
        // The question and its answer.
        LinearLayout messages = help.findViewById(R.id.message_container);
        assertEquals(2, messages.getChildCount());

        Views.tap(help.findViewById(R.id.problem11));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        String tip = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        Date now = new Date();
        // The expected dialog text is derived from the same 9:30 to 22:30 window, using the
        // current time.
        boolean open = now.after(TimeUtils.getTodayTime(9, 30, 0)) && now.before(TimeUtils.getTodayTime(22, 30, 0));
        assertEquals(open, tip.startsWith("《转接须知》"));
        Views.tap(dialog.findViewById(R.id.confirm_button));
        Intent next = shadowOf(help).getNextStartedActivity();
        if (open) {
            // Within hours, confirming starts the chat screen with the fixed service account id as
            // the recipient.
            assertEquals("775606", next.getStringExtra(ChatActivity.EXTRA_TO_USER_ID));
        } else {
            // Outside hours, confirming starts no screen at all.
            assertEquals(null, next);
        }
    }
}
