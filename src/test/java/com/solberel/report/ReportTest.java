/*
 * Runs the report screen for one task. Confirming with no text shows one message, and with text
 * but no picture another. After an image is picked and its upload toast appears, confirming sends
 * the report and finishes the screen. The server's taskReports then holds the task id, the text
 * and a picture URL starting with http.
 */
package com.solberel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.solberel.R;
import com.solberel.testing.Album;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void taskReportNeedsTextAndAnUploadedScreenshot() {
        JSONObject publisher = stub.server.state.createUser("13800000251");
        JSONObject task = stub.server.state.createTask(publisher, "下载", "应用午", "下载应用午", 1.0, 10);
        Session.login(stub.server, "13800000252");
        // The task id goes in under EXTRA_TASK_ID, and the stored report must carry the same id
        // back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(ReportActivity.EXTRA_TASK_ID, task.optString("id"));
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        // The text is checked before the picture, so an empty form gets the text message first.
        Views.tap(screen.findViewById(R.id.confirm_btn));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.report_input)).setText("任务链接打不开");
        Views.tap(screen.findViewById(R.id.confirm_btn));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // The add button asks for an image, and Album.pickNewImage returns one to the screen as
        // the picked result.
        Views.tap(screen.findViewById(R.id.add_img_btn));
        Album.pickNewImage(screen);
        // The upload runs asynchronously; confirm is tapped only once its success toast has
        // appeared.
        Rx.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Views.tap(screen.findViewById(R.id.confirm_btn));
        Rx.idleUntil(screen::isFinishing);
        JSONObject report = stub.server.state.taskReports.get(0);
        assertEquals(task.optString("id"), report.optString("taskId"));
        assertEquals("任务链接打不开", report.optString("content"));
        // The picture is stored as the URL from the upload, not as a local path.
        assertTrue(report.optJSONArray("pics").optJSONObject(0).optString("pic").startsWith("http"));
    }
}
