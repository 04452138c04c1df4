/*
 * Shows a daily clock-in screen where a button records at most one clock-in per calendar day,
 * storing the last clock-in date in shared preferences and adding an entry through
 * ClockinRecordHelper. A status label and the button text are set by comparing that stored date
 * with today's. onCreate also fills a three-row leaderboard from buildRankData, which parses a
 * fixed JSON response, swaps in a local member list, and picks rows by the day of the month. The
 * record, rank and protocol links open other screens. The protocol screen is also opened for a
 * result on every onCreate, and an OK result with request code 12 sets the Baidu privacy status.
 * Back must be pressed twice within three seconds to leave.
 */
package com.solberel.clockin;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.clockin.record.ClockinRecordHelper;
import com.solberel.clockin.rank.ClockinRankActivity;
import com.solberel.clockin.record.ClockinRecordActivity;
import com.solberel.common.BaseActivity;
import com.solberel.protocol.ProtocolActivity;
import com.solberel.rank.RankResult;
import com.solberel.rank.RankListener;
import com.solberel.rank.RankResponseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClockinActivity extends BaseActivity implements RankListener {
    /**
     * Created on the thread that builds the activity, so the posted reset of exitPending runs
     * there too; its only use is the back-press window.
     */
    private Handler handler = new Handler();
    /**
     * Set by a first back press and cleared 3000 ms later; a second press while it is true
     * finishes the activity.
     */
    private boolean exitPending = false;
    /**
     * Receives the inflated leaderboard rows; they are added once in onCreate and never removed.
     */
    private LinearLayout listContainer = null;
    private TextView clockinButton;
    private TextView statusText;
    private TextView protocolButton;
    private TextView rankButton;
    private TextView recordButton;

    /**
     * All views are looked up after setContentView, because findViewById needs the inflated
     * layout; the click listeners read stored state only when tapped.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clockin_activity);
        this.listContainer = (LinearLayout) findViewById(R.id.clockin_rank_list_line);
        this.statusText = (TextView) findViewById(R.id.clockin_text);
        this.clockinButton = (TextView) findViewById(R.id.btn_clockin);
        this.recordButton = (TextView) findViewById(R.id.tv_action_record);
        this.recordButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ClockinRecordActivity.start(ClockinActivity.this);
            }
        });
        this.rankButton = (TextView) findViewById(R.id.tv_action_rank);
        this.rankButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ClockinRankActivity.launch(ClockinActivity.this);
            }
        });
        this.protocolButton = (TextView) findViewById(R.id.tv_action_protocol);
        this.protocolButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Request code 12 must match the check in onActivityResult, or accepting from this
                // link would not update the privacy status.
                ProtocolActivity.startForResult(ClockinActivity.this, 12);
            }
        });
        this.clockinButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Date date = new Date();
                // Today's date is formatted as yyyy-MM-dd in the default time zone, and the stored
                // value is compared as a plain string, so any tap after the first one on the same
                // day does nothing.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
                // On the first tap of a day the steps run in order: add the record, store the
                // date, then refresh. The refresh must come last so the labels read the newly
                // stored date.
                if (!TextUtils.equals(ClockinActivity.this.getClockinDate(), today)) {
                    ClockinRecordHelper.getInstance(ClockinActivity.this).addRecord(date);
                    ClockinActivity.this.setClockinDate(today);
                    ClockinActivity.this.refreshClockinState();
                }
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        RankResult data = buildRankData();
        if (data != null) {
            List<RankResult.RankItem> items = data.rankingList;
            // Calendar field 5 is DAY_OF_MONTH, so day ranges from 1 to 31.
            int day = Calendar.getInstance().get(5);
            if (items != null && items.size() != 0) {
                // num is the displayed position, always 1 to 3, independent of which list index is
                // shown.
                int num = 1;
                // Shows three entries, starting at the index given by the day of the month
                for (int ind = day; ind < day + 3; ind++) {
                    // On the 10th, indices 10, 11 and 12 give Member11, Member12 and Member13,
                    // labelled 1, 2 and 3. On the 31st, indices 31 to 33 stay within the 55 local
                    // items.
                    final RankResult.RankItem item = items.get(ind);
                    // Inflated with a null parent, so the row is not attached until
                    // listContainer.addView below.
                    View view = inflater.inflate(R.layout.clockin_rank_item, (ViewGroup) null);
                    TextView rank = (TextView) view.findViewById(R.id.tv_rank);
                    ImageView img = (ImageView) view.findViewById(R.id.clockin_img);
                    TextView name = (TextView) view.findViewById(R.id.tv_name);
                    TextView text = (TextView) view.findViewById(R.id.tv_text);
                    TextView action = (TextView) view.findViewById(R.id.tv_action);
                    TextView medal = (TextView) view.findViewById(R.id.tv_medal);
                    TextView clockin = (TextView) view.findViewById(R.id.tv_clockin);
                    LinearLayout line = (LinearLayout) view.findViewById(R.id.rank_line);
                    TextView txt = (TextView) view.findViewById(R.id.tv_day);
                    rank.setText(num + "");
                    // TextUtils.isEmpty is true for both null and "", which selects the bundled
                    // avatar. Otherwise the URL is loaded with the same drawable as its error
                    // fallback, and both paths are circle-cropped. Using the application context
                    // ties the Glide request to the app lifecycle rather than to this activity.
                    if (TextUtils.isEmpty(item.avatar)) {
                        Glide.with(getApplicationContext()).load(R.drawable.clockin_avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img);
                    } else {
                        ((com.bumptech.glide.RequestBuilder) Glide.with(getApplicationContext()).load(item.avatar).error(R.drawable.clockin_avatar)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img);
                    }
                    name.setText(item.nickName);
                    text.setText("近期打卡");
                    // The float score is cast to int, so 231.0 is shown as "231".
                    clockin.setText((int) item.score + "");
                    // 8 is View.GONE, so the medal takes no space in the row.
                    medal.setVisibility(8);
                    action.setText("鼓励一下");
                    txt.setText("天");
                    action.setOnClickListener(new View.OnClickListener() {

                        @Override // android.view.View.OnClickListener
                        public void onClick(View v) {
                            // 0 is Toast.LENGTH_SHORT; tapping the action only shows this toast
                            // and stores nothing.
                            Toast.makeText(ClockinActivity.this.getApplicationContext(), "鼓励成功！", 0).show();
                        }
                    });
                    this.listContainer.addView(view);
                    num++;
                }
            }
        }
        // Runs after the listeners are set so the initial labels match the stored date.
        refreshClockinState();
        // Runs on every onCreate, including when the activity is recreated, so the protocol screen
        // appears each time this screen is built.
        ProtocolActivity.startForResult(this, 12);
    }

    /**
     * Returns null only when parsing throws; onCreate then skips the leaderboard entirely.
     */
    private RankResult buildRankData() {
        // There are 55 entries in descending score order, at indices 0 to 54; onCreate reads at
        // most index 33.
        List<RankResult.RankItem> items = new ArrayList<>();
        items.add(new RankResult.RankItem("Member01", "https://avatar.example/01.jpg", 231.0f));
        items.add(new RankResult.RankItem("Member02", "https://avatar.example/02.jpg", 224.0f));
        items.add(new RankResult.RankItem("Member03", "https://avatar.example/03.jpg", 223.0f));
        items.add(new RankResult.RankItem("Member04", "https://avatar.example/04.jpg", 215.0f));
        items.add(new RankResult.RankItem("Member05", "https://avatar.example/05.jpg", 210.0f));
        items.add(new RankResult.RankItem("Member06", "https://avatar.example/06.jpg", 201.0f));
        items.add(new RankResult.RankItem("Member07", "https://avatar.example/07.jpg", 187.0f));
        items.add(new RankResult.RankItem("Member08", "https://avatar.example/08.jpg", 186.0f));
        items.add(new RankResult.RankItem("Member09", "https://avatar.example/09.jpg", 166.0f));
        items.add(new RankResult.RankItem("Member10", "https://avatar.example/10.jpg", 165.0f));
        items.add(new RankResult.RankItem("Member11", "https://avatar.example/11.jpg", 164.0f));
        items.add(new RankResult.RankItem("Member12", "https://avatar.example/12.jpg", 153.0f));
        items.add(new RankResult.RankItem("Member13", "https://avatar.example/13.jpg", 150.0f));
        items.add(new RankResult.RankItem("Member14", "https://avatar.example/14.jpg", 144.0f));
        items.add(new RankResult.RankItem("Member15", "https://avatar.example/15.jpg", 143.0f));
        items.add(new RankResult.RankItem("Member16", "https://avatar.example/16.jpg", 133.0f));
        items.add(new RankResult.RankItem("Member17", "https://avatar.example/17.jpg", 129.0f));
        items.add(new RankResult.RankItem("Member18", "https://avatar.example/18.jpg", 128.0f));
        items.add(new RankResult.RankItem("Member19", "https://avatar.example/19.jpg", 127.0f));
        items.add(new RankResult.RankItem("Member20", "https://avatar.example/20.jpg", 115.0f));
        items.add(new RankResult.RankItem("Member21", "https://avatar.example/21.jpg", 111.0f));
        items.add(new RankResult.RankItem("Member22", "https://avatar.example/22.jpg", 110.0f));
        items.add(new RankResult.RankItem("Member23", "https://avatar.example/23.jpg", 109.0f));
        items.add(new RankResult.RankItem("Member24", "https://avatar.example/24.jpg", 108.0f));
        items.add(new RankResult.RankItem("Member25", "https://avatar.example/25.jpg", 90.0f));
        items.add(new RankResult.RankItem("Member26", "https://avatar.example/26.jpg", 88.0f));
        items.add(new RankResult.RankItem("Member27", "https://avatar.example/27.jpg", 87.0f));
        items.add(new RankResult.RankItem("Member28", "https://avatar.example/28.jpg", 86.0f));
        items.add(new RankResult.RankItem("Member29", "https://avatar.example/29.jpg", 85.0f));
        items.add(new RankResult.RankItem("Member30", "https://avatar.example/30.jpg", 85.0f));
        items.add(new RankResult.RankItem("Member31", "https://avatar.example/31.jpg", 77.0f));
        items.add(new RankResult.RankItem("Member32", "https://avatar.example/32.jpg", 72.0f));
        items.add(new RankResult.RankItem("Member33", "https://avatar.example/33.jpg", 71.0f));
        items.add(new RankResult.RankItem("Member34", "https://avatar.example/34.jpg", 66.0f));
        items.add(new RankResult.RankItem("Member35", "https://avatar.example/35.jpg", 65.0f));
        items.add(new RankResult.RankItem("Member36", "https://avatar.example/36.jpg", 64.0f));
        items.add(new RankResult.RankItem("Member37", "https://avatar.example/37.jpg", 63.0f));
        items.add(new RankResult.RankItem("Member38", "https://avatar.example/38.jpg", 60.0f));
        items.add(new RankResult.RankItem("Member39", "https://avatar.example/39.jpg", 56.0f));
        items.add(new RankResult.RankItem("Member40", "https://avatar.example/40.jpg", 55.0f));
        items.add(new RankResult.RankItem("Member41", "https://avatar.example/41.jpg", 54.0f));
        items.add(new RankResult.RankItem("Member42", "https://avatar.example/42.jpg", 52.0f));
        items.add(new RankResult.RankItem("Member43", "https://avatar.example/43.jpg", 47.0f));
        items.add(new RankResult.RankItem("Member44", "https://avatar.example/44.jpg", 45.0f));
        items.add(new RankResult.RankItem("Member45", "https://avatar.example/45.jpg", 36.0f));
        items.add(new RankResult.RankItem("Member46", "https://avatar.example/46.jpg", 33.0f));
        items.add(new RankResult.RankItem("Member47", "https://avatar.example/47.jpg", 32.0f));
        items.add(new RankResult.RankItem("Member48", "https://avatar.example/48.jpg", 31.0f));
        items.add(new RankResult.RankItem("Member49", "https://avatar.example/49.jpg", 30.0f));
        items.add(new RankResult.RankItem("Member50", "https://avatar.example/50.jpg", 27.0f));
        items.add(new RankResult.RankItem("Member51", "https://avatar.example/51.jpg", 26.0f));
        items.add(new RankResult.RankItem("Member52", "https://avatar.example/52.jpg", 25.0f));
        items.add(new RankResult.RankItem("Member53", "https://avatar.example/53.jpg", 24.0f));
        items.add(new RankResult.RankItem("Member54", "https://avatar.example/54.jpg", 23.0f));
        items.add(new RankResult.RankItem("Member55", "https://avatar.example/55.jpg", 20.0f));
        try {
            // The parser supplies the RankResult object; any exception it throws is caught below
            // and turned into null.
            RankResult data = new RankResponseParser().parse("{\"code\":0,\"msg\":\"操作成功\",\"data\":{\"self\":{\"income\":0,\"score\":0.0,\"rank\":0},\"ranking\":[{\"income\":299.0,\"userInfo\":{\"userId\":56,\"nickName\":\"Member56\",\"avatar\":\"https://avatar.example/56.jpg\"},\"score\":269.0,\"rank\":1},{\"income\":199.0,\"userInfo\":{\"userId\":7374,\"nickName\":\"Member57\",\"avatar\":\"https://avatar.example/57.jpg\"},\"score\":101.0,\"rank\":2},{\"income\":99.0,\"userInfo\":{\"userId\":69,\"nickName\":\"Member17\",\"avatar\":\"https://avatar.example/19.jpg\"},\"score\":64.0,\"rank\":3},{\"income\":49.0,\"userInfo\":{\"userId\":2918,\"nickName\":\"Member58\",\"avatar\":\"https://avatar.example/58.jpg\"},\"score\":36.0,\"rank\":4},{\"income\":29.0,\"userInfo\":{\"userId\":5332,\"nickName\":\"Member59\",\"avatar\":\"https://avatar.example/59.jpg\"},\"score\":17.0,\"rank\":5},{\"income\":19.0,\"userInfo\":{\"userId\":485,\"nickName\":\"Member60\",\"avatar\":\"https://avatar.example/60.jpg\"},\"score\":8.0,\"rank\":6},{\"income\":9.0,\"userInfo\":{\"userId\":823,\"nickName\":\"Member61\",\"avatar\":\"https://avatar.example/61.jpg\"},\"score\":3.0,\"rank\":7},{\"income\":5.0,\"userInfo\":{\"userId\":23178,\"nickName\":\"Member44\",\"avatar\":\"https://avatar.example/62.jpg\"},\"score\":3.0,\"rank\":8},{\"income\":5.0,\"userInfo\":{\"userId\":11672,\"nickName\":\"Member62\",\"avatar\":\"https://avatar.example/63.jpg\"},\"score\":3.0,\"rank\":9},{\"income\":5.0,\"userInfo\":{\"userId\":25361,\"nickName\":\"Member63\",\"avatar\":\"https://avatar.example/64.jpg\"},\"score\":2.0,\"rank\":10},{\"income\":299.0,\"userInfo\":{\"userId\":56,\"nickName\":\"Member56\",\"avatar\":\"https://avatar.example/56.jpg\"},\"score\":269.0,\"rank\":1}]}}\n");
            // The parsed ranking is replaced by the fixed list above
            data.rankingList = items;
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The three listener callbacks are empty, so the leaderboard is only ever built once, in
     * onCreate.
     */
    @Override // com.solberel.rank.RankListener
    public void onRankLoaded(RankResult data) {
    }

    @Override // com.solberel.rank.RankListener
    public void onRankUpdated() {
    }

    @Override // com.solberel.rank.RankListener
    public void onRankCleared() {
    }

    /**
     * Uses the same string comparison as the click handler, so it must be called after every
     * change to the stored date.
     */
    private void refreshClockinState() {
        Date date = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
        if (TextUtils.equals(getClockinDate(), today)) {
            this.statusText.setText("今日已打卡");
            this.clockinButton.setText("已打卡");
            return;
        }
        this.statusText.setText("今日未打卡");
        this.clockinButton.setText("打卡");
    }

    /**
     * Starts this screen with no extras; onCreate needs none.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ClockinActivity.class));
    }

    /**
     * Mode 0 is MODE_PRIVATE, and the file and key are both "clockin_date". Before any clock-in
     * the default "" never equals a formatted date, so the screen starts in the not-clocked-in
     * state.
     */
    public String getClockinDate() {
        return getSharedPreferences("clockin_date", 0).getString("clockin_date", "");
    }

    /**
     * commit writes synchronously, so the refreshClockinState call right after this sees the new
     * value.
     */
    public void setClockinDate(String clockinDate) {
        SharedPreferences.Editor editor = getSharedPreferences("clockin_date", 0).edit();
        editor.putString("clockin_date", clockinDate);
        editor.commit();
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled result or any other request code leaves the
        // privacy status unchanged.
        if (requestCode == 12 && resultCode == -1) {
            BaiduAction.setPrivacyStatus(1);
        }
    }

    /**
     * A press at 0 s shows the toast and a press at 2 s finishes. If the second press comes at 4
     * s, the flag has already been cleared, so it only shows the toast again.
     */
    public void onBackPressed() {
        if (this.exitPending) {
            finish();
            return;
        }
        this.exitPending = true;
        Toast.makeText(this, "再按一次退出", 0).show();
        // A new reset is posted on each first press and is not removed when the activity finishes.
        this.handler.postDelayed(new Runnable() {

            public void run() {
                // The assignment's value is discarded; the only effect is clearing the flag so the
                // next back press starts a new window.
                boolean unused = ClockinActivity.this.exitPending = false;
            }
        }, 3000);
    }
}
