/*
 * Builds a shopper with two published tasks and two claimed orders, then opens their shop page as
 * a third, logged-in user. It checks the nickname, the pass rate and the task and follower counts
 * shown. The second tab must list both tasks. Following must switch the button, raise the follower
 * count and add a follow record for the visitor. Back must return result code 0x123 with
 * SUBSCRIBED_EXTRA set to "1".
 */
package com.solberel.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.solberel.R;
import com.solberel.stubserver.J;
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

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Reads a TextView's text as a String, so the asserts compare plain strings.
     */
    private static String text(ShopActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shopperPageShowsTheirRecordAndIsFollowed() {
        J shopper = (J) stub.server.state.createUser("13800000201");
        shopper.set("nickName", "商家甲");
        J worker = (J) stub.server.state.createUser("13800000202");
        JSONObject task = stub.server.state.createTask(shopper, "注册", "网站子", "注册网站子", 0.5, 10);
        // Two tasks give 2放单; of the two orders claimed below, one gets status 2 and one status 3,
        // and only the first counts as passed, so the rate is 1 of 2 = 50.00%.
        stub.server.state.createTask(shopper, "关注", "公众号丑", "关注公众号丑", 0.3, 10);
        ((J) stub.server.state.claim(task, worker)).set("status", 2);
        ((J) stub.server.state.claim(task, worker)).set("status", 3);
        // The visitor logs in last; their id is the one the follow record must carry.
        JSONObject visitor = Session.login(stub.server, "13800000203");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra(ShopActivity.SHOPPER_ID_EXTRA, String.valueOf(shopper.optInt("id")))
                .putExtra(ShopActivity.MEM_NAME_EXTRA, "白金会员").putExtra(ShopActivity.TAB_EXTRA, 1);
        // The shopper id is passed as a String, along with a member name and TAB_EXTRA 1.
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // The profile loads asynchronously; the nickname showing means the counts below have been
        // filled in too.
        Rx.idleUntil(() -> "商家甲".equals(text(screen, R.id.nickname_text)));
        assertEquals("审核通过率: 50.00%", text(screen, R.id.passrate_text));
        assertEquals("2放单", text(screen, R.id.task_total_text));
        assertEquals("0粉丝", text(screen, R.id.subscribe_total_text));

        // The second tab lists the tasks the shopper published.
        Rx.idleUntil(() -> ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1) != null);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // The tab's fragment is found by its "type" argument "1", with a view already created; its
        // root is a ListView that must hold both tasks.
        Rx.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if ("1".equals(f.getArguments().getString("type")) && f.getView() != null) {
                    return ((ListView) f.getView()).getAdapter().getCount() == 2;
                }
            }
            return false;
        });

        // After following, the button reads 已关注 and the follower count goes from 0 to 1.
        Views.tap(screen.findViewById(R.id.subscribe_btn));
        Rx.idleUntil(() -> "已关注".equals(text(screen, R.id.subscribe_btn)));
        assertEquals("1粉丝", text(screen, R.id.subscribe_total_text));
        assertEquals(visitor.optInt("id"), stub.server.state.follows.get(0).optInt("userId"));

        // Back returns result code 0x123, and SUBSCRIBED_EXTRA "1" tells the caller that a follow
        // happened.
        screen.onBackPressed();
        assertEquals(0x123, shadowOf(screen).getResultCode());
        assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra(ShopActivity.SUBSCRIBED_EXTRA));
    }
}
