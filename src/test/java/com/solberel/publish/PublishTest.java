/*
 * Drives the task publishing form in Robolectric against the server state held by StubServerRule.
 * filledForm builds the form, waits until it has loaded, and fills the texts and the three step
 * panels. Each test then chooses the three times with pick and submits through the save button or
 * pay. It checks toasts, the server's task list and the owner's taskBalance. The helpers keep no
 * state of their own; everything they touch lives in the activity or in stub.server.state.
 */
package com.solberel.publish;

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
import com.solberel.publish.preview.PreviewActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Views;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * The rule's server holds the users, tasks and categories that the app's requests read and
     * change, so tests check results by reading stub.server.state directly.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The text is set directly, without key events, so only what the form reads back when it
     * submits is exercised.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The tap must open an alert dialog with a list; clickOnItem takes a zero-based index. If no
     * new dialog opens, getLatestAlertDialog returns an older one or null, and the click lands
     * wrong or fails.
     */
    private static void pick(Activity a, int rowId, int option) {
        Views.tap(a.findViewById(rowId));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /** The pay button takes one click a second. */
    private static void pay(Activity a) {
        // Moving the main looper two seconds ahead clears the once-a-second limit, so each of
        // several pay calls in a row counts as a click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Views.tap(a.findViewById(R.id.pay_button));
    }

    /**
     * The private feeShown field is read by reflection; if it is renamed or removed, the test
     * fails with an AssertionError instead of quietly reading false.
     */
    private static boolean feeAreaShown(PublishActivity form) {
        try {
            java.lang.reflect.Field shown = PublishActivity.class.getDeclaredField("feeShown");
            shown.setAccessible(true);
            return shown.getBoolean(form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The form with a category, texts and its three step panels filled; no times chosen yet. */
    private PublishActivity filledForm() {
        // setup() runs create, start and resume, so the form sends its first requests here.
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ViewGroup categories = form.findViewById(R.id.switch_line);
        // The categories, and the answer on the surcharge, which shows the fee area: the area is
        // shown from the start and empty, so the form's own flag tells.
        Rx.idleUntil(() -> categories.getChildCount() == stub.server.state.categories.size() && feeAreaShown(form));

        // Child 1 is the second category; the price and count limits checked in the second test
        // are the ones this category brings.
        Views.tap(categories.getChildAt(1));
        type(form, R.id.project_name_edit, "网站乙");
        type(form, R.id.task_title_edit, "注册网站乙");
        type(form, R.id.unit_price_edit, "0.5");
        type(form, R.id.count_edit, "10");
        type(form, R.id.remark_edit, "用手机号注册");
        // The panels are read by position: the first takes its text in panel_desc, the second and
        // third in content_edit.
        ViewGroup panels = form.findViewById(R.id.order_attach_layout);
        ((EditText) panels.getChildAt(0).findViewById(R.id.panel_desc)).setText("打开网站点注册");
        ((EditText) panels.getChildAt(1).findViewById(R.id.content_edit)).setText("注册成功页截图");
        ((EditText) panels.getChildAt(2).findViewById(R.id.content_edit)).setText("注册的手机号");
        // The three times stay unset, so each test picks them and the missing-time message can
        // still be tested.
        return form;
    }

    @Test
    public void savedTaskIsPreviewedAndPublishedFromThePreview() {
        // login returns the user's server record; the cast to J is needed to call set on it.
        J owner = (J) Session.login(stub.server, "13800000052");
        // 10.0 is more than the 6.00 this form costs, so saving and publishing are not blocked by
        // the balance.
        owner.set("taskBalance", 10.0);
        PublishActivity form = filledForm();
        // Item 2 of the title row is the choice that the other test sees stored as completeLimit
        // 24.
        pick(form, R.id.title_layout, 2);
        pick(form, R.id.review_layout, 0);
        pick(form, R.id.description_layout, 0);
        // Saving creates no task; it only starts the preview, which the empty task list below
        // confirms.
        Views.tap(form.findViewById(R.id.save_button));
        Intent previewIntent = shadowOf(form).getNextStartedActivity();
        // The preview is built from the very intent the form started, so it gets exactly the
        // form's extras.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        assertEquals("注册网站乙", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        assertTrue(stub.server.state.tasks.isEmpty());

        // Publishing from the preview adds the task on the server, then finishes the preview with
        // preview_result 2.
        Views.tap(preview.findViewById(R.id.publish_button));
        Rx.idleUntil(preview::isFinishing);
        assertEquals(1, stub.server.state.tasks.size());
        assertEquals(2, shadowOf(preview).getResultIntent().getIntExtra("preview_result", 0));
        // Handing the preview's result back to the form must make the form finish as well.
        shadowOf(form).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(form.isFinishing());
    }

    @Test
    public void taskIsPaidFromThePublishBalanceAndOpensInTheHall() {
        // No balance is set yet; it is set just before each payment attempt below.
        J owner = (J) Session.login(stub.server, "13800000051");
        // The price and count rules, then, before a completion time is chosen, its message.
        PublishActivity form = filledForm();
        // 0.29 is under the 0.3 minimum of this category, so pay stops at the price message.
        type(form, R.id.unit_price_edit, "0.29");
        pay(form);
        assertEquals("该分类下任务单价不能低于0.3元", ShadowToast.getTextOfLatestToast());
        type(form, R.id.unit_price_edit, "0.5");
        // With the price fixed, a count of 9 is one under the minimum of 10.
        type(form, R.id.count_edit, "9");
        pay(form);
        assertEquals("任务数量最少10个", ShadowToast.getTextOfLatestToast());
        type(form, R.id.count_edit, "10");
        pay(form);
        // Once both limits pass, the next check is the missing completion time.
        assertEquals("请选择完成时间", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.title_layout, 2);
        pick(form, R.id.review_layout, 0);
        pick(form, R.id.description_layout, 0);

        // 10 × 0.5 with the 10% service charge and the 0.5 surcharge of a non-member: 6.00.
        owner.set("taskBalance", 5.99);
        // 5.99 is 0.01 short of the 6.00 total, so pay shows ConfirmDialog and no task is created.
        pay(form);
        Rx.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.solberel.publish.ConfirmDialog);
        assertTrue(stub.server.state.tasks.isEmpty());

        // 6.0 exactly is enough; paying spends all of it, which leaves the 0.0 asserted at the
        // end.
        owner.set("taskBalance", 6.0);
        pay(form);
        Rx.idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject task = stub.server.state.tasks.get(0);
        // taskType comes from category 1, completeLimit from title item 2, and the three steps
        // from the filled panels.
        assertEquals("注册", task.optString("taskType"));
        assertEquals(24, task.optInt("completeLimit"));
        assertEquals(3, task.optJSONArray("steps").length());
        assertEquals(0.0, owner.optDouble("taskBalance"), 1e-9);
    }

    @Test
    public void prepayTotalAfterARestartUsesTheStoredServiceCharge() throws Exception {
        Session.login(stub.server, "13800000053");
        // The service charge is stored before the restart, so the form can only get it from
        // storage.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setServiceCharge(0.1);
        // A restart: the next UserPrefs reads what was stored.
        java.lang.reflect.Field instance = UserPrefs.class.getDeclaredField("gInstance");
        // Setting the static gInstance to null makes the next getInstance build a new UserPrefs,
        // which must read the stored 0.1 back.
        instance.setAccessible(true);
        instance.set(null, null);

        // Built only after the reset, so the form sees the UserPrefs that was read from storage;
        // its total must come to 6.0.
        PublishActivity form = filledForm();
        // 10 × 0.5, 10% service charge, 0.5 surcharge.
        Rx.idleUntil(() -> "6.0元".equals(((TextView) form.findViewById(R.id.total_price)).getText().toString()));
    }
}
