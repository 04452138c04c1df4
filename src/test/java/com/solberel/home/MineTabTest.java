/*
 * Covers the shortcuts on the home screen's game tab: where each one leads with and without a
 * session, the security-fund tag, and the balances after logout. mineTab() opens that tab and
 * clears earlier launches. open() pops one launch per tap and clears the rest, so each assertion
 * sees only what its own tap started. Sessions come from Session.login before home is built.
 */
package com.solberel.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.blacklist.BlackListActivity;
import com.solberel.charge.ChargeActivity;
import com.solberel.login.LoginActivity;
import com.solberel.missionmanage.MissionManageActivity;
import com.solberel.mymission.MyMissionActivity;
import com.solberel.mymission.MyMissionTab;
import com.solberel.personalinfo.PersonalInfoActivity;
import com.solberel.rank.RankActivity;
import com.solberel.setting.SettingActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static HomeActivity mineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Views.tap(home.findViewById(R.id.tab_game));
        // mission_layout_b only exists once the tab's layout is in place, so waiting on it
        // guarantees the shortcuts can be found.
        Rx.idleUntil(() -> home.findViewById(R.id.mission_layout_b) != null);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static Intent open(HomeActivity home, int id) {
        // Waits until the view is on screen before tapping it. If the tap starts nothing, the
        // caller's getComponent fails on a null intent.
        Rx.idleUntil(() -> Views.onScreen(home.findViewById(id)));
        Views.tap(home.findViewById(id));
        Intent intent = shadowOf(home).getNextStartedActivity();
        shadowOf(home).clearNextStartedActivities();
        return intent;
    }

    @Test
    public void eachShortcutOpensItsScreen() {
        Session.login(stub.server, "13800000211");
        HomeActivity home = mineTab();
        // Each entry pairs a view id with the screen it should open. The id is stored boxed in an
        // Object and unboxed by the (int) cast.
        Object[][] shortcuts = {{R.id.charge, ChargeActivity.class}, {R.id.nickname, PersonalInfoActivity.class},
                {R.id.mission_manage_layout, MissionManageActivity.class}, {R.id.black_list_layout, BlackListActivity.class},
                {R.id.rank_layout, RankActivity.class}};
        for (Object[] shortcut : shortcuts) {
            assertEquals(((Class<?>) shortcut[1]).getName(), open(home, (int) shortcut[0]).getComponent().getClassName());
        }
        Intent refused = open(home, R.id.mission_layout_b);
        assertEquals(MyMissionActivity.class.getName(), refused.getComponent().getClassName());
        // The mission shortcut passes its status filter as an int array extra. Arrays.toString
        // compares the contents, which array equals would not do.
        assertEquals(Arrays.toString(MyMissionTab.REJECTED), Arrays.toString(refused.getIntArrayExtra("extra_key_status")));
    }

    @Test
    public void securityFundTagLightsUpOnceTheFundIsPaid() {
        ((J) Session.login(stub.server, "13800000213")).set("securityFund", 1);
        HomeActivity home = mineTab();
        TextView tag = home.findViewById(R.id.member_status_cashout);
        // With securityFund set to 1, the cash-out tag's text turns white.
        Rx.idleUntil(() -> tag.getCurrentTextColor() == Color.WHITE);
    }

    @Test
    public void loggingOutTakesTheFormerAccountsMoneyOffTheTab() {
        ((J) Session.login(stub.server, "13800000214")).set("userBalance", 12.5).set("taskBalance", 3.0);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Views.tap(home.findViewById(R.id.tab_game));
        // Balances are shown with two decimals: 12.5 shows as 12.50 and 3.0 shows as 3.00.
        Rx.idleUntil(() -> home.findViewById(R.id.balance_income) != null
                && "12.50".contentEquals(((TextView) home.findViewById(R.id.balance_income)).getText()));
        assertEquals("3.00", ((TextView) home.findViewById(R.id.balance)).getText().toString());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open(home, R.id.setting_layout)).setup().get();
        // Home is paused and stopped before logout and restarted afterwards. So the zeroed
        // balances come from this same activity coming back to the foreground, not from a new one.
        controller.pause().stop();
        Views.tap(settings.findViewById(R.id.logout));
        Views.tap(((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_btn));
        controller.restart().start().resume();
        assertEquals("0.00", ((TextView) home.findViewById(R.id.balance_income)).getText().toString());
        assertEquals("0.00", ((TextView) home.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void loggedOutShortcutsAskForLoginFirst() {
        HomeActivity home = mineTab();
        for (int id : new int[]{R.id.charge, R.id.mission_layout_a, R.id.mission_manage_layout}) {
            // Without a session, each of these three shortcuts opens LoginActivity instead of its
            // screen.
            assertEquals(LoginActivity.class.getName(), open(home, id).getComponent().getClassName());
        }
    }
}
