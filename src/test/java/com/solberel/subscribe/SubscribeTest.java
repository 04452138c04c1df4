/*
 * Exercises the following feed and the two screens that list followed shoppers. The first test
 * follows one shopper who has both an approved order and a published task. It then checks the
 * feed's done tab, the share action that opens that shopper's shop, the published tab with its
 * block action, and unfollowing from SubscribeListActivity. The second test unfollows from the
 * list inside MyAttentionActivity's single fragment. The stub server's follows and shields lists
 * hold the results that are asserted.
 */
package com.solberel.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.list.MissionItem;
import com.solberel.shop.ShopActivity;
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

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void feedShowsWhatFollowedShoppersDidAndPublished() {
        J shopper = (J) stub.server.state.createUser("13800000221");
        JSONObject publisher = stub.server.state.createUser("13800000222");
        JSONObject done = stub.server.state.createTask(publisher, "注册", "网站卯", "注册网站卯", 0.5, 10);
        ((J) stub.server.state.claim(done, shopper)).set("status", 2).set("verifyTime", System.currentTimeMillis());
        JSONObject published = stub.server.state.createTask(shopper, "关注", "公众号辰", "关注公众号辰", 0.3, 10);
        JSONObject user = Session.login(stub.server, "13800000223");
        // The follow is written straight into server state rather than made through the app.
        stub.server.state.follows.add(new J().set("userId", user.optInt("id")).set("shopperId", shopper.optInt("id")));

        SubscribeActivity feed = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.list_view);
        // The feed rows and the strip of followed shoppers load separately, so the wait covers
        // both; the strip holds one child for the one shopper.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1
                && ((LinearLayout) feed.findViewById(R.id.subscribe_list_view)).getChildCount() == 1);
        assertEquals(done.optString("id"), ((MissionItem) list.getAdapter().getItem(0)).id);

        // A done row opens the shop of the follower who did it.
        Views.tap(Views.row(list, 0).findViewWithTag("分享"));
        Intent shop = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(String.valueOf(shopper.optInt("id")), shop.getStringExtra(ShopActivity.SHOPPER_ID_EXTRA));

        // The published tab reloads the same list view, so the wait also checks that row 0 now
        // holds the published task and not the done one.
        Views.tap(feed.findViewById(R.id.choose_publish));
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1
                && published.optString("id").equals(((MissionItem) list.getAdapter().getItem(0)).id));
        Views.tap(Views.row(list, 0).findViewWithTag("屏蔽"));
        Rx.idleUntil(() -> list.getAdapter().getCount() == 0);
        // Here the shield's target is the task's second text argument given to createTask, not a
        // user id.
        assertEquals("公众号辰", stub.server.state.shields.get(0).optString("targetId"));

        // Unfollowing the only shopper empties the list, which then closes.
        SubscribeListActivity following = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
        ListView shoppers = following.findViewById(R.id.list_view);
        Rx.idleUntil(() -> shoppers.getAdapter().getCount() == 1);
        // The row's second child is the unfollow control.
        Views.tap(((ViewGroup) Views.row(shoppers, 0)).getChildAt(1));
        // With no followed shopper left, the screen finishes itself.
        Rx.idleUntil(following::isFinishing);
        assertTrue(stub.server.state.follows.isEmpty());
    }

    @Test
    public void myAttentionListsAndUnfollowsShoppers() {
        J shopper = (J) stub.server.state.createUser("13800000224");
        shopper.set("nickName", "商家乙");
        JSONObject user = Session.login(stub.server, "13800000225");
        stub.server.state.follows.add(new J().set("userId", user.optInt("id")).set("shopperId", shopper.optInt("id")));

        MyAttentionActivity screen = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        assertEquals("我的关注", ((android.widget.TextView) screen.findViewById(R.id.title_text)).getText().toString());
        // The fragment is added and inflated on later looper passes, so the wait needs both its
        // presence and its view.
        Rx.idleUntil(() -> screen.getSupportFragmentManager().getFragments().size() == 1
                && screen.getSupportFragmentManager().getFragments().get(0).getView() != null);
        // The fragment's root view is the list itself.
        ListView shoppers = (ListView) screen.getSupportFragmentManager().getFragments().get(0).getView();
        Rx.idleUntil(() -> shoppers.getAdapter().getCount() == 1);
        Views.tap(((ViewGroup) Views.row(shoppers, 0)).getChildAt(1));
        // Unlike SubscribeListActivity, this screen just shows an empty list; no finish is
        // awaited.
        Rx.idleUntil(() -> shoppers.getAdapter().getCount() == 0);
        assertTrue(stub.server.state.follows.isEmpty());
    }
}
