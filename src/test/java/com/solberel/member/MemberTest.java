package com.solberel.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.home.HomeActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void membershipIsPaidFromThePublishBalanceAndUpgradesPayTheDifference() {
        J user = (J) Session.login(stub.server, "13800000131");
        user.set("taskBalance", 100.0);
        // Reached from the Mine tab, which also loads the balance the pay dialog checks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_game).performClick();
        Rx.idleUntil(() -> UserPrefs.getInstance(home).getTaskBalance() == 100.0 && home.findViewById(R.id.member_status) != null);
        home.findViewById(R.id.member_status).performClick();
        MemberCenterActivity screen = Robolectric.buildActivity(MemberCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup tabs = screen.findViewById(R.id.tabContainer);
        Rx.idleUntil(() -> tabs.getChildCount() == 3);

        // The first product: 30 with 20% off.
        tabs.getChildAt(0).performClick();
        screen.findViewById(R.id.subscribeButton).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.confirm).performClick();
        Rx.idleUntil(() -> "1".equals(user.optString("memberId")));
        assertEquals(76.0, user.optDouble("taskBalance"), 1e-9);

        // The second costs 48; moving up from the first pays 24 more.
        Rx.idleUntil(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        screen.findViewById(R.id.subscribeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Rx.idleUntil(() -> "2".equals(user.optString("memberId")));
        assertEquals(52.0, user.optDouble("taskBalance"), 1e-9);
    }
}
