/*
 * Drives the growth screens against the stub server: daily challenge, newcomer tasks, commission
 * rank and daily arena. Each test seeds users, tasks and approved orders in the server state
 * before it opens a screen, because the screens load on setup. Rx.idleUntil polls until the
 * asynchronous loads land. Balances and follows are read back from the state objects the stub
 * changes, so a payout shows there without another request.
 */
package com.solberel.growth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.challenge.ChallengeActivity;
import com.solberel.newer.NewerActivity;
import com.solberel.rank.DailyAwardActivity;
import com.solberel.rank.RankActivity;
import com.solberel.router.UriRouter;
import com.solberel.stubserver.J;
import com.solberel.stubserver.StubServer;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GrowthTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Orders of the worker that the owner approved just now. */
    private void approvedOrders(JSONObject worker, int count) {
        // Makes a new owner on each call and pads the current user count to four digits for the
        // phone. With two users already in state, the owner's phone is 13900000002.
        JSONObject owner = stub.server.state.createUser("1390000" + String.format("%04d", stub.server.state.users.size()));
        JSONObject task = stub.server.state.createTask(owner, "下载", "应用甲", "下载应用甲", 1.0, 20);
        // Each claim is set to status 2 and stamped with the current time, the same pair that
        // approve() sets with a chosen time.
        for (int i = 0; i < count; i++) {
            ((J) stub.server.state.claim(task, worker)).set("status", 2).set("verifyTime", System.currentTimeMillis());
        }
    }

    private static <T extends Activity> T open(String link, Class<T> screen) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.open(from, "taskapp://app.taskapp.example" + link);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static TextView action(ListView list, int row) {
        return Views.row(list, row).findViewById(R.id.confirm_btn);
    }

    @Test
    public void dailyChallengeIsAcceptedThenPaysOnceItsOrdersAreDone() {
        JSONObject worker = Session.login(stub.server, "13800000101");
        approvedOrders(worker, 3);
        ChallengeActivity screen = open("/challenge", ChallengeActivity.class);
        ListView list = screen.findViewById(R.id.list_view);
        // Two challenges load. The first row reads 3/3 because exactly three orders were approved
        // for this worker.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("3/3", ((TextView) Views.row(list, 0).findViewById(R.id.content)).getText().toString());

        // The first tap accepts the challenge and the button changes to the claim label. Only the
        // second tap pays, which brings the balance to 0.5.
        Views.tap(action(list, 0));
        Rx.idleUntil(() -> "领取奖励".contentEquals(action(list, 0).getText()));
        Views.tap(action(list, 0));
        Rx.idleUntil(() -> "已领取".contentEquals(action(list, 0).getText()));
        assertEquals(0.5, worker.optDouble("userBalance"), 1e-9);

        // Accepted but with too few orders, the second one is still running.
        Views.tap(action(list, 1));
        Rx.idleUntil(() -> "进行中".contentEquals(action(list, 1).getText()));
    }

    @Test
    public void newcomerAwardIsClaimedOnceItsTaskIsDone() {
        JSONObject worker = Session.login(stub.server, "13800000102");
        approvedOrders(worker, 1);
        NewerActivity screen = open("/newer", NewerActivity.class);
        ViewGroup rows = screen.findViewById(R.id.task_container);
        // Two newcomer rows load. The single approved order lets the first row offer its reward,
        // while the second row still shows its mission button.
        Rx.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.txt_btn_mission).getVisibility());

        Views.tap(rows.getChildAt(0).findViewById(R.id.txt_btn_receive_reward));
        // The wait also requires two rows, so it never looks inside a first child that is not
        // there yet. After the reward the balance is 1.0.
        Rx.idleUntil(() -> rows.getChildCount() == 2
                && rows.getChildAt(0).findViewById(R.id.txt_already_received).getVisibility() == View.VISIBLE);
        assertEquals(1.0, worker.optDouble("userBalance"), 1e-9);
    }

    @Test
    public void commissionRankListsWorkersByApprovedOrders() {
        JSONObject me = Session.login(stub.server, "13800000103");
        J other = (J) stub.server.state.createUser("13800000104");
        approvedOrders(me, 1);
        approvedOrders(other, 2);
        RankActivity screen = open("/rank?type=1", RankActivity.class);
        // The other worker has two approved orders and me has one. So the other worker is first,
        // me is second, and the self-rank text contains 2.
        Rx.idleUntil(() -> other.optString("nickName").contentEquals(((TextView) screen.findViewById(R.id.user_name_1)).getText()));
        assertEquals(me.optString("nickName"), ((TextView) screen.findViewById(R.id.user_name_2)).getText().toString());
        Rx.idleUntil(() -> ((TextView) screen.findViewById(R.id.self_rank)).getText().toString().contains("2"));
        View empty = screen.findViewById(R.id.empty_view);
        assertEquals(View.GONE, empty.getVisibility());

        // A tab whose load fails shows the empty view; the next tab with entries hides it again.
        stub.server.on("GET", "/ranking/task", c -> StubServer.fail(1, "稍后再试"));
        Views.tap(screen.findViewById(R.id.tab_spend));
        Rx.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        Views.tap(screen.findViewById(R.id.tab_commission));
        Rx.idleUntil(() -> other.optString("nickName").contentEquals(((TextView) screen.findViewById(R.id.user_name_1)).getText()));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * Works like approvedOrders but takes the task and timestamp from the caller, so orders can be
     * dated to a chosen day.
     */
    private static void approve(StubServerRule stub, JSONObject task, JSONObject worker, int count, long when) {
        for (int i = 0; i < count; i++) {
            ((J) stub.server.state.claim(task, worker)).set("status", 2).set("verifyTime", when);
        }
    }

    @Test
    public void dailyArenaRanksTodaysAndYesterdaysOrdersDone() {
        JSONObject publisher = stub.server.state.createUser("13800000231");
        // Seeds one task priced 0.5. 甲 gets three orders now, 乙 gets four orders 86,400,000 ms
        // (one day) earlier, and three more users get one order each now.
        JSONObject task = stub.server.state.createTask(publisher, "注册", "网站巳", "注册网站巳", 0.5, 50);
        long now = System.currentTimeMillis();
        J first = (J) stub.server.state.createUser("13800000232");
        first.set("nickName", "甲");
        J yesterday = (J) stub.server.state.createUser("13800000233");
        yesterday.set("nickName", "乙");
        approve(stub, task, first, 3, now);
        approve(stub, task, yesterday, 4, now - 86_400_000L);
        for (int i = 0; i < 3; i++) {
            approve(stub, task, stub.server.state.createUser("1380000024" + i), 1, now);
        }
        // The viewer logs in last with no orders, so the today list below the podium holds only
        // one of the three single-order users.
        JSONObject user = Session.login(stub.server, "13800000234");

        DailyAwardActivity arena = Robolectric.buildActivity(DailyAwardActivity.class).setup().get();
        TextView top = arena.findViewById(R.id.rank_1_name);
        Rx.idleUntil(() -> "甲".equals(top.getText().toString()));
        assertEquals("3", ((TextView) arena.findViewById(R.id.rank_1_complete_num)).getText().toString());
        // The reward of 1.5 equals 甲's three orders times the task's 0.5 price.
        assertEquals("1.5", ((TextView) arena.findViewById(R.id.rank_1_reward)).getText().toString());
        // Three more did one order each today: two share the podium, one is listed below it.
        ListView list = arena.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());

        // Following first place adds one follow, with 甲 as shopperId and the logged-in viewer as
        // userId.
        Views.tap(arena.findViewById(R.id.tv_add_attention_first));
        Rx.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(first.optInt("id"), stub.server.state.follows.get(0).optInt("shopperId"));
        assertEquals(user.optInt("id"), stub.server.state.follows.get(0).optInt("userId"));

        // Switching to yesterday puts 乙 on top with the four orders dated a day back.
        Views.tap(arena.findViewById(R.id.yesterday_btn));
        Rx.idleUntil(() -> "乙".equals(top.getText().toString()));
        assertEquals("4", ((TextView) arena.findViewById(R.id.rank_1_complete_num)).getText().toString());
    }
}
