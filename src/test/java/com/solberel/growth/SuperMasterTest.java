/*
 * Exercises the super-promoter path. Each test links 100 new friends to the logged-in user through
 * upperUserId and gives each friend one claim with status 2, then opens a screen that counts them.
 * The first test applies for super-promoter status and claims its one-time award. The second
 * starts with superMaster already set and claims an advanced-mission tier. Payouts are checked on
 * the same user object the stub server changes.
 */
package com.solberel.growth;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.advancedmission.AdvancedMissionActivity;
import com.solberel.stubserver.J;
import com.solberel.supermaster.SuperMasterActivity;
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

@RunWith(RobolectricTestRunner.class)
public class SuperMasterTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void hundredWorkingFriendsMakeASuperPromoterWhoTakesTheAwardOnce() {
        J me = (J) Session.login(stub.server, "13800000171");
        JSONObject owner = stub.server.state.createUser("13800000172");
        JSONObject task = stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 200);
        // Friend phones run from 13700000000 to 13700000099. Each friend's single claim has status
        // 2 and no verify time.
        for (int i = 0; i < 100; i++) {
            J friend = (J) stub.server.state.createUser(String.format("1370000%04d", i));
            friend.set("upperUserId", me.optInt("id"));
            ((J) stub.server.state.claim(task, friend)).set("status", 2);
        }

        SuperMasterActivity screen = Robolectric.buildActivity(SuperMasterActivity.class).setup().get();
        TextView condition = screen.findViewById(R.id.btn_condition);
        // The apply label appears once the slave count reaches 100, which is the number shown
        // beside it.
        Rx.idleUntil(() -> "条件满足！去申请".contentEquals(condition.getText()));
        assertEquals("100", ((TextView) screen.findViewById(R.id.text_slave_count)).getText().toString());

        // Applying sets superMaster to 1 in the stub, and that makes the claim button appear.
        // Claiming pays 100.0 and then shows the claimed mark.
        Views.tap(condition);
        Rx.idleUntil(() -> me.optInt("superMaster") == 1);
        View claim = screen.findViewById(R.id.btn_claim);
        Rx.idleUntil(claim::isShown);
        Views.tap(claim);
        Rx.idleUntil(() -> me.optDouble("userBalance") == 100.0);
        Rx.idleUntil(() -> screen.findViewById(R.id.text_claimed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void superPromoterClaimsTheAdvancedMissionItReached() {
        J me = (J) Session.login(stub.server, "13800000173");
        me.set("superMaster", 1);
        JSONObject owner = stub.server.state.createUser("13800000174");
        JSONObject task = stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 200);
        for (int i = 0; i < 100; i++) {
            J friend = (J) stub.server.state.createUser(String.format("1360000%04d", i));
            friend.set("upperUserId", me.optInt("id"));
            ((J) stub.server.state.claim(task, friend)).set("status", 2);
        }

        AdvancedMissionActivity screen = Robolectric.buildActivity(AdvancedMissionActivity.class).setup().get();
        android.view.ViewGroup tiers = screen.findViewById(R.id.container);
        // Two tiers load. Tapping the second tier must pay nothing, because the balance is later
        // expected to be exactly 50.0 after the first tier's 领50元 is claimed.
        Rx.idleUntil(() -> tiers.getChildCount() == 2);
        TextView second = tiers.getChildAt(1).findViewById(R.id.price);
        Views.tap(second);
        TextView first = tiers.getChildAt(0).findViewById(R.id.price);
        assertEquals("领50元", first.getText().toString());
        Views.tap(first);
        Rx.idleUntil(() -> me.optDouble("userBalance") == 50.0);
        Rx.idleUntil(() -> "50".contentEquals(((TextView) screen.findViewById(R.id.mission_income)).getText()));
    }
}
