/*
 * Checks the invite tab's income figures and the first-level friend list it opens. Two users name
 * the logged-in user as upperUserId, and a third names one of those two, so only two friends are
 * first-level. One first-level friend has two approved orders, settled at 0.9 today and 0.45 at
 * time 0. The tab must add these up and split them by day.
 */
package com.solberel.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.home.HomeActivity;
import com.solberel.spread.friend.FriendListActivity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendListTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void inviteTabOpensTheFriendsTheUserInvited() {
        JSONObject me = Session.login(stub.server, "13800000151");
        J first = (J) stub.server.state.createUser("13800000152");
        first.set("upperUserId", me.optInt("id"));
        ((J) stub.server.state.createUser("13800000153")).set("upperUserId", me.optInt("id"));
        // Invited by a friend: a second-level friend, not in the first list.
        ((J) stub.server.state.createUser("13800000154")).set("upperUserId", first.optInt("id"));

        // What the first-level friends were paid for approved orders: today, and in all.
        JSONObject task = stub.server.state.createTask(stub.server.state.createUser("13800000155"), "下载", "应用甲", "下载应用甲", 1.0, 10);
        ((J) stub.server.state.claim(task, first)).set("status", 2).set("priceSettle", 0.9).set("verifyTime", System.currentTimeMillis());
        ((J) stub.server.state.claim(task, first)).set("status", 2).set("priceSettle", 0.45).set("verifyTime", 0L);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Views.tap(home.findViewById(R.id.tab_mine));
        Rx.idleUntil(() -> home.findViewById(R.id.fragment_invite_friend_list_layout) != null
                && "1.35".contentEquals(((TextView) home.findViewById(R.id.fragment_invite_total_income)).getText()));
        assertEquals("0.90", ((TextView) home.findViewById(R.id.fragment_invite_today_income)).getText().toString());
        // A user without a master gets no error from the team's lookup.
        long shown = System.currentTimeMillis();
        // Idles for one real second of wall-clock time, so any error toast from the team lookup
        // can appear before the test asserts there is none.
        Rx.idleUntil(() -> System.currentTimeMillis() - shown > 1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        Views.tap(home.findViewById(R.id.fragment_invite_team_tab));
        Views.tap(home.findViewById(R.id.fragment_invite_friend_list_layout));
        // Selecting the team tab and then tapping the list entry starts FriendListActivity. The
        // screen is then built from that intent, so it gets the same extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendListActivity.class.getName(), intent.getComponent().getClassName());

        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
        ListView list = friends.findViewById(R.id.lv_friend_list);
        Rx.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Two rows: the second-level friend is not listed.
        assertEquals(2, list.getAdapter().getCount());
    }
}
