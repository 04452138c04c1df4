/*
 * Submits identity details on the identity screen, opened for fund type 0 with an alipay pay type.
 * It covers an empty number, a number whose check character fails, and a successful verification.
 * On success, the server stores the number and the cached real name with their spaces removed. The
 * screen then starts the balance cash-out with that name as the alipay_name extra and finishes. A
 * later identity screen for the now-verified user disables the name field and closes itself.
 */
package com.solberel.cashout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solberel.R;
import com.solberel.cashout.identity.IdentityActivity;
import com.solberel.cashout.user.UserBalanceCashoutActivity;
import com.solberel.common.user.UserManager;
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
public class IdentityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Fills both fields and taps confirm; every result is reported back through a toast.
     */
    private static void submit(IdentityActivity screen, String idNum, String name) {
        ((EditText) screen.findViewById(R.id.id_num_input)).setText(idNum);
        ((EditText) screen.findViewById(R.id.name_input)).setText(name);
        Views.tap(screen.findViewById(R.id.confirm_btn));
    }

    @Test
    public void verifiedIdentityOpensTheCashoutOfItsFundType() {
        J user = (J) Session.login(stub.server, "13800000091");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityActivity.class)
                .putExtra(IdentityActivity.KEY_FUND_TYPE, 0).putExtra("paytype", "alipay");
        IdentityActivity screen = Robolectric.buildActivity(IdentityActivity.class, intent).setup().get();

        // Asserted at once without waiting, so the empty-number check happens on the screen itself
        // before any request.
        submit(screen, "", "张三");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // The last character is not the number's check character.
        submit(screen, "110105194912310021", "张三");
        Rx.idleUntil(() -> "身份证号与姓名不匹配".equals(ShadowToast.getTextOfLatestToast()));

        // Spaces inside both the number and the name are accepted; the assertions below show that
        // both are stored with the spaces stripped.
        submit(screen, "11010519491231 002X", "张 三");
        Rx.idleUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11010519491231002X", user.optString("idCardNum"));
        assertEquals("张三", UserManager.getInstance(screen).realName);
        Intent cashout = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserBalanceCashoutActivity.class.getName(), cashout.getComponent().getClassName());
        assertEquals("张三", cashout.getStringExtra("alipay_name"));
        assertTrue(screen.isFinishing());

        // Once verified, the screen closes as soon as the user's info arrives.
        IdentityActivity again = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        assertTrue(!again.findViewById(R.id.name_input).isEnabled());
        Rx.idleUntil(again::isFinishing);
    }
}
