/*
 * Covers a task owner's review work against stub-server state: approving and refusing submitted
 * orders, reporting a worker from a refused order, and exporting the orders approved in a chosen
 * period to a spreadsheet file. Each test logs in the owner and builds orders by claiming the task
 * as a worker and setting their fields directly. It then opens the screen with the task id as an
 * extra and checks both the screen's reaction and what the server recorded. The pick helper drives
 * the date dialog and then the time dialog that one time field opens.
 */
package com.solberel.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;
import com.solberel.verify.export.ExportActivity;
import com.solberel.verify.manage.VerifyManageActivity;
import com.solberel.verify.manage.VerifyStatus;
import com.solberel.verify.refuse.VerifyRefuseActivity;
import com.solberel.verify.report.VerifyReportActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void ownerApprovesOneSubmissionAndRefusesAnother() {
        JSONObject owner = Session.login(stub.server, "13800000061");
        J worker = (J) stub.server.state.createUser("13800000062");
        JSONObject task = stub.server.state.createTask(owner, "注册", "网站乙", "注册网站乙", 0.8, 10);
        J first = (J) stub.server.state.claim(task, worker);
        J second = (J) stub.server.state.claim(task, worker);
        // The same proof step goes on both orders; status 1 orders are what TAB_C lists, as the
        // wait for two rows shows.
        JSONArray proof = new JSONArray().put(new J().set("stepType", "verify").set("stepContent", "13800000099"));
        first.set("status", 1).set("steps", proof);
        second.set("status", 1).set("steps", proof);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerifyManageActivity.class)
                .putExtra("extra_key_status", VerifyStatus.TAB_C).putExtra("extra_key_task_id", task.optString("id"));
        // The screen reads the tab and the task id from these extras.
        VerifyManageActivity screen = Robolectric.buildActivity(VerifyManageActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.order_list_view);
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Newest first: approving the second pays the worker its share of the unit price.
        Views.tap(Views.row(list, 0).findViewById(R.id.appeal));
        // The server's order object itself is polled, since the approval is applied by a request
        // off the main thread.
        Rx.idleUntil(() -> second.optInt("status") == 2);
        // 0.72 is 0.8 × 0.9: of the 0.8 unit price, the worker is credited 90%.
        assertEquals(0.72, worker.optDouble("userBalance"), 1e-9);
        // The approved order leaves this tab, so first is now row 0.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1);

        Views.tap(Views.row(list, 0).findViewById(R.id.info));
        Intent refuse = shadowOf(screen).getNextStartedActivity();
        // The refuse screen receives the order id, not the task id.
        assertEquals(first.optString("id"), refuse.getStringExtra("task_order_id"));
        VerifyRefuseActivity refusal = Robolectric.buildActivity(VerifyRefuseActivity.class, refuse).setup().get();
        Views.tap(refusal.findViewById(R.id.confirm_btn));
        // An empty reason is turned away with a toast before any request.
        assertEquals("请填写驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refusal.findViewById(R.id.et_content)).setText("截图不是注册成功页");
        Views.tap(refusal.findViewById(R.id.confirm_btn));
        Rx.idleUntil(() -> first.optInt("status") == 3);
        assertEquals("截图不是注册成功页", first.optString("refuseInfo"));
        // Refusing credits nothing, so the balance stays at what the approval paid.
        assertEquals(0.72, worker.optDouble("userBalance"), 1e-9);
    }

    @Test
    public void ownerReportsAWorkerWithAReason() {
        JSONObject owner = Session.login(stub.server, "13800000063");
        J worker = (J) stub.server.state.createUser("13800000064");
        JSONObject task = stub.server.state.createTask(owner, "注册", "网站乙", "注册网站乙", 0.8, 10);
        // A refused order's row offers the report.
        J order = (J) stub.server.state.claim(task, worker);
        // Status 3 with a refuseInfo marks a refused order, the kind TAB_B lists.
        order.set("status", 3).set("refuseInfo", "截图不对");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerifyManageActivity.class)
                .putExtra("extra_key_status", VerifyStatus.TAB_B).putExtra("extra_key_task_id", task.optString("id"));
        VerifyManageActivity screen = Robolectric.buildActivity(VerifyManageActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.order_list_view);
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Views.tap(Views.row(list, 0).findViewById(R.id.complaint));
        VerifyReportActivity report = Robolectric.buildActivity(VerifyReportActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        Views.tap(report.findViewById(R.id.btn_submit));
        // Submitting with no report type chosen only shows a toast.
        assertEquals("请先选择复审举报类型", ShadowToast.getTextOfLatestToast());
        // Choosing the fake-image reason supplies the complaint text asserted below.
        Views.tap(report.findViewById(R.id.layout_reason_fake));
        Views.tap(report.findViewById(R.id.btn_submit));
        // The submit is asynchronous, so the server's complaints list is polled.
        Rx.idleUntil(() -> stub.server.state.complaints.size() == 1);
        JSONObject complaint = stub.server.state.complaints.get(0);
        assertEquals("COMPLAINT", complaint.optString("complaintType"));
        assertEquals(worker.optInt("id"), complaint.optInt("complaintDesUserId"));
        assertEquals("提交假图或者样图骗单", complaint.optString("complaintContent"));
        // After the report, the order moves to status 8.
        assertEquals(8, order.optInt("status"));
    }

    /**
     * view is the id of the time field to tap; hour and minute are 24-hour values.
     */
    private static void pick(ExportActivity screen, int view, Calendar day, int hour, int minute) {
        Views.tap(screen.findViewById(view));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Views.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the date brings up the time dialog, so the looper is idled before that dialog
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        Views.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerExportsTheOrdersApprovedInAPeriod() throws Exception {
        JSONObject owner = Session.login(stub.server, "13800000063");
        J worker = (J) stub.server.state.createUser("13800000064");
        // One day in milliseconds.
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        // Published a moment ago: the start time can be picked on the day it was published.
        J task = (J) stub.server.state.createTask(owner, "注册", "网站丙", "注册网站丙", 0.8, 10);
        task.set("createTime", now - 2000);
        J approved = (J) stub.server.state.claim(task, worker);
        approved.set("status", 2).set("verifyTime", now - 1000);
        J later = (J) stub.server.state.claim(task, worker);
        // later is approved five days from now, outside today's window, so it must not be
        // exported.
        later.set("status", 2).set("verifyTime", now + 5 * day);

        // On a device the Downloads folder lies in external storage, which the FileProvider shares;
        // Robolectric keeps them apart unless told.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class)
                .putExtra(ExportActivity.EXTRA_KEY_TASK_ID, task.optString("id"));
        ExportActivity screen = Robolectric.buildActivity(ExportActivity.class, open).setup().get();
        // Export refuses to start without a start time.
        Views.tap(screen.findViewById(R.id.download_btn));
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        // From the start of today (no earlier than the publish moment) to the end of today.
        pick(screen, R.id.start_time_layout, Calendar.getInstance(), 0, 0);
        // The window runs from 00:00 to 23:59 today, which holds approved's verify time, set one
        // second before.
        pick(screen, R.id.end_time_layout, Calendar.getInstance(), 23, 59);
        Views.tap(screen.findViewById(R.id.download_btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The download first shows a confirmation dialog.
        Views.tap(confirm.findViewById(R.id.confirm_button));
        Rx.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("导出成功"));

        // The toast carries the saved file's path after a fixed prefix.
        String path = ShadowToast.getTextOfLatestToast().substring("导出成功，文件保存在".length());
        assertTrue(path.endsWith(".xls") && path.contains("网站丙"));
        // The export is read as UTF-8 text, so order ids appear literally in it.
        String sheet = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        assertTrue(sheet.contains(approved.optString("id")));
        assertTrue(!sheet.contains(later.optString("id")));
    }
}
