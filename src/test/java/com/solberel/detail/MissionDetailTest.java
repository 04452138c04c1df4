/*
 * Holds three tests on the task detail screen, each with one task created in server state.
 * openFromLobby reaches the detail screen the way a user would. The first test claims the task,
 * which creates an order, lowers leftNum from 20 to 19, moves to my-missions and finishes the
 * screen. Reopening and cancelling then sets the order's status to 4 and restores leftNum to 20.
 * The second test copies and opens a task link and sees a malformed link refused. The third claims
 * while logged out and must end on the login screen with no order.
 */
package com.solberel.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.home.HomeActivity;
import com.solberel.mymission.MyMissionActivity;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MissionDetailTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Reads the text of a TextView found by id on any screen.
     */
    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getText().toString();
    }

    /**
     * Taps the first lobby row, so it relies on the task passed in being that row. The task_id
     * assertion fails fast if another row is first.
     */
    private MissionDetailActivity openFromLobby(JSONObject task) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Views.tap(home.findViewById(R.id.tab_lobby));
        // The lobby list is filled asynchronously, so the wait checks that the list, its adapter
        // and at least one row all exist before tapping.
        Rx.idleUntil(() -> {
            AdapterView<?> rows = home.findViewById(R.id.task_list);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
        });
        android.widget.AbsListView list = home.findViewById(R.id.task_list);
        Views.tapRow(list, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(task.optString("id"), intent.getStringExtra("task_id"));
        MissionDetailActivity detail = Robolectric.buildActivity(MissionDetailActivity.class, intent).setup().get();
        // The title holds the task title only after the detail has loaded, which makes it the
        // signal that the screen is ready.
        Rx.idleUntil(() -> text(detail, R.id.title).contains(task.optString("taskTitle")));
        return detail;
    }

    @Test
    public void claimFromTheLobbyThenCancel() {
        JSONObject worker = Session.login(stub.server, "13800000021");
        JSONObject owner = stub.server.state.createUser("13800000022");
        // The last argument becomes the task's leftNum of 20, as the claim and cancel assertions
        // show.
        JSONObject task = stub.server.state.createTask(owner, "下载", "某应用", "下载并注册", 1.5, 20);

        MissionDetailActivity detail = openFromLobby(task);
        // Not claimed yet: the claim control shows, the controls of other states and of links the
        // task does not have do not.
        for (int id : new int[]{R.id.cancel_text, R.id.do_mission_text, R.id.later_recheck, R.id.report,
                R.id.copy_link_text, R.id.scan_text, R.id.pending_card}) {
            // Views.seen must be false for each listed control: the later-state controls and the
            // link controls, since this task has no link.
            assertFalse(Views.seen(detail.findViewById(id)));
        }
        Views.tap(detail.findViewById(R.id.claim_text));
        // The claim is confirmed on the server: one order for this worker, and leftNum drops from
        // 20 to 19.
        Rx.idleUntil(() -> stub.server.state.orders.size() == 1);
        JSONObject order = stub.server.state.orders.get(0);
        assertEquals(worker.optInt("id"), order.optInt("userId"));
        assertEquals(19, task.optInt("leftNum"));
        // Each poll removes the next started intent from the queue, so intents for other screens
        // are dropped until the one for my-missions appears.
        Rx.idleUntil(() -> {
            Intent next = shadowOf(detail).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(MyMissionActivity.class.getName());
        });
        assertTrue(detail.isFinishing());

        // Reopened after the claim, the screen now offers the cancel control instead of the claim
        // control.
        MissionDetailActivity again = openFromLobby(task);
        Views.tap(again.findViewById(R.id.cancel_text));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Views.tap(confirm.findViewById(R.id.confirm_button));
        // Cancelling takes a confirm tap; the server then marks the order with status 4 and
        // returns the place, bringing leftNum back to 20.
        Rx.idleUntil(() -> order.optInt("status") == 4);
        assertEquals(20, task.optInt("leftNum"));
    }

    @Test
    public void linkOfATaskIsCopiedAndOpenedButABadOneIsRefused() {
        Session.login(stub.server, "13800000023");
        JSONObject owner = stub.server.state.createUser("13800000024");
        com.solberel.stubserver.J task = (com.solberel.stubserver.J) stub.server.state.createTask(owner, "下载", "某应用", "下载并注册", 1.5, 20);
        // openType 1 with a URL and a description makes the detail show the copy and open-link
        // controls.
        task.set("openType", 1).set("openUrl", "https://example.com/app").set("openDesc", "下载地址");

        MissionDetailActivity detail = openFromLobby(task);
        Views.tap(detail.findViewById(R.id.copy_link_text));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/app", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Views.tap(detail.findViewById(R.id.open_link_text));
        Intent browser = shadowOf(detail).getNextStartedActivity();
        // The browser intent carries the URL as its data string.
        assertEquals("https://example.com/app", browser.getDataString());

        ((TextView) detail.findViewById(R.id.link_text)).setText("not a link");
        Views.tap(detail.findViewById(R.id.open_link_text));
        assertEquals("网址错误！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutClaimAsksForLoginFirst() {
        // No login in this test, so the claim must stop at the login prompt.
        JSONObject owner = stub.server.state.createUser("13800000025");
        JSONObject task = stub.server.state.createTask(owner, "下载", "某应用", "下载并注册", 1.5, 20);
        // Opened directly by task id instead of through the lobby.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MissionDetailActivity.class)
                .putExtra("task_id", task.optString("id"));
        MissionDetailActivity detail = Robolectric.buildActivity(MissionDetailActivity.class, open).setup().get();
        Rx.idleUntil(() -> text(detail, R.id.title).contains("下载并注册"));
        // Intents started while the screen was set up are cleared, so the next one read comes from
        // the claim dialog.
        shadowOf(detail).clearNextStartedActivities();

        Views.tap(detail.findViewById(R.id.claim_text));
        Dialog ask = ShadowDialog.getLatestDialog();
        Views.tap(ask.findViewById(R.id.confirm_button));
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.solberel.login.LoginActivity.class.getName(), login.getComponent().getClassName());
        // Declining to log in leaves the server without any order.
        assertTrue(stub.server.state.orders.isEmpty());
    }
}
