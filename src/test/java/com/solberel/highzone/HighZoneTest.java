/*
 * Checks the high-paying zone: its list, the per-bank point screen, and the publish entry that
 * needs a phone first. Of the three seeded tasks, two reach the zone list. Tapping a bank cell
 * starts PointActivity with that bank's name, and its list holds the one task with that name.
 * Publishing goes through a ConfirmDialog. Confirming either sends the user to IdentityActivity
 * with a toast or, once UserPrefs holds a phone, to PublishActivity.
 */
package com.solberel.highzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.cashout.identity.IdentityActivity;
import com.solberel.common.ConfirmDialog;
import com.solberel.common.member.UserPrefs;
import com.solberel.publish.PublishActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HighZoneTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void zoneListsHighPayingTasksAndAPointNarrowsThemByName() {
        JSONObject publisher = stub.server.state.createUser("13800000181");
        stub.server.state.createTask(publisher, "其他", "工商银行", "办理工商银行信用卡", 1.5, 10);
        stub.server.state.createTask(publisher, "其他", "联通", "办理联通流量卡", 2.0, 10);
        stub.server.state.createTask(publisher, "关注", "公众号癸", "关注公众号癸", 0.3, 10);
        Session.login(stub.server, "13800000182");

        HighZoneActivity zone = Robolectric.buildActivity(HighZoneActivity.class).setup().get();
        ListView list = zone.findViewById(R.id.list_view);
        Rx.idleUntil(() -> list.getAdapter().getCount() == 2);

        // The fourth bank is 工商银行.
        GridView banks = zone.findViewById(R.id.bank_point_list_view);
        Views.tapRow(banks, 3);
        // getNextStartedActivity pops this intent, so the later publish checks see only what the
        // publish taps started.
        Intent point = shadowOf(zone).getNextStartedActivity();
        assertEquals("工商银行", point.getStringExtra("point_name"));
        // The point screen is built from the captured intent, so it gets point_name 工商银行 and lists
        // only the task with that name.
        PointActivity pointScreen = Robolectric.buildActivity(PointActivity.class, point).setup().get();
        ListView pointList = pointScreen.findViewById(R.id.list_view);
        Rx.idleUntil(() -> pointList.getAdapter().getCount() == 1);

        // Publishing needs a user with a phone; without one the identity check comes first.
        Views.tap(zone.findViewById(R.id.publish_text));
        Views.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button));
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(IdentityActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
        // Storing a phone in prefs is the only change between the two publish attempts.
        UserPrefs.getInstance(zone).setPhone("13800000182");
        Views.tap(zone.findViewById(R.id.publish_text));
        Views.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button));
        assertEquals(PublishActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
    }
}
