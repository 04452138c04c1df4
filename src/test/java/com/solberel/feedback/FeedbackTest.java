/*
 * Sends feedback from the feedback screen. A submit with text but no picture is refused. A picture
 * is then picked through the album and uploaded, and a second submit stores one feedback record on
 * the server. That record holds the text, and a picture URL ending with the uploaded object's key.
 */
package com.solberel.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solberel.R;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void feedbackNeedsAPictureAndIsSentWithIt() throws Exception {
        Session.login(stub.server, "13800000161");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("任务列表加载很慢");
        // Text alone is not enough; a submit without a picture is refused with a toast.
        Views.tap(screen.findViewById(R.id.submit_button));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        Views.tap(screen.findViewById(R.id.pick_layout));
        // Picks an image through the album helper; the upload result is reported by toast.
        Album.pickNewImage(screen);
        Rx.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Views.tap(screen.findViewById(R.id.submit_button));
        // Exactly one feedback record is expected after the second submit.
        Rx.idleUntil(() -> stub.server.state.feedback.size() == 1);
        JSONObject sent = stub.server.state.feedback.get(0);
        assertEquals("任务列表加载很慢", sent.optString("infos"));
        String key = stub.server.state.objects.keySet().iterator().next();
        // The pic field is a JSON array serialized as a string; its first entry's pic URL must end
        // with the single stored object's key.
        assertTrue(new JSONArray(sent.optString("pic")).optJSONObject(0).optString("pic").endsWith(key));
    }
}
