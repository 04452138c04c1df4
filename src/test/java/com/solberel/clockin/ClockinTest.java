package com.solberel.clockin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.clockin.rank.ClockinRankActivity;
import com.solberel.clockin.record.ClockinRecordActivity;
import com.solberel.protocol.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockinTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void clockingInOnceADayIsRecorded() {
        ClockinActivity clockin = Robolectric.buildActivity(ClockinActivity.class).setup().get();
        assertEquals(ProtocolActivity.class.getName(), shadowOf(clockin).getNextStartedActivity().getComponent().getClassName());
        assertEquals("今日未打卡", text(clockin, R.id.clockin_text));
        assertEquals(3, ((LinearLayout) clockin.findViewById(R.id.clockin_rank_list_line)).getChildCount());

        clockin.findViewById(R.id.btn_clockin).performClick();
        assertEquals("今日已打卡", text(clockin, R.id.clockin_text));
        // A second tap the same day records nothing more.
        clockin.findViewById(R.id.btn_clockin).performClick();

        ClockinRecordActivity records = Robolectric.buildActivity(ClockinRecordActivity.class).setup().get();
        assertEquals("1", text(records, R.id.count));
        assertEquals(1, ((LinearLayout) records.findViewById(R.id.record_list)).getChildCount());

        ClockinRankActivity rank = Robolectric.buildActivity(ClockinRankActivity.class).setup().get();
        assertEquals(20, ((LinearLayout) rank.findViewById(R.id.rank_list)).getChildCount());
    }
}
