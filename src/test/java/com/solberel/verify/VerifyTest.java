package com.solberel.verify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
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
import org.robolectric.shadows.ShadowToast;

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
        JSONArray proof = new JSONArray().put(new J().set("stepType", "verify").set("stepContent", "13800000099"));
        first.set("status", 1).set("steps", proof);
        second.set("status", 1).set("steps", proof);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerifyManageActivity.class)
                .putExtra("extra_key_status", VerifyStatus.TAB_C).putExtra("extra_key_task_id", task.optString("id"));
        VerifyManageActivity screen = Robolectric.buildActivity(VerifyManageActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.order_list_view);
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Newest first: approving the second pays the worker its unit price.
        list.getAdapter().getView(0, null, list).findViewById(R.id.take_order).performClick();
        Rx.idleUntil(() -> second.optInt("status") == 2);
        assertEquals(0.8, worker.optDouble("userBalance"), 1e-9);
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.info).performClick();
        Intent refuse = shadowOf(screen).getNextStartedActivity();
        assertEquals(first.optString("id"), refuse.getStringExtra("task_order_id"));
        VerifyRefuseActivity refusal = Robolectric.buildActivity(VerifyRefuseActivity.class, refuse).setup().get();
        refusal.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请填写驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refusal.findViewById(R.id.et_content)).setText("截图不是注册成功页");
        refusal.findViewById(R.id.confirm_btn).performClick();
        Rx.idleUntil(() -> first.optInt("status") == 3);
        assertEquals("截图不是注册成功页", first.optString("refuseInfo"));
        assertEquals(0.8, worker.optDouble("userBalance"), 1e-9);
    }

    @Test
    public void ownerReportsAWorkerWithAReason() {
        JSONObject owner = Session.login(stub.server, "13800000063");
        J worker = (J) stub.server.state.createUser("13800000064");
        JSONObject task = stub.server.state.createTask(owner, "注册", "网站乙", "注册网站乙", 0.8, 10);
        J order = (J) stub.server.state.claim(task, worker);
        order.set("status", 1);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerifyManageActivity.class)
                .putExtra("extra_key_status", VerifyStatus.TAB_C).putExtra("extra_key_task_id", task.optString("id"));
        VerifyManageActivity screen = Robolectric.buildActivity(VerifyManageActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.order_list_view);
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.complaint).performClick();
        VerifyReportActivity report = Robolectric.buildActivity(VerifyReportActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先选择复审举报类型", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.layout_reason_fake).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        Rx.idleUntil(() -> stub.server.state.complaints.size() == 1);
        JSONObject complaint = stub.server.state.complaints.get(0);
        assertEquals("COMPLAINT", complaint.optString("complaintType"));
        assertEquals(worker.optInt("id"), complaint.optInt("complaintDesUserId"));
        assertEquals("提交假图或者样图骗单", complaint.optString("complaintContent"));
        assertEquals(8, order.optInt("status"));
    }
}
