/*
 * Searches open missions by keyword and checks the results, the detail screen a result opens, and
 * blocking. Of the three tasks, two have titles containing the keyword. The first search must list
 * those two. Blocking the wanted task's name removes its row and stores a block on the server. A
 * new search screen then shows that the block holds for later searches, while the other match
 * stays.
 */
package com.solberel.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.list.MissionItem;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void keywordFindsOpenMissionsAndABlockedOneDropsOut() {
        JSONObject publisher = stub.server.state.createUser("13800000151");
        // This task and the third one have titles containing 网站丁; the second task does not, so it
        // is never a result.
        JSONObject wanted = stub.server.state.createTask(publisher, "注册", "网站丁", "注册网站丁领红包", 0.5, 10);
        stub.server.state.createTask(publisher, "关注", "公众号戊", "关注公众号戊", 0.3, 10);
        stub.server.state.createTask(publisher, "下载", "网站丁助手", "下载网站丁助手", 1.0, 10);
        Session.login(stub.server, "13800000152");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_view);

        // Searching with an empty box stops at the prompt toast and sends no request.
        Views.tap(screen.findViewById(R.id.search_btn));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.search_input)).setText("网站丁");
        Views.tap(screen.findViewById(R.id.search_btn));
        // Two rows means the keyword matched both titles and left out the third task.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 2);

        // Result order is not fixed, so the row of the wanted task is found by comparing ids.
        int row = ((MissionItem) list.getAdapter().getItem(0)).id.equals(wanted.optString("id")) ? 0 : 1;
        Views.tapRow(list, row);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MissionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(wanted.optString("id"), detail.getStringExtra("task_id"));

        // Blocking that task's name drops it here and from later searches.
        Views.tap(Views.row(list, row).findViewWithTag("屏蔽"));
        // The row's block button is found by its tag, and the dialog it opens offers item 0, which
        // blocks the task's name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1);
        // The block stores the name 网站丁 as targetId, not the task id.
        assertEquals("网站丁", stub.server.state.shields.get(0).optString("targetId"));
        // A new screen, not the old list, proves the block is kept on the server and applies to
        // new searches.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = again.findViewById(R.id.list_view);
        ((EditText) again.findViewById(R.id.search_input)).setText("网站丁");
        Views.tap(again.findViewById(R.id.search_btn));
        Rx.idleUntil(() -> results.getAdapter().getCount() == 1);
        // The other match survives because its name is 网站丁助手, which is not the blocked name 网站丁.
        assertEquals("下载网站丁助手", ((MissionItem) results.getAdapter().getItem(0)).taskTitle);
    }
}
