/*
 * Walks an owner's task through its status changes on the detail screen. The stub's task starts
 * running, pause and recover switch it between paused and running, and stop ends it after a
 * confirm dialog and refunds the owner. Each action changes the stub's task record, and the
 * screen's text follows only after a reload, so every step waits on the text or the record before
 * the next tap.
 */
package com.solberel.missionmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.missionmanage.detail.MissionManageDetailActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Views;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MissionManageDetailTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void ownersDetailShowsTheStatusAndItsActionsChangeIt() {
        J owner = (J) Session.login(stub.server, "13800000201");
        J task = (J) stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 10);
        task.set("steps", new org.json.JSONArray().put(new J().set("id", 1).set("type", "verify")
                .set("stepContent", "注册的手机号").set("stepOrder", 1)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MissionManageDetailActivity.class)
                .putExtra("task_id", task.optString("id"));
        MissionManageDetailActivity screen = Robolectric.buildActivity(MissionManageDetailActivity.class, intent).setup().get();
        TextView status = screen.findViewById(R.id.task_status);
        Rx.idleUntil(() -> "进行中".contentEquals(status.getText()));
        // The number shown is the id with its first 13 characters dropped, which is substring(13).
        assertEquals("任务编号 " + task.optString("id").substring(13), ((TextView) screen.findViewById(R.id.task_number)).getText().toString());

        Views.tap(screen.findViewById(R.id.btn_task_pause));
        Rx.idleUntil(() -> "暂停中".contentEquals(status.getText()));
        // Status 3 on the stub marks the task paused.
        assertEquals(3, task.optInt("taskStatus"));
        Views.tap(screen.findViewById(R.id.btn_task_recover));
        Rx.idleUntil(() -> "进行中".contentEquals(status.getText()));
        // Running again, the task's submissions can be reviewed from here again.
        assertTrue(Views.seen(screen.findViewById(R.id.btn_continue_verify)));

        Views.tap(screen.findViewById(R.id.btn_stop_task));
        // Stopping goes through the confirm dialog; without this tap the task keeps running.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        // 6 is the ended status.
        Rx.idleUntil(() -> task.optInt("taskStatus") == 6);
        // The balance ends at 10.0: ten unclaimed places at 1.0 each.
        assertEquals(10.0, owner.optDouble("taskBalance"), 1e-9);
        // After the reload the ended task shows neither its progress nor the operations on it.
        View ended = screen.findViewById(R.id.task_rejected_layout);
        Rx.idleUntil(ended::isShown);
        assertFalse(Views.seen(status));
        assertFalse(Views.seen(screen.findViewById(R.id.btn_task_pause)));
    }
}
