/*
 * Drives the balance cash-out flow against the server that the rule runs. It logs in a user with a
 * balance of 1000, then opens the cash-out entry from home so the quota rules load. It then types
 * amounts on the balance cash-out screen. Rejected amounts are checked only by their toast text.
 * Accepted amounts are checked by the server-side user balance, the status of each recorded
 * withdrawal, and the balance cached on the device.
 */
package com.solberel.cashout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solberel.R;
import com.solberel.cashout.user.UserBalanceCashoutActivity;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.quota.QuotaManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CashoutTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Sets the amount field and taps submit without asserting anything, so each caller reads the
     * outcome afterward from the latest toast or from server state.
     */
    private static void cashOut(UserBalanceCashoutActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_amount)).setText(amount);
        Views.tap(screen.findViewById(R.id.tv_submit));
    }

    @Test
    public void smallAmountsArePaidAtOnceLargeOnesWaitForReview() {
        J user = (J) Session.login(stub.server, "13800000081");
        user.set("userBalance", 1000.0);
        // Cash-out from the Mine tab loads the rules that the cash-out screen reads.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Views.tap(home.findViewById(R.id.tab_game));
        // The cash-out entry exists only once the tab's content has been built, so the test waits
        // for it before tapping.
        Rx.idleUntil(() -> home.findViewById(R.id.bank_cashout) != null);
        Views.tap(home.findViewById(R.id.bank_cashout));
        // The 500 single-payment cap must be loaded before the screen validates amounts, because
        // the 600 case below is refused against it.
        Rx.idleUntil(() -> QuotaManager.getInstance(home).maximum == 500);
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(CashoutStyleChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(0, choose.getIntExtra("type", -1));

        // The chooser intent above is only inspected, never launched, so the screen is built
        // directly with the account extras it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBalanceCashoutActivity.class)
                .putExtra("alipay_account", "user@example.com").putExtra("alipay_name", "张三").putExtra("paytype", "alipay");
        UserBalanceCashoutActivity screen = Robolectric.buildActivity(UserBalanceCashoutActivity.class, intent).setup().get();
        // The 1000.01 shortfall case is judged against this cached balance, so the screen must
        // have it before any amount is entered.
        Rx.idleUntil(() -> UserPrefs.getInstance(screen).getUserBalance() == 1000.0);

        // Each of these four cases is refused on its own: 1 is below the minimum of 2, 1000.01
        // exceeds the 1000 balance, 600 exceeds the 500 cap, and "abc" is not a number.
        cashOut(screen, "1");
        assertEquals("余额提现最低2元起", ShadowToast.getTextOfLatestToast());
        cashOut(screen, "1000.01");
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
        cashOut(screen, "600");
        assertEquals("提现金额不得超过单笔上限：500元", ShadowToast.getTextOfLatestToast());
        cashOut(screen, "abc");
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());

        // 3 is accepted: the server balance drops from 1000 to 997, the first withdrawal is stored
        // with status 1, and the device's cached balance later follows to 997.
        cashOut(screen, "3");
        Rx.idleUntil(() -> user.optDouble("userBalance") == 997.0);
        assertEquals(1, stub.server.state.withdrawals.get(0).optInt("status"));
        Rx.idleUntil(() -> UserPrefs.getInstance(screen).getUserBalance() == 997.0);

        // 60 is also deducted at once (997 − 60 = 937), but the second withdrawal stays at status
        // 0, unlike the 3 paid above.
        cashOut(screen, "60");
        Rx.idleUntil(() -> user.optDouble("userBalance") == 937.0);
        assertEquals(0, stub.server.state.withdrawals.get(1).optInt("status"));
    }
}
