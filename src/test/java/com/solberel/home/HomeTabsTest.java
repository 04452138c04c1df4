/*
 * Walks through each home tab with one seeded session and checks what each tab loads. The user is
 * logged in by hand: a server token is stored in UserPrefs and also put into NetworkManager's
 * shared params as Authorization. A friend invited by the user publishes two tasks, and the user
 * claims one of them, so the tabs have something to count.
 */
package com.solberel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarinia.dm.networklib.NetworkManager;
import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.testing.Rx;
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
public class HomeTabsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returns null while the view is not inflated yet, so an idleUntil on it keeps polling instead
     * of failing.
     */
    private static String text(HomeActivity home, int id) {
        TextView view = home.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Returns zero while the list or its adapter is missing, for the same reason.
     */
    private static int rows(HomeActivity home, int id) {
        AdapterView<?> list = home.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void eachTabShowsWhatItLoads() {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject user = stub.server.state.createUser("13800000011");
        String token = stub.server.state.newToken(user.optInt("id"));
        UserPrefs.getInstance(context).setToken(token).login();
        NetworkManager.getInstance().getParams().put("Authorization", token);
        JSONObject friend = stub.server.state.createUser("13800000012");
        ((com.solberel.stubserver.J) friend).set("upperUserId", user.optInt("id"));
        JSONObject task = stub.server.state.createTask(friend, "下载", "某应用", "下载并注册", 1.5, 20);
        stub.server.state.createTask(friend, "注册", "某网站", "注册账号", 0.5, 10);
        stub.server.state.claim(task, user);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home lists the open tasks under its header, each row as a phone shows it.
        android.widget.ListView homeList = home.findViewById(R.id.listview);
        // The adapter count includes the header rows, so tasks have loaded only once the count
        // passes getHeaderViewsCount. The first task row comes right after the headers.
        Rx.idleUntil(() -> homeList.getAdapter() != null && homeList.getAdapter().getCount() > homeList.getHeaderViewsCount());
        View first = Views.row(homeList, homeList.getHeaderViewsCount());
        assertTrue(Views.seen(first.findViewById(R.id.title)));
        // The row layout is shared with the owner's list: its abandon and modify buttons and its
        // pending word are not the hall's.
        for (int id : new int[]{R.id.btn_mission_detail, R.id.btn_mission_action, R.id.pending_text}) {
            assertFalse(Views.seen(first.findViewById(id)));
        }

        Views.tap(home.findViewById(R.id.tab_lobby));
        Rx.idleUntil(() -> rows(home, R.id.task_list) > 0);
        // The lobby list holds both tasks the friend published.
        assertEquals(2, rows(home, R.id.task_list));

        Views.tap(home.findViewById(R.id.tab_category));
        // The category tab's list is found by a raw numeric id. It too settles at two rows.
        Rx.idleUntil(() -> rows(home, 2131231287) > 0);
        assertEquals(2, rows(home, 2131231287));

        Views.tap(home.findViewById(R.id.tab_mine));
        // The invite section counts the one friend whose upperUserId is this user.
        Rx.idleUntil(() -> "1".equals(text(home, R.id.fragment_invite_today_invite_num)));

        Views.tap(home.findViewById(R.id.tab_game));
        // The game tab shows the default nickname, which is user followed by the id, for example
        // user7 for id 7.
        Rx.idleUntil(() -> ("user" + user.optInt("id")).equals(text(home, R.id.nickname)));
        Rx.idleUntil(() -> "1".equals(text(home, R.id.badge_view_one)));
    }
}
