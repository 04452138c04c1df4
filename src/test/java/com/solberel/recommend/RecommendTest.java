/*
 * Fills the server with three tasks: one refreshed 5 minutes ago, one 20 minutes ago, and one with
 * no refreshTime set. It checks that the recommend grid lists only the first, which is the only
 * one inside 15 minutes. Tapping that cell opens the mission detail with its task id. A long press
 * offers a dialog whose first item drops the cell.
 */
package com.solberel.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.solberel.R;
import com.solberel.detail.MissionDetailActivity;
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

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void recommendsTasksRefreshedInTheLastQuarterHour() {
        JSONObject publisher = stub.server.state.createUser("13800000171");
        long now = System.currentTimeMillis();
        J fresh = (J) stub.server.state.createTask(publisher, "注册", "网站庚", "注册网站庚", 0.5, 10);
        // 5 × 60_000 ms is 5 minutes ago, inside the quarter hour; the next task's 20 minutes is
        // outside it.
        fresh.set("refreshTime", now - 5 * 60_000L);
        ((J) stub.server.state.createTask(publisher, "注册", "网站辛", "注册网站辛", 0.5, 10)).set("refreshTime", now - 20 * 60_000L);
        // No refreshTime is set here, and the grid must leave this task out too.
        stub.server.state.createTask(publisher, "关注", "公众号壬", "关注公众号壬", 0.3, 10);
        // A second user logs in after the tasks exist, so the grid is seen by someone who did not
        // publish them.
        Session.login(stub.server, "13800000172");

        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.list_view);
        // A count of 1 shows both the 20-minute task and the third task were left out.
        Rx.idleUntil(() -> grid.getAdapter().getCount() == 1);

        Views.tapRow(grid, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MissionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(fresh.optString("id"), detail.getStringExtra("task_id"));

        // pressRow is a long press; item 0 of the dialog it opens must empty the grid.
        Views.pressRow(grid, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Rx.idleUntil(() -> grid.getAdapter().getCount() == 0);
    }
}
