/*
 * Builds a refused order on the server: the worker has claimed a one-step task, the order has
 * status 3, a refusal reason and an earlier answer for that step. The test opens the recheck form
 * for it with the task and order ids as extras. An empty answer must stop at a toast; a new
 * answer, once the confirm dialog is accepted, must set the order back to status 1 and replace the
 * stored step answer.
 */
package com.solberel.recheck;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solberel.R;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecheckTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void refusedOrderIsResubmittedWithANewAnswer() {
        // The worker is the logged-in user who claims the task; the owner only publishes it.
        JSONObject worker = Session.login(stub.server, "13800000121");
        JSONObject owner = stub.server.state.createUser("13800000122");
        J task = (J) stub.server.state.createTask(owner, "注册", "网站乙", "注册网站乙", 0.5, 10);
        // Step id 12 is the one the order's answer points to through stepId, which ties the
        // earlier answer to this step.
        task.set("steps", new JSONArray().put(new J().set("id", 12).set("taskId", task.optString("id"))
                .set("type", "verify").set("stepTitle", "手机号").set("stepContent", "填写注册的手机号").set("stepOrder", 1)));
        // claim creates the worker's order for the task and returns its record.
        J order = (J) stub.server.state.claim(task, worker);
        // Status 3 together with refuseInfo is the refused state that the recheck form starts
        // from.
        order.set("status", 3).set("refuseInfo", "手机号不对")
                .set("steps", new JSONArray().put(new J().set("taskOrderId", order.optString("id")).set("stepId", 12).set("stepContent", "138")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecheckFillInActivity.class)
                .putExtra("task_id", task.optString("id")).putExtra("task_order_id", order.optString("id"));
        RecheckFillInActivity screen = Robolectric.buildActivity(RecheckFillInActivity.class, intent).setup().get();
        ViewGroup steps = screen.findViewById(R.id.contentContainer);
        // One child view is made per task step, so a count of 1 means the step has loaded.
        Rx.idleUntil(() -> steps.getChildCount() == 1);

        // An empty answer stops at its message.
        EditText answer = steps.getChildAt(0).findViewById(R.id.hint);
        // An empty answer is set before the first submit, so the check for empty input is what
        // gets tested.
        answer.setText("");
        // Submitting opens a confirm dialog first; the answer is checked only after confirm_button
        // is tapped.
        Views.tap(screen.findViewById(R.id.submitButton));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertEquals("请输入任务步骤提交数据", ShadowToast.getTextOfLatestToast());

        answer.setText("13800000099");
        Views.tap(screen.findViewById(R.id.submitButton));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        // Status 1 means the resubmission reached the server; the stored answer is checked after
        // that.
        Rx.idleUntil(() -> order.optInt("status") == 1);
        assertEquals("13800000099", order.optJSONArray("steps").optJSONObject(0).optString("stepContent"));
    }
}
