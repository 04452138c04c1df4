/*
 * Checks the game menu's wall button against login state. A menu built with no session sends the
 * tap to LoginActivity, and one built after Session.login sends it to AdListActivity. Each menu is
 * created after the session changes, so it reads the right state at setup.
 */
package com.solberel.growth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalnolio.workwall.AdListActivity;
import com.solberel.R;
import com.solberel.game.GameMenuActivity;
import com.solberel.login.LoginActivity;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameWallTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Pops the next started intent from the menu's shadow and returns its target class name. It
     * throws a NullPointerException when the tap started nothing.
     */
    private static String opened(GameMenuActivity menu) {
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void adWallOpensForALoggedInUserAndAsksOthersToLogIn() {
        GameMenuActivity guest = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        shadowOf(guest).clearNextStartedActivities();
        Views.tap(guest.findViewById(R.id.btn_wall));
        assertEquals(LoginActivity.class.getName(), opened(guest));

        Session.login(stub.server, "13800000231");
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        shadowOf(menu).clearNextStartedActivities();
        Views.tap(menu.findViewById(R.id.btn_wall));
        assertEquals(AdListActivity.class.getName(), opened(menu));
    }
}
