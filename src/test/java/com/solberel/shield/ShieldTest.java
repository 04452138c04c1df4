/*
 * Adds three blocks to the server: a name block and a merchant block for the logged-in user, and a
 * merchant block for a different user. The block screen must list them by type and only for that
 * user. A merchant row opens that merchant's shop. Lifting the block removes the row and leaves
 * only the other two blocks on the server.
 */
package com.solberel.shield;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.shop.ShopActivity;
import com.solberel.stubserver.J;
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
public class ShieldTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void blocksAreListedByTypeAndLifted() {
        JSONObject user = Session.login(stub.server, "13800000211");
        // Type 1 blocks a name and type 2 blocks a merchant id; the third block belongs to userId
        // plus one, another user.
        stub.server.state.shields.add(new J().set("id", 1).set("userId", user.optInt("id")).set("type", "1").set("targetId", "网站寅"));
        stub.server.state.shields.add(new J().set("id", 2).set("userId", user.optInt("id")).set("type", "2").set("targetId", "10009"));
        stub.server.state.shields.add(new J().set("id", 3).set("userId", user.optInt("id") + 1).set("type", "2").set("targetId", "10008"));

        ShieldActivity screen = Robolectric.buildActivity(ShieldActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // The first list shown holds the type 1 block, so it has one row.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1);

        // Merchants: only the user's own block; a row opens the merchant's shop.
        Views.tap(screen.findViewById(R.id.merchant_btn));
        // Of the two type 2 blocks only 10009 is this user's, so the merchant list must show just
        // that one.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 1
                && "10009".equals(((ShieldListBean.ShieldItem) list.getAdapter().getItem(0)).targetId));
        Views.tapRow(list, 0);
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The block's targetId is passed to the shop as its shopper id.
        assertEquals("10009", shop.getStringExtra(ShopActivity.SHOPPER_ID_EXTRA));

        // The second child of the row is the lift button; tapping it must delete the block on the
        // server, leaving 2 of the 3.
        Views.tap(((android.view.ViewGroup) Views.row(list, 0)).getChildAt(1));
        Rx.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(2, stub.server.state.shields.size());
    }
}
