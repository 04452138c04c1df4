/*
 * Covers the paid extras an owner buys for a task from the publish balance: pinned hours, added
 * places, manual and automatic refreshes, refresh packs and price raises. Each test seeds the
 * balance and free counts on the stub user and opens the screen with the task's id. It waits until
 * the values reach UserPrefs or the labels, then confirms and checks the stub's balance, counts
 * and task fields against worked sums. Two tests also check the task's place in
 * stub.server.state.tasks, where index 0 is the task listed first.
 */
package com.solberel.missionmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.refresh.RefreshProductListActivity;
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
public class TaskFundsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void freeTopHoursGoFirstAndTheRestIsPaid() {
        J owner = (J) Session.login(stub.server, "13800000191");
        // Two free pinned hours and 20 on the balance.
        owner.set("taskBalance", 20.0).set("taskTopNum", 2);
        J task = (J) stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 10);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetTopActivity.class).putExtra("task_id", task.optString("id"));
        SetTopActivity screen = Robolectric.buildActivity(SetTopActivity.class, intent).setup().get();
        // Waits for the free count of 2 to load before the hours are typed.
        Rx.idleUntil(() -> UserPrefs.getInstance(screen).getTaskTopNum() == 2);

        // Five hours: two free, three at 3 each.
        ((EditText) screen.findViewById(R.id.et_amount)).setText("5");
        Views.tap(screen.findViewById(R.id.btn_confirm));
        Rx.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Three paid hours at 3 each make 9, and 20 − 9 = 11.
        assertEquals(11.0, owner.optDouble("taskBalance"), 1e-9);
        // Both free hours are spent.
        assertEquals(0, owner.optInt("taskTopNum"));
        assertTrue(task.optBoolean("isTop"));
    }

    @Test
    public void addedPlacesArePaidWithTheServiceCharge() {
        J owner = (J) Session.login(stub.server, "13800000192");
        owner.set("taskBalance", 100.0);
        J task = (J) stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 0.5, 10);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MissionAddAmountActivity.class)
                .putExtra("task_id", task.optString("id")).putExtra("task_per_price", 0.5f);
        MissionAddAmountActivity screen = Robolectric.buildActivity(MissionAddAmountActivity.class, intent).setup().get();
        // The balance must be loaded before the places are submitted.
        Rx.idleUntil(() -> UserPrefs.getInstance(screen).getTaskBalance() == 100.0);

        // 20 × 0.5 plus the 10% service charge: 11.
        ((EditText) screen.findViewById(R.id.et_refresh_amount)).setText("20");
        Views.tap(screen.findViewById(R.id.btn_submit_amount));
        Rx.idleUntil(screen::isFinishing);
        // 10 + 1 = 11 taken from 100 leaves 89.
        assertEquals(89.0, owner.optDouble("taskBalance"), 1e-9);
        // 10 original places plus the 20 added.
        assertEquals(30, task.optInt("taskTotalNum"));
    }

    @Test
    public void refreshSpendsAStoredRefreshThenPaysAndPutsTheTaskFirst() {
        J owner = (J) Session.login(stub.server, "13800000193");
        // One stored refresh and 5 on the balance.
        owner.set("taskBalance", 5.0).set("taskRefreshNum", 1);
        J task = (J) stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 0.5, 10);
        // A second task, so being at index 0 means the refreshed task was moved ahead of another.
        stub.server.state.createTask(owner, "注册", "网站乙", "注册网站乙", 0.5, 10);

        // Round 0 spends the stored refresh; in round 1 none is left, so it is paid.
        for (int round = 0; round < 2; round++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MissionRefreshActivity.class)
                    .putExtra("task_id", task.optString("id"));
            MissionRefreshActivity screen = Robolectric.buildActivity(MissionRefreshActivity.class, intent).setup().get();
            // The label shows 1 left in round 0 and 0 in round 1.
            int stored = 1 - round;
            TextView left = screen.findViewById(R.id.tv_remain_leftcount);
            Rx.idleUntil(() -> ("（剩余" + stored + "次）").contentEquals(left.getText()));
            Views.tap(screen.findViewById(R.id.tv_refresh_confirm));
            Rx.idleUntil(screen::isFinishing);
            // The refresh has put the task first.
            assertEquals(task, stub.server.state.tasks.get(0));
            // Moves the task to the end, so in round 1 index 0 proves a new move and not the one
            // from round 0.
            stub.server.state.tasks.add(stub.server.state.tasks.remove(0));
        }
        assertEquals(0, owner.optInt("taskRefreshNum"));
        // 5 − 4: only the paid round cost money, 1.0.
        assertEquals(4.0, owner.optDouble("taskBalance"), 1e-9);
    }

    @Test
    public void automaticRefreshIsChosenBeforeItsCountAndSpendsStoredRefreshes() {
        J owner = (J) Session.login(stub.server, "13800000198");
        // Two stored refreshes, enough for the two automatic runs booked below.
        owner.set("taskBalance", 5.0).set("taskRefreshNum", 2);
        J task = (J) stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 0.5, 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MissionRefreshActivity.class)
                .putExtra("task_id", task.optString("id"));
        MissionRefreshActivity screen = Robolectric.buildActivity(MissionRefreshActivity.class, intent).setup().get();
        TextView left = screen.findViewById(R.id.tv_remain_leftcount);
        Rx.idleUntil(() -> "（剩余2次）".contentEquals(left.getText()));

        // The count is still to be typed: choosing the mode is no mistake.
        Views.tap(screen.findViewById(R.id.iv_show_mode_two));
        // No toast has appeared at all, so choosing the mode with the count still empty raised no
        // error.
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_auto_interval)).setText("10");
        ((EditText) screen.findViewById(R.id.et_auto_count)).setText("2");
        Views.tap(screen.findViewById(R.id.tv_refresh_confirm));
        // Two automatic runs are booked on the task.
        Rx.idleUntil(() -> task.optInt("autoRefreshLeft") == 2);
        // Both runs come from the stored refreshes, so the balance stays at 5.0.
        assertEquals(0, owner.optInt("taskRefreshNum"));
        assertEquals(5.0, owner.optDouble("taskBalance"), 1e-9);
    }

    @Test
    public void automaticRefreshesThatFellDueHaveRunWhenTheOwnerLooks() {
        J owner = (J) Session.login(stub.server, "13800000197");
        J task = (J) stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 0.5, 10);
        // A second task, so the refreshed task has to be moved to come first.
        stub.server.state.createTask(owner, "注册", "网站乙", "注册网站乙", 0.5, 10);
        // Three bought every ten minutes, the last run 25 minutes ago: two are due.
        long last = System.currentTimeMillis() - 25 * 60_000L;
        // Runs fall due at last + 10 and last + 20 minutes; at 25 minutes two of the three have
        // run.
        task.set("autoRefreshLeft", 3).set("autoRefreshInterval", 10).set("autoRefreshLast", last);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefreshRemaningActivity.class).putExtra("task_id", task.optString("id"));
        RefreshRemaningActivity screen = Robolectric.buildActivity(RefreshRemaningActivity.class, intent).setup().get();
        // 3 − 2 = 1 run left.
        Rx.idleUntil(() -> "1".contentEquals(((TextView) screen.findViewById(R.id.remaining_refresh_count)).getText()));
        assertEquals(task, stub.server.state.tasks.get(0));
        // The refresh time is the time of the last due run, last + 20 minutes, and not the moment
        // the screen loaded.
        assertEquals(last + 20 * 60_000L, task.optLong("refreshTime"));
    }

    @Test
    public void refreshPackIsBoughtFromThePublishBalance() {
        J owner = (J) Session.login(stub.server, "13800000194");
        owner.set("taskBalance", 10.0);
        RefreshProductListActivity screen = Robolectric.buildActivity(RefreshProductListActivity.class).setup().get();
        ListView packs = screen.findViewById(R.id.refill_product_list);
        // Both packs and the balance must be loaded before buying.
        Rx.idleUntil(() -> packs.getAdapter().getCount() == 2 && UserPrefs.getInstance(screen).getTaskBalance() == 10.0);

        Views.tap(screen.findViewById(R.id.tv_buy_refill_product));
        // Buying with no pack chosen only shows a toast.
        assertEquals("请先选择需要购买的加油包", ShadowToast.getTextOfLatestToast());
        // Ten refreshes at 0.8 each.
        Views.tapRow(packs, 0);
        Views.tap(screen.findViewById(R.id.tv_buy_refill_product));
        // 10 × 0.8 = 8, so 10 − 8 leaves 2.
        Rx.idleUntil(() -> owner.optInt("taskRefreshNum") == 10);
        assertEquals(2.0, owner.optDouble("taskBalance"), 1e-9);
    }

    @Test
    public void priceRaiseIsPaidForOrdersUnderWayAndPlacesLeft() {
        J owner = (J) Session.login(stub.server, "13800000195");
        // A 10% service charge on the owner's record.
        owner.set("taskBalance", 10.0).set("serviceCharge", 0.1);
        J task = (J) stub.server.state.createTask(owner, "下载", "应用丁", "下载应用丁", 0.5, 10);
        J worker = (J) stub.server.state.createUser("13800000196");
        stub.server.state.claim(task, worker);
        ((J) stub.server.state.claim(task, worker)).set("status", 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPriceActivity.class)
                .putExtra(AddPriceActivity.TASK_ID_KEY, task.optString("id")).putExtra(AddPriceActivity.TASK_PER_PRICE_KEY, "0.5");
        AddPriceActivity screen = Robolectric.buildActivity(AddPriceActivity.class, intent).setup().get();
        TextView orders = screen.findViewById(R.id.order_count);
        // 2 under way plus 8 left make the 10 orders the raise is paid for.
        Rx.idleUntil(() -> "进行中2 + 剩余8".equals(orders.getText().toString()) && UserPrefs.getInstance(screen).getTaskBalance() == 10.0);

        ((EditText) screen.findViewById(R.id.price_input)).setText("0.5");
        Views.tap(screen.findViewById(R.id.confirm_btn));
        // 0.5 equals the old price, so the raise is refused.
        assertEquals("任务单价不能低于原来价格 0.5元", ShadowToast.getTextOfLatestToast());

        // 0.5 more for 10 orders, plus the 10% service charge, which the sheet shows before paying.
        ((EditText) screen.findViewById(R.id.price_input)).setText("1");
        // 10 × (1 − 0.5) = 5, plus 10% gives 5.5, shown before confirming.
        Rx.idleUntil(() -> "¥5.5".contentEquals(((TextView) screen.findViewById(R.id.pre_pay_total)).getText()));
        assertEquals("-¥5.5", ((TextView) screen.findViewById(R.id.balance_deduct)).getText().toString());
        Views.tap(screen.findViewById(R.id.confirm_btn));
        Rx.idleUntil(screen::isFinishing);
        // 10 − 5.5 = 4.5.
        assertEquals(4.5, owner.optDouble("taskBalance"), 1e-9);
        assertEquals(1.0, task.optDouble("taskPerPrice"), 1e-9);
        // The new price goes back to the caller as a float extra.
        assertEquals(1.0f, shadowOf(screen).getResultIntent().getFloatExtra(AddPriceActivity.ADD_PRICE_KEY, 0), 1e-6);
    }
}
