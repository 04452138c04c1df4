/*
 * Checks the speed-review screen against stub-server data. One publisher has a pinned task and two
 * tasks whose orders were approved at different delays after submission, and a third, logged-in
 * user sees them listed. The rule dialog opens from the title tip, and blocking the publisher from
 * a row empties the list and records a shield on the server.
 */
package com.solberel.speed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.stubserver.J;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void listsTopTasksAndTasksReviewedWithinAnHour() {
        JSONObject publisher = stub.server.state.createUser("13800000161");
        J worker = (J) stub.server.state.createUser("13800000162");
        J top = (J) stub.server.state.createTask(publisher, "关注", "公众号甲", "关注公众号甲", 0.3, 10);
        // Pinned task, expected in the list without any reviewed order of its own.
        top.set("isTop", true);
        JSONObject quick = stub.server.state.createTask(publisher, "注册", "网站甲", "注册网站甲", 0.5, 10);
        JSONObject slow = stub.server.state.createTask(publisher, "注册", "网站乙", "注册网站乙", 0.5, 10);
        // quick's order was approved 600 000 ms (10 minutes) after submission and slow's 7 200 000
        // ms (2 hours) after, so only quick falls within the hour and the expected count is 2, the
        // pinned task plus quick.
        long now = System.currentTimeMillis();
        ((J) stub.server.state.claim(quick, worker)).set("status", 2).set("submitTime", now - 600_000L).set("verifyTime", now);
        ((J) stub.server.state.claim(slow, worker)).set("status", 2).set("submitTime", now - 7_200_000L).set("verifyTime", now);
        // The viewer is neither the publisher nor the worker.
        Session.login(stub.server, "13800000163");

        SpeedActivity screen = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // Rows arrive only after the request completes and the main looper runs its answer, so the
        // count is polled.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 2);

        Views.tap(screen.findViewById(R.id.title_tip));
        Dialog rule = ShadowDialog.getLatestDialog();
        assertEquals("极速审核规则", ((TextView) rule.findViewById(R.id.title)).getText().toString());

        // Blocking the publisher empties the list.
        Views.tap(Views.row(list, 0).findViewWithTag("屏蔽"));
        // Choice 1 of the block dialog blocks the publisher; since every listed task comes from
        // that one publisher, both rows go.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Rx.idleUntil(() -> list.getAdapter().getCount() == 0);
        // The shield's target is the publisher's numeric id, as a string.
        assertEquals(String.valueOf(publisher.optInt("id")), stub.server.state.shields.get(0).optString("targetId"));
    }
}
