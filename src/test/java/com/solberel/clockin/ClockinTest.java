/*
 * Holds two tests. The first runs without a login on the clock-in screens: the protocol screen
 * opens first, and one tap marks today as clocked in. A second tap leaves the record count at 1,
 * and the record and rank screens show their lists. The second test seeds server clock-in records
 * for two users. It checks the ranking rows, the records of the user with three days, and the
 * empty view for an id with no records.
 */
package com.solberel.clockin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.clockin.rank.ClockinRankActivity;
import com.solberel.clockin.record.ClockinRecordActivity;
import com.solberel.clockin.rank.RankActivity;
import com.solberel.clockin.record.RecordActivity;
import com.solberel.protocol.ProtocolActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockinTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Reads the text of a TextView found by id on any screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void clockingInOnceADayIsRecorded() {
        ClockinActivity clockin = Robolectric.buildActivity(ClockinActivity.class).setup().get();
        // Opening the clock-in screen starts the protocol screen straight away.
        assertEquals(ProtocolActivity.class.getName(), shadowOf(clockin).getNextStartedActivity().getComponent().getClassName());
        assertEquals("今日未打卡", text(clockin, R.id.clockin_text));
        // Three rank rows show before any clock-in.
        assertEquals(3, ((LinearLayout) clockin.findViewById(R.id.clockin_rank_list_line)).getChildCount());

        Views.tap(clockin.findViewById(R.id.btn_clockin));
        assertEquals("今日已打卡", text(clockin, R.id.clockin_text));
        // A second tap the same day records nothing more.
        Views.tap(clockin.findViewById(R.id.btn_clockin));

        ClockinRecordActivity records = Robolectric.buildActivity(ClockinRecordActivity.class).setup().get();
        // A count of "1" and one row show that the second tap added no record.
        assertEquals("1", text(records, R.id.count));
        assertEquals(1, ((LinearLayout) records.findViewById(R.id.record_list)).getChildCount());

        ClockinRankActivity rank = Robolectric.buildActivity(ClockinRankActivity.class).setup().get();
        // The rank screen shows twenty rows.
        assertEquals(20, ((LinearLayout) rank.findViewById(R.id.rank_list)).getChildCount());
    }

    @Test
    public void serverRankingAndRecordsCountEachUsersClockIns() {
        J first = (J) stub.server.state.createUser("13800000271");
        first.set("nickName", "早起的鸟");
        J second = (J) stub.server.state.createUser("13800000272");
        // Milliseconds per day. Records at now, now minus one day and now minus two days give the
        // first user three separate days.
        long day = 86_400_000L;
        for (int i = 0; i < 3; i++) {
            stub.server.state.dakaRecords.add(new J().set("userId", first.optInt("id")).set("time", System.currentTimeMillis() - i * day));
        }
        // The second user gets one record, so the first user ranks first with 3 days.
        stub.server.state.dakaRecords.add(new J().set("userId", second.optInt("id")).set("time", System.currentTimeMillis()));

        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        ListView ranking = rank.findViewById(R.id.list_view);
        // The ranking has one row per user with records, not one per record, hence 2 for four
        // records. Each row reads rank, nickname and day count separated by two spaces.
        Rx.idleUntil(() -> ranking.getAdapter().getCount() == 2);
        assertEquals("1  早起的鸟  打卡3天", ((TextView) Views.row(ranking, 0)).getText().toString());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra(RecordActivity.EXTRA_SLAVE_ID, String.valueOf(first.optInt("id")));
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, mine).setup().get();
        ListView list = records.findViewById(R.id.list_view);
        // All three of the first user's records are listed, one per day.
        Rx.idleUntil(() -> list.getAdapter().getCount() == 3);

        // The empty view is expected for this id, so none of the seeded records may belong to user
        // 1.
        Intent nobody = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra(RecordActivity.EXTRA_SLAVE_ID, "1");
        RecordActivity empty = Robolectric.buildActivity(RecordActivity.class, nobody).setup().get();
        Rx.idleUntil(() -> empty.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
    }
}
