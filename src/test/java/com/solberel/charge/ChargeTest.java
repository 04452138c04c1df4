/*
 * Covers the recharge screen, where the test sets the payment SDK's result status. An empty amount
 * is refused with no credit record. An unpaid attempt ends on the fail screen with taskBalance
 * still 0. An attempt that both the SDK and the server's providerPays flag treat as paid ends on
 * the success screen and credits 20.
 */
package com.solberel.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.solberel.R;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The SDK result status is static, so it is reset to "6001" after each test to keep the paid
     * setting from carrying into later tests.
     */
    @After
    public void unpaidAgain() {
        PayTask.setTestResultStatus("6001");
    }

    /**
     * Opens a fresh recharge screen, submits the amount, waits until the screen finishes, then
     * returns the class name of the screen it started.
     */
    private static String recharge(String amount) {
        ChargeActivity screen = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.amount_input)).setText(amount);
        Views.tap(screen.findViewById(R.id.submit));
        Rx.idleUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void unpaidRechargeFailsAndAPaidOneIsCredited() {
        JSONObject user = Session.login(stub.server, "13800000071");
        ChargeActivity empty = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        Views.tap(empty.findViewById(R.id.submit));
        assertEquals("请输入充值金额", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An empty amount is refused before any credit record is created on the server.
        assertTrue(stub.server.state.credits.isEmpty());

        assertEquals(ChargeFailActivity.class.getName(), recharge("20"));
        assertEquals(0.0, user.optDouble("taskBalance"), 1e-9);

        // Both the SDK result and the server flag must report payment for the credit to land. The
        // paid record is at index 1 because the failed attempt already occupies index 0.
        PayTask.setTestResultStatus("9000");
        stub.server.state.providerPays = true;
        assertEquals(ChargeSuccessActivity.class.getName(), recharge("20"));
        assertEquals(20.0, user.optDouble("taskBalance"), 1e-9);
        assertTrue(stub.server.state.credits.get(1).optBoolean("paid"));
    }
}
