/*
 * Walks a security-fund deposit and withdrawal through the balance screens against the stub
 * server. The user's server record is checked after each move, and then the balance history list
 * with its filters.
 */
package com.solberel.balance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solberel.cashout.history.BalanceHistoryActivity;

import com.solberel.R;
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

@RunWith(RobolectricTestRunner.class)
public class SecurityFundTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void depositFromThePublishBalanceThenWithdrawItBothInTheHistory() {
        J user = (J) Session.login(stub.server, "13800000111");
        // A publish balance of 100.0 on the server record is what the deposit draws from.
        user.set("taskBalance", 100.0);
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();

        Views.tap(balance.findViewById(R.id.tv_balance_charge));
        // The charge screen is built from the intent the balance screen started, so it gets that
        // intent's extras.
        Intent chargeIntent = shadowOf(balance).getNextStartedActivity();
        SecurityFundChargeActivity charge = Robolectric.buildActivity(SecurityFundChargeActivity.class, chargeIntent).setup().get();
        // Two decimals at most: a third is rounded half up before it is sent.
        ((EditText) charge.findViewById(R.id.et_security_charge_amount)).setText("50.005");
        Views.tap(charge.findViewById(R.id.tv_charge_action));
        Rx.idleUntil(() -> user.optDouble("securityFundAmount") > 0);
        // 50.005 rounds half up to 50.01, which leaves 100.0 - 50.01 = 49.99 in the publish
        // balance.
        assertEquals(50.01, user.optDouble("securityFundAmount"), 1e-9);
        assertEquals(49.99, user.optDouble("taskBalance"), 1e-9);

        Views.tap(balance.findViewById(R.id.tv_balance_withdraw));
        // One tap withdraws the whole fund, so the wait ends at zero and all 50.01 is back,
        // restoring 100.0.
        Rx.idleUntil(() -> user.optDouble("securityFundAmount") == 0);
        assertEquals(100.0, user.optDouble("taskBalance"), 1e-9);

        // Both moves show in the publish balance's history, newest first, under the filter for
        // other changes and not under recharges.
        Intent historyIntent = new Intent(charge, BalanceHistoryActivity.class).putExtra("account", 1);
        BalanceHistoryActivity history = Robolectric.buildActivity(BalanceHistoryActivity.class, historyIntent).setup().get();
        ListView rows = history.findViewById(R.id.history_list);
        // Two rows are expected: the deposit and the withdrawal.
        Rx.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // The withdrawal, as the newer move, is the top row.
        assertEquals("退还保证金", title(rows));
        // The list empties as the filter is asked for; the empty-list hint shows once the answer has none.
        Views.tap(history.findViewById(R.id.income_filter_tab1));
        // Waits for the empty-state view, which is bound up front as a method reference on that
        // view.
        Rx.idleUntil(history.findViewById(R.id.empty_layout)::isShown);
        assertEquals(0, rows.getAdapter().getCount());
        Views.tap(history.findViewById(R.id.income_filter_tab4));
        // Switching to the fourth filter tab brings both moves back.
        Rx.idleUntil(() -> rows.getAdapter().getCount() == 2);
    }

    /**
     * Reads the title text of the list's first row through the Views helper.
     */
    private static String title(ListView rows) {
        TextView title = Views.row(rows, 0).findViewById(R.id.title);
        return title.getText().toString();
    }
}
