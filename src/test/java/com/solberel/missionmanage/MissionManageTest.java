/*
 * Checks the row actions in the owner's task list. One claimed task is listed under
 * MissionTypeGroups.rangeTwo, and its row's buttons pause it, recover it and end it. Each step
 * waits for the stub task's status before the next one. rowAction holds the shared rule that a
 * row's button is tapped only after the reloaded list shows it.
 */
package com.solberel.missionmanage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MissionManageTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Waits until the list holds exactly one row and that row shows the button with the given id.
     * It then looks the row up again, so the tap reaches the rebuilt row and not a view found
     * earlier.
     */
    private static void rowAction(ListView list, int id) {
        // The row shows the action once the list has reloaded the task's new status.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1 && Views.seen(Views.row(list, 0).findViewById(id)));
        Views.tap(Views.row(list, 0).findViewById(id));
    }

    @Test
    public void ownerPausesRecoversAndEndsATask() {
        J owner = (J) Session.login(stub.server, "13800000091");
        J task = (J) stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 10);
        // Another user claims one place, so nine are left to refund.
        stub.server.state.claim(task, stub.server.state.createUser("13800000092"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MissionManageActivity.class)
                .putExtra("extra_key_status", MissionTypeGroups.rangeTwo);
        MissionManageActivity screen = Robolectric.buildActivity(MissionManageActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The button with id resume pauses the task (status 3), and recover sets it back to 2.
        rowAction(list, R.id.resume);
        Rx.idleUntil(() -> task.optInt("taskStatus") == 3);
        rowAction(list, R.id.recover);
        Rx.idleUntil(() -> task.optInt("taskStatus") == 2);

        // Ending asks first; the nine places left are paid back.
        rowAction(list, R.id.stop_refresh);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        Rx.idleUntil(() -> task.optInt("taskStatus") == 6);
        assertEquals(9.0, owner.optDouble("taskBalance"), 1e-9);
        // Once ended, the task drops out of this group's list.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 0);
    }
}
