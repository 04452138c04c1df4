/*
 * Walks a claimed two-step task through to submission. One step collects a screenshot and the
 * other verifies typed text. Home loads the worker's share of 0.9, the detail screen opens the
 * do-mission screen, and that screen builds one view per step. Submitting without the screenshot
 * is refused. After an image is picked and uploaded, and the phone number is filled, submitting
 * sets the order's status to 1. A dialog then shows 0.45 (0.5 × 0.9), and the order's steps hold
 * the upload URL and the typed text.
 */
package com.solberel.domission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.home.HomeActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Album;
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
public class DoMissionTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Polls the started-intent queue, dropping intents for other screens, until one targets the
     * given class. The one-slot array holds the match because the lambda cannot assign a local
     * variable.
     */
    private static Intent next(Activity activity, Class<?> target) {
        Intent[] found = new Intent[1];
        Rx.idleUntil(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void proofScreenshotAndAnswerAreSubmittedForReview() {
        Session.login(stub.server, "13800000031");
        JSONObject owner = stub.server.state.createUser("13800000032");
        J task = (J) stub.server.state.createTask(owner, "注册", "某网站", "注册账号", 0.5, 10);
        // Two steps in order: 1 is a collect step that takes an upload, and 2 is a verify step
        // that takes typed text. The do-mission screen must show them as two children in that
        // order.
        task.set("steps", new JSONArray()
                .put(new J().set("id", 11).set("taskId", task.optString("id")).set("type", "collect")
                        .set("stepTitle", "截图").set("stepContent", "上传注册成功的截图").set("stepOrder", 1))
                .put(new J().set("id", 12).set("taskId", task.optString("id")).set("type", "verify")
                        .set("stepTitle", "手机号").set("stepContent", "填写注册的手机号").set("stepOrder", 2)));
        // The claim is made directly in server state, so the detail screen opens already showing
        // the do-mission control.
        JSONObject order = stub.server.state.claim(task, stub.server.state.userByPhone("13800000031"));
        // Home loads the user's record, with the share of a price that a worker is paid.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 0.9 is the share the expected cash is computed from later; compared with a tolerance
        // because it is a double.
        Rx.idleUntil(() -> Math.abs(UserPrefs.getInstance(home).getOrderCharge() - 0.9) < 1e-6);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MissionDetailActivity.class)
                .putExtra("task_id", task.optString("id"));
        MissionDetailActivity detail = Robolectric.buildActivity(MissionDetailActivity.class, open).setup().get();
        // The do-mission control appears only once the claimed order has loaded.
        Rx.idleUntil(() -> Views.onScreen(detail.findViewById(R.id.do_mission_text)));
        Views.tap(detail.findViewById(R.id.do_mission_text));
        DoMissionActivity doing = Robolectric.buildActivity(DoMissionActivity.class, next(detail, DoMissionActivity.class))
                .setup().get();
        ViewGroup steps = doing.findViewById(R.id.container_layout);
        Rx.idleUntil(() -> steps.getChildCount() == 2);

        // Without the screenshot the proof is not sent.
        Views.tap(doing.findViewById(R.id.verify_btn));
        // Every submit asks for confirmation first; the refusal toast comes after the confirm tap.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertEquals("请上传任务步骤截图", ShadowToast.getTextOfLatestToast());

        // The screenshot: the album asks Android's picker, whose pick goes back to the step.
        Views.tap(steps.getChildAt(0).findViewById(R.id.rl_image));
        Album.pickNewImage(doing);
        Rx.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one stored object is expected, which lets the key lookup below take the only
        // entry.
        assertEquals(1, stub.server.state.objects.size());

        ((EditText) steps.getChildAt(1).findViewById(R.id.txt_content)).setText("13800000099");
        Views.tap(doing.findViewById(R.id.verify_btn));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        // If the status never turns 1, the failure is rethrown with the last toast attached, which
        // shows why the screen refused.
        try {
            Rx.idleUntil(() -> order.optInt("status") == 1);
        } catch (AssertionError e) {
            throw new AssertionError("not submitted; last message: " + ShadowToast.getTextOfLatestToast(), e);
        }

        // The cash to expect is the worker's share of the price.
        Rx.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cash) != null);
        // 0.5 price × 0.9 share = 0.45, shown in the dialog after submission.
        assertEquals("预计获得现金0.45元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_cash)).getText().toString());
        JSONArray proof = order.optJSONArray("steps");
        assertEquals(2, proof.length());
        String key = stub.server.state.objects.keySet().iterator().next();
        // The first proof step's URL ends with the uploaded object's key, and the second holds the
        // typed number.
        assertTrue(proof.optJSONObject(0).optString("stepUrl").endsWith(key));
        assertEquals("13800000099", proof.optJSONObject(1).optString("stepContent"));
    }
}
