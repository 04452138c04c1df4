/*
 * Exercises buying and upgrading a membership paid from the user's publish balance (taskBalance)
 * on the stub server. The first test goes from the Mine tab to the member center, picks a product,
 * ticks the pay dialog's agreement, then checks the balance and the reloaded level. The second
 * checks that subscribing with no products opens no WithdrawDialog. The third checks that the
 * upgrade screen refuses a difference the balance cannot cover and charges one it can. Tests
 * change the stub's user J before the screens load it and read payment results back from that same
 * J.
 */
package com.solberel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.home.HomeActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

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
    public void membershipIsPaidFromThePublishBalance() {
        // Session.login returns the stub's user record, kept as J so fields can be set on it and
        // read back after paying.
        J user = (J) Session.login(stub.server, "13800000131");
        user.set("taskBalance", 100.0);
        // Reached from the Mine tab, which also loads the balance the pay dialog checks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Views.tap(home.findViewById(R.id.tab_game));
        // Both conditions are needed: member_status must be on screen to be tapped, and UserPrefs
        // must already hold 100.0 when the pay dialog reads it.
        Rx.idleUntil(() -> UserPrefs.getInstance(home).getTaskBalance() == 100.0 && Views.onScreen(home.findViewById(R.id.member_status)));
        Views.tap(home.findViewById(R.id.member_status));
        // The member center is built from the very intent HomeActivity started, so any extras it
        // put there come along.
        MemberCenterActivity screen = Robolectric.buildActivity(MemberCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup tabs = screen.findViewById(R.id.tabContainer);
        // All three product tabs must be inflated before the first one can be tapped.
        Rx.idleUntil(() -> tabs.getChildCount() == 3 && Views.onScreen(tabs.getChildAt(0)));

        // The first product: 30 with 20% off.
        Views.tap(tabs.getChildAt(0));
        Views.tap(screen.findViewById(R.id.subscribeButton));
        // The latest dialog is the pay dialog the subscribe button just opened.
        Dialog pay = ShadowDialog.getLatestDialog();
        // Confirming needs the agreement ticked first.
        Views.tap(pay.findViewById(R.id.confirm));
        assertTrue(pay.isShowing());
        Views.tap(pay.findViewById(R.id.agree_checkbox));
        Views.tap(pay.findViewById(R.id.confirm));
        // memberId "1" on the stub user marks the purchase as done.
        Rx.idleUntil(() -> "1".equals(user.optString("memberId")));
        // 30 less 20% is 24, and 100 − 24 leaves 76.
        assertEquals(76.0, user.optDouble("taskBalance"), 1e-9);

        // The screen loads the membership again: a member sees its level, and no longer the offer.
        TextView level = screen.findViewById(R.id.txtMemberType);
        Rx.idleUntil(() -> Views.onScreen(level));
        // After the reload the level text matches memberId 1.
        assertEquals("白银会员", level.getText().toString());
        assertFalse(Views.seen(screen.findViewById(R.id.subscribeButton)));
        assertFalse(Views.seen(tabs));
    }

    @Test
    public void subscribingBeforeAnyProductHasLoadedOffersNothing() {
        Session.login(stub.server, "13800000133");
        // With the stub's products cleared, the screen has no product to offer when subscribe is
        // tapped.
        stub.server.state.memberProducts.clear();
        MemberCenterActivity screen = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        Views.tap(screen.findViewById(R.id.subscribeButton));
        // getLatestDialog may return null here; instanceof is false both for null and for any
        // other dialog type, so either case passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
    }

    @Test
    public void upgradeScreenChargesTheDifferenceOnlyWhenTheBalanceCoversIt() {
        J user = (J) Session.login(stub.server, "13800000132");
        // An existing membership with id "1" that runs one more day (86 400 000 ms), and 30 on the
        // balance.
        user.set("taskBalance", 30.0).set("memberId", "1").set("memberUntil", System.currentTimeMillis() + 86_400_000L);
        MemberUpgradeActivity screen = Robolectric.buildActivity(MemberUpgradeActivity.class).setup().get();
        // The choices show once the membership and the products are in, the balance once it is.
        Rx.idleUntil(() -> Views.onScreen(screen.findViewById(R.id.zuanshi_radio)) && Views.onScreen(screen.findViewById(R.id.balance_remain)));
        // balance_deduct shows either the amount to be taken or a shortage message.
        TextView deduct = screen.findViewById(R.id.balance_deduct);

        // Diamond (72) from silver (24) costs 48: more than the balance, so nothing is bought.
        Views.tap(screen.findViewById(R.id.zuanshi_radio));
        assertEquals("余额不足", deduct.getText().toString());
        // This tap buys nothing: the final memberId "2" and balance 6 could not follow if 48 had
        // been charged here.
        Views.tap(screen.findViewById(R.id.confirm_btn));

        Views.tap(screen.findViewById(R.id.baijin_radio));
        // Platinum's difference from silver is 24, which the balance of 30 covers.
        assertEquals("-¥24.0", deduct.getText().toString());
        assertEquals("2置顶 + 10刷新", ((TextView) screen.findViewById(R.id.order_count)).getText().toString());
        Views.tap(screen.findViewById(R.id.confirm_btn));
        Rx.idleUntil(screen::isFinishing);
        assertEquals("2", user.optString("memberId"));
        // 30 − 24 = 6.
        assertEquals(6.0, user.optDouble("taskBalance"), 1e-9);
    }
}
