/*
 * Covers the worker's order screens. The status tabs list the worker's own orders on the stub, and
 * a row can cancel its order. A refused order is appealed with a reason and a picture, the
 * publisher is reported with a typed reason, and a dispute row opens the order detail. Orders come
 * from stub.server.state.claim, and their status field decides which tab lists them. Complaints go
 * to the stub's complaints list, which the tests read back to check the fields sent.
 */
package com.solberel.mymission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.mymission.plea.PleaActivity;
import com.solberel.order.detail.OrderDetailActivity;
import com.solberel.mymission.report.UserReportActivity;
import com.solberel.testing.Album;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Views;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;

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
public class MyMissionTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Renders row 0 fresh with a null convertView and reads its description, so the result does
     * not depend on which rows the ListView has laid out.
     */
    private static String firstTitle(ListView list) {
        ListAdapter adapter = list.getAdapter();
        TextView title = adapter.getView(0, null, list).findViewById(R.id.tv_description);
        return title.getText().toString();
    }

    @Test
    public void tabsListOrdersByStatusAndARowCancelsItsOrder() {
        // The worker is logged in; the owner is another stub user who publishes the tasks.
        JSONObject worker = Session.login(stub.server, "13800000041");
        JSONObject owner = stub.server.state.createUser("13800000042");
        JSONObject open = stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 10);
        JSONObject sent = stub.server.state.createTask(owner, "注册", "网站乙", "注册网站乙", 0.8, 10);
        // An order left as claim creates it, which the unclaimed tab lists.
        JSONObject toDo = stub.server.state.claim(open, worker);
        ((J) stub.server.state.claim(sent, worker)).set("status", 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMissionActivity.class)
                .putExtra("extra_key_status", MyMissionTab.UNCLAIMED);
        MyMissionActivity screen = Robolectric.buildActivity(MyMissionActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only one of the two orders belongs to this tab.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("下载应用甲", firstTitle(list));

        Views.tap(Views.row(list, 0).findViewById(R.id.btn_cancel));
        // Cancelling asks first; the confirm tap sends it.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        // Status 4 on the stub marks the order cancelled.
        Rx.idleUntil(() -> toDo.optInt("status") == 4);

        Views.tap(screen.findViewById(R.id.tab_submitted));
        // The same ListView gets new content when the tab changes, now the submitted order.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1 && firstTitle(list).equals("注册网站乙"));
    }

    @Test
    public void refusedOrderIsAppealedWithAReasonAndAPicture() throws Exception {
        JSONObject worker = Session.login(stub.server, "13800000043");
        JSONObject owner = stub.server.state.createUser("13800000044");
        JSONObject task = stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 10);
        J order = (J) stub.server.state.claim(task, worker);
        // Status 3 with a refuse reason is what the REJECTED tab lists.
        order.set("status", 3).set("refuseInfo", "截图不对");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMissionActivity.class)
                .putExtra("extra_key_status", MyMissionTab.REJECTED);
        MyMissionActivity screen = Robolectric.buildActivity(MyMissionActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Views.tap(Views.row(list, 0).findViewById(R.id.btn_appeal));
        // The plea screen is built from the intent the row started.
        PleaActivity plea = Robolectric.buildActivity(PleaActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        ((EditText) plea.findViewById(R.id.reason_description)).setText("截图就是注册成功页");
        Views.tap(plea.findViewById(R.id.btn_submit));
        // A reason alone is refused; a picture is required.
        assertEquals("请上传说明图片", ShadowToast.getTextOfLatestToast());
        Views.tap(plea.findViewById(R.id.btn_add_image));
        // The picture is supplied through Album.pickNewImage.
        Album.pickNewImage(plea);
        android.view.ViewGroup images = plea.findViewById(R.id.report_images);
        // The thumbnail appears once the picture is in.
        Rx.idleUntil(() -> images.getChildCount() == 1);
        Views.tap(plea.findViewById(R.id.btn_submit));
        Rx.idleUntil(() -> stub.server.state.complaints.size() == 1);

        JSONObject appeal = stub.server.state.complaints.get(0);
        // PLEAD marks an appeal, as opposed to the COMPLAINT type a report uses.
        assertEquals("PLEAD", appeal.optString("complaintType"));
        assertEquals(owner.optInt("id"), appeal.optInt("complaintDesUserId"));
        // The first key in the stub's objects belongs to the uploaded picture. The appeal's
        // reportImages, a JSON array held as a string, must point at it.
        String key = stub.server.state.objects.keySet().iterator().next();
        assertTrue(new JSONArray(appeal.optString("reportImages")).optJSONObject(0).optString("pic").endsWith(key));
    }

    @Test
    public void publisherIsReportedWithTheOtherReasonTyped() {
        JSONObject worker = Session.login(stub.server, "13800000045");
        JSONObject owner = stub.server.state.createUser("13800000046");
        JSONObject task = stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 10);
        J order = (J) stub.server.state.claim(task, worker);
        order.set("status", 3).set("refuseInfo", "截图不对");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReportActivity.class)
                .putExtra("task_order_id", order.optString("id")).putExtra("complaint_des_use_id", owner.optInt("id") + "")
                .putExtra("positive", "positive");
        UserReportActivity report = Robolectric.buildActivity(UserReportActivity.class, intent).setup().get();
        // With "other" chosen, the reason must be typed.
        Views.tap(report.findViewById(R.id.img_report_layout_option_other));
        Views.tap(report.findViewById(R.id.submit_button));
        // Nothing is sent while the typed reason is empty.
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.img_report_reason_input)).setText("拒绝理由与任务无关");
        Views.tap(report.findViewById(R.id.submit_button));
        Rx.idleUntil(() -> stub.server.state.complaints.size() == 1);
        JSONObject complaint = stub.server.state.complaints.get(0);
        assertEquals("COMPLAINT", complaint.optString("complaintType"));
        // The typed text becomes the complaint content.
        assertEquals("拒绝理由与任务无关", complaint.optString("complaintContent"));
        assertEquals(owner.optInt("id"), complaint.optInt("complaintDesUserId"));
    }

    @Test
    public void disputeRowOpensTheOrderDetailOfItsTask() {
        JSONObject worker = Session.login(stub.server, "13800000047");
        JSONObject owner = stub.server.state.createUser("13800000048");
        J task = (J) stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 10);
        task.set("steps", new JSONArray().put(new J().set("id", 1).set("type", "verify").set("stepContent", "手机号").set("stepOrder", 1)));
        J order = (J) stub.server.state.claim(task, worker);
        // Status 8 puts the order under the dispute tab.
        order.set("status", 8);
        // A one-sided complaint by the owner against this order, with empty reverse content.
        stub.server.state.complaints.add(new J().set("id", 1).set("taskId", task.optString("id")).set("taskTitle", task.optString("taskTitle")).set("price", 1.0)
                .set("taskOrderId", order.optString("id")).set("complaintSourceUserId", owner.optInt("id"))
                .set("complaintDesUserId", worker.optInt("id")).set("complaintContent", "提交假图或者样图骗单")
                .set("reportImages", "[]").set("complaintContentReverse", "").set("reportImagesReverse", "[]").set("status", 0));
        // A mutual complaint: it has reverse content and complaintClass 3, and it points at
        // another order.
        stub.server.state.complaints.add(new J().set("id", 2).set("taskId", task.optString("id")).set("taskTitle", task.optString("taskTitle")).set("price", 1.0)
                .set("taskOrderId", "another order").set("complaintSourceUserId", owner.optInt("id")).set("complaintDesUserId", worker.optInt("id"))
                .set("complaintContent", "截图是假的").set("reportImages", "[]").set("complaintContentReverse", "截图是真的").set("reportImagesReverse", "[]")
                .set("status", 0).set("complaintClass", 3));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMissionActivity.class)
                .putExtra("extra_key_status", MyMissionTab.DISPUTE);
        MyMissionActivity screen = Robolectric.buildActivity(MyMissionActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // Both complaints are listed.
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The mutual complaint's row, reused for the one-sided complaint, loses its stage.
        View mutual = list.getAdapter().getView(1, null, list);
        assertEquals("互诉中", ((TextView) mutual.findViewById(R.id.text_my_mission_list_item_report_hint_stage)).getText().toString());
        // A non-empty stage here would mean the recycled view kept the mutual row's stage.
        View reused = list.getAdapter().getView(0, mutual, list);
        assertEquals("", ((TextView) reused.findViewById(R.id.text_my_mission_list_item_report_hint_stage)).getText().toString());
        // Row 0 is the complaint whose taskOrderId is the real order.
        Views.tapRow(list, 0);
        Intent detailIntent = shadowOf(screen).getNextStartedActivity();
        // The detail is opened by the task's id.
        assertEquals(task.optString("id"), detailIntent.getStringExtra("task_id"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        // The detail shows the first complaint's reason after its label.
        Rx.idleUntil(() -> "举报原因 提交假图或者样图骗单".contentEquals(((TextView) detail.findViewById(R.id.order_detail_exception_text)).getText()));
    }
}
