/*
 * Edits a task's explanation on the modify screen and publishes it. The stub task is seeded with
 * an old text and two steps, and the screen loads both. The test types a new text and publishes,
 * which must change the explanation on the stub and leave both steps in place. The screen then
 * finishes with RESULT_OK and hands the task's status back in the task_status extra.
 */
package com.solberel.missionmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solberel.R;
import com.solberel.missionmanage.modify.MissionModifyActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissionModifyTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void ownerChangesTheExplanationAndKeepsTheSteps() {
        J owner = (J) Session.login(stub.server, "13800000181");
        J task = (J) stub.server.state.createTask(owner, "注册", "网站乙", "注册网站乙", 0.5, 10);
        // One descriptive step and one verify step, so the step container should hold two views.
        task.set("taskExplain", "旧的说明").set("steps", new JSONArray()
                .put(new J().set("id", 1).set("type", "desp").set("stepContent", "打开网站").set("stepOrder", 1))
                .put(new J().set("id", 2).set("type", "verify").set("stepContent", "注册的手机号").set("stepOrder", 2)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MissionModifyActivity.class)
                .putExtra("task_id", task.optString("id"));
        MissionModifyActivity screen = Robolectric.buildActivity(MissionModifyActivity.class, intent).setup().get();
        ViewGroup steps = screen.findViewById(R.id.mission_item_container);
        // The container fills only after the task loads, so the old text checked next is known to
        // have come from the stub.
        Rx.idleUntil(() -> steps.getChildCount() == 2);
        assertEquals("旧的说明", ((EditText) screen.findViewById(R.id.description_input)).getText().toString());

        ((EditText) screen.findViewById(R.id.description_input)).setText("新的说明");
        Views.tap(screen.findViewById(R.id.mission_modify_publish));
        Rx.idleUntil(screen::isFinishing);
        assertEquals("新的说明", task.optString("taskExplain"));
        // Publishing with the steps untouched still leaves both on the stub.
        assertEquals(2, task.optJSONArray("steps").length());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // 2 is the running status; -1 would mean the extra was missing.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("task_status", -1));
    }
}
