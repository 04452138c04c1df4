/*
 * Shows a clock-in leaderboard built entirely from data held in the class. loadRankData parses an
 * embedded JSON sample into a RankResult, then swaps that result's ranking list for a fixed list
 * of nickname, avatar URL and number entries. onCreate inflates the layout, asks loadRankData for
 * that result, and appends one inflated row per shown entry to the rank_list container. Which
 * twenty entries appear depends on the current day of the month, so the board changes from day to
 * day while the displayed rank numbers run 1 to 20. The encourage button on each row only shows a
 * toast, and launch is the static entry point for opening the screen.
 */
package com.solberel.clockin.rank;

import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.rank.RankResult;
import com.solberel.rank.RankResponseParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class ClockinRankActivity extends BaseActivity {
    /**
     * Holds the rank_list view found in onCreate; rows are added to it in loop order, so the first
     * child shows display rank 1.
     */
    private LinearLayout listContainer = null;

    // Built-in ranking: the parsed sample supplies the container, the fixed list supplies the entries
    private RankResult loadRankData() {
        // The 55 entries are in non-increasing order of their third value, from 231 down to 20,
        // with a tie at 85. onCreate reads indices up to 50, so the list must keep more than 50
        // entries.
        List<RankResult.RankItem> items = new ArrayList<>();
        items.add(new RankResult.RankItem("清风徐来", "http://static.example/upload/portrait/example01.jpg", 231));
        items.add(new RankResult.RankItem("小橘子", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar02/132", 224));
        items.add(new RankResult.RankItem("山间云", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar03/132", 223));
        items.add(new RankResult.RankItem("晚风轻语", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar04/132", 215));
        items.add(new RankResult.RankItem("奔跑的蜗牛", "http://static.example/upload/portrait/example05.jpg", 210));
        items.add(new RankResult.RankItem("蓝色海湾", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar06/132", 201));
        items.add(new RankResult.RankItem("青柠", "http://static.example/upload/portrait/example07.jpg", 187));
        items.add(new RankResult.RankItem("星河漫步", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar08/132", 186));
        items.add(new RankResult.RankItem("糖果屋", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar09/132", 166));
        items.add(new RankResult.RankItem("远方的树", "http://static.example/upload/portrait/example10.jpg", 165));
        items.add(new RankResult.RankItem("柠檬茶", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar11/132", 164));
        items.add(new RankResult.RankItem("早起的鸟儿", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar12/132", 153));
        items.add(new RankResult.RankItem("夏日微光", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar13/132", 150));
        items.add(new RankResult.RankItem("小木屋", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar14/132", 144));
        items.add(new RankResult.RankItem("云朵朵", "http://static.example/upload/portrait/example15.jpg", 143));
        items.add(new RankResult.RankItem("向日葵", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar16/132", 133));
        items.add(new RankResult.RankItem("月下独行", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar17/132", 129));
        items.add(new RankResult.RankItem("白桦林", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar18/132", 128));
        items.add(new RankResult.RankItem("海边拾贝", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar19/132", 127));
        items.add(new RankResult.RankItem("雨后彩虹", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar20/132", 115));
        items.add(new RankResult.RankItem("骑行少年", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar21/132", 111));
        items.add(new RankResult.RankItem("咖啡不加糖", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar22/132", 110));
        items.add(new RankResult.RankItem("安静的猫", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar23/132", 109));
        items.add(new RankResult.RankItem("绿萝", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar24/132", 108));
        items.add(new RankResult.RankItem("林间小路", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar25/132", 90));
        items.add(new RankResult.RankItem("SunnyDay", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar26/132", 88));
        items.add(new RankResult.RankItem("坚持就是胜利", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar27/132", 87));
        items.add(new RankResult.RankItem("KK", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar28/132", 86));
        items.add(new RankResult.RankItem("微风", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar29/132", 85));
        items.add(new RankResult.RankItem("春暖花开", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar30/132", 85));
        items.add(new RankResult.RankItem("豆芽～", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar31/132", 77));
        items.add(new RankResult.RankItem("快乐鸭鸭", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar32/132", 72));
        items.add(new RankResult.RankItem("夜空繁星", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar33/132", 71));
        items.add(new RankResult.RankItem("晴天", "http://static.example/upload/portrait/example34.jpg", 66));
        items.add(new RankResult.RankItem("随遇而安", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar35/132", 65));
        items.add(new RankResult.RankItem("观云", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar36/132", 64));
        items.add(new RankResult.RankItem("Tom仔", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar37/132", 63));
        items.add(new RankResult.RankItem("森林鹿鸣", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar38/132", 60));
        items.add(new RankResult.RankItem("跳跳    k", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar39/132", 56));
        items.add(new RankResult.RankItem("加油DuangDuang", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar40/132", 55));
        items.add(new RankResult.RankItem("慢慢来", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar41/132", 54));
        items.add(new RankResult.RankItem("禾苗", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar42/132", 52));
        items.add(new RankResult.RankItem("天天向上", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar43/132", 47));
        items.add(new RankResult.RankItem("乐乐", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar44/132", 45));
        items.add(new RankResult.RankItem("不着急", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar45/132", 36));
        items.add(new RankResult.RankItem("未必", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar46/132", 33));
        items.add(new RankResult.RankItem("nova7", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar47/132", 32));
        items.add(new RankResult.RankItem("福气满满", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar48/132", 31));
        items.add(new RankResult.RankItem("梧桐", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar49/132", 30));
        items.add(new RankResult.RankItem("Momo酱", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar50/132", 27));
        items.add(new RankResult.RankItem("东篱", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar51/132", 26));
        items.add(new RankResult.RankItem("江南", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar52/132", 25));
        items.add(new RankResult.RankItem("示例影像社", "http://static.example/upload/portrait/example53.jpg", 24));
        items.add(new RankResult.RankItem("听海2", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar54/132", 23));
        items.add(new RankResult.RankItem("南风°", "https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar55/132", 20));

        // If parse throws, the empty catch discards the exception and control falls through to
        // return null.
        try {
            RankResult ret = new RankResponseParser().parse("" +
                    "{\"code\":0,\"msg\":\"操作成功\",\"data\":{\"self\":{\"income\":0,\"score\":0.0,\"rank\":0},\"ranking\":[{\"income\":299.0,\"userInfo\":{\"userId\":56,\"nickName\":\"番茄炒蛋\",\"avatar\":\"http://static.example/upload/portrait/example56.jpg\"},\"score\":269.0,\"rank\":1},{\"income\":199.0,\"userInfo\":{\"userId\":7374,\"nickName\":\"Qz\",\"avatar\":\"https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar57/132\"},\"score\":101.0,\"rank\":2},{\"income\":99.0,\"userInfo\":{\"userId\":69,\"nickName\":\"月下独行\",\"avatar\":\"https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar19/132\"},\"score\":64.0,\"rank\":3},{\"income\":49.0,\"userInfo\":{\"userId\":2918,\"nickName\":\"云中客\",\"avatar\":\"https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar58/132\"},\"score\":36.0,\"rank\":4},{\"income\":29.0,\"userInfo\":{\"userId\":5332,\"nickName\":\"七七\",\"avatar\":\"http://static.example/upload/portrait/example59.jpg\"},\"score\":17.0,\"rank\":5},{\"income\":19.0,\"userInfo\":{\"userId\":485,\"nickName\":\"简单\",\"avatar\":\"https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar60/132\"},\"score\":8.0,\"rank\":6},{\"income\":9.0,\"userInfo\":{\"userId\":823,\"nickName\":\"猫咪\",\"avatar\":\"https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar61/132\"},\"score\":3.0,\"rank\":7},{\"income\":5.0,\"userInfo\":{\"userId\":23178,\"nickName\":\"乐乐\",\"avatar\":\"https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar62/132\"},\"score\":3.0,\"rank\":8},{\"income\":5.0,\"userInfo\":{\"userId\":11672,\"nickName\":\"ZZ\",\"avatar\":\"https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar63/132\"},\"score\":3.0,\"rank\":9},{\"income\":5.0,\"userInfo\":{\"userId\":25361,\"nickName\":\"hey\",\"avatar\":\"https://thirdwx.qlogo.cn/mmopen/vi_32/exampleAvatar64/132\"},\"score\":2.0,\"rank\":10},{\"income\":299.0,\"userInfo\":{\"userId\":56,\"nickName\":\"番茄炒蛋\",\"avatar\":\"http://static.example/upload/portrait/example56.jpg\"},\"score\":269.0,\"rank\":1}]}}\n" +
                    "");
            // Replaces whatever rankingList the parser produced with the fixed list, so the shown
            // rows never come from the JSON ranking array. The list is assigned, not copied, so
            // the returned result and the local list are the same object.
            ret.rankingList = items;
            return ret;
        } catch (Exception e) {
        }
        // Reached only when parsing failed; onCreate treats null as nothing to show and leaves the
        // container empty.
        return null;
    }

    /**
     * Starts the screen with an explicit intent that carries no extras. Because the caller's
     * activity is the context and no task flag is set, the new screen opens in the caller's task.
     */
    public static void launch(final Activity context) {
        Intent intent = new Intent(context, ClockinRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clockin_rank);
        initTitleBar();

        listContainer = (LinearLayout)findViewById(R.id.rank_list);
        // One inflater created from this activity is reused for every row.
        LayoutInflater inflater = LayoutInflater.from(this);
        RankResult data = loadRankData();
        // A null result, a null list or an empty list leaves the container with no rows; without
        // this guard the get calls below would throw.
        if (data == null || data.rankingList == null || data.rankingList.size() == 0) {
            return;
        }
        // Shows 20 entries, starting at an offset given by the day of the month
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // count is the rank shown to the user and starts at 1 whatever the day offset is, while i
        // is the index into the list.
        int count = 1;
        // DAY_OF_MONTH is 1 to 31, so i covers indices 1 to 20 on the 1st and 31 to 50 on the
        // 31st. For example, on the 10th the rows show the entries at indices 10 to 29, ranked 1
        // to 20. Index 0 and indices above 50 are never read, and a list with 50 or fewer entries
        // would make get throw IndexOutOfBoundsException.
        for (int i = day; i < day + 20; i++) {
            RankResult.RankItem item = data.rankingList.get(i);
            // With a null parent, the layout_ attributes on the row's root are not applied at
            // inflate time. addView below then gives the row the container's default LinearLayout
            // parameters.
            View itemView = inflater.inflate(R.layout.view_rank_item, null);
            TextView rankView = (TextView)itemView.findViewById(R.id.rank_num);
            ImageView avatar = (ImageView)itemView.findViewById(R.id.participate_avatar);
            TextView name = (TextView)itemView.findViewById(R.id.participate_name);
            TextView statusView = (TextView)itemView.findViewById(R.id.participate_status);
            TextView encourageTextView = (TextView)itemView.findViewById(R.id.proclaim);
            TextView unprocTextView = (TextView)itemView.findViewById(R.id.unproc);
            TextView earnedTextView = (TextView)itemView.findViewById(R.id.earned);
            LinearLayout goldContainer = (LinearLayout)itemView.findViewById(R.id.gold_container);
            TextView unitTextView = (TextView)itemView.findViewById(R.id.user_earned_unit);

            rankView.setText(count + "");
            // A null or empty avatar string goes straight to the bundled placeholder drawable
            // rather than a URL load, because TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(item.avatar)) {
                Glide.with(getApplicationContext())
                        .load(R.drawable.mrtx_bbq)
                        .apply(bitmapTransform(new CircleCrop()))
                        .into(avatar);
            } else {
                // Glide is given the application context, so the load is bound to the application
                // rather than to this activity's lifecycle. A failed URL load falls back to the
                // same placeholder, and both branches crop the image to a circle.
                Glide.with(getApplicationContext())
                        .load(item.avatar)
                        .error(R.drawable.mrtx_bbq)
                        .apply(bitmapTransform(new CircleCrop()))
                        .into(avatar);
            }
            // The same status text is set on every row.
            name.setText(item.nickName);
            statusView.setText("近期打卡");
            // The cast truncates toward zero, so a score of 64.5 would show as 64. The unit text
            // set below labels the number in days.
            earnedTextView.setText((int)item.score + "");
            // The unproc view is hidden on every row.
            unprocTextView.setVisibility(View.GONE);

            // The encourage label and the unit are fixed strings, so they do not change from row
            // to row.
            encourageTextView.setText("鼓励一下");
            unitTextView.setText("天");

            listContainer.addView(itemView);

            // The listener only shows a toast. It sends nothing and leaves the row unchanged, so
            // each tap shows another toast.
            encourageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "鼓励成功！", Toast.LENGTH_SHORT).show();
                }
            });

            // Advancing count with i keeps count equal to i minus day plus one. For example, on
            // the 10th, index 29 is shown as rank 20.
            count++;
        }
    }
}
