/*
 * Lists the day's challenges fetched by ChallengePresenter, and lets each row accept a challenge
 * or claim its reward. Every successful accept or claim reloads the whole list, so a row's button
 * follows the server's latest status instead of being changed locally. The adapter reads the
 * shared items list, which each load refills in place.
 */
package com.solberel.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily challenges, game ones then task ones: accept a challenge, follow its progress, and claim
 * the reward once it is complete (status 0 not accepted, 1 accepted, 2 rewarded).
 */
public class ChallengeActivity extends BaseActivity implements IChallengeView {
    private final List<ChallengeListResult.ChallengeItem> items = new ArrayList<>();
    private ChallengePresenter presenter;
    private ChallengeAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChallengeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        initTitleBar();
        adapter = new ChallengeAdapter();
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        presenter = new ChallengePresenter(this);
        // The first load; later reloads come from showResult.
        presenter.getChallengeList();
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its work before the activity is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onGetChallengeList(ChallengeListResult result) {
        if (result == null || result.code != 0) {
            // A null result means the request failed and shows a fixed message, while a nonzero
            // code shows the server's msg; in both cases the old rows stay on screen.
            showToast(result == null ? "获取挑战失败，请重试" : result.msg);
            return;
        }
        items.clear();
        // Game challenges come first, then task challenges, each in the order the server sent
        // them.
        items.addAll(result.gameChallengeItems);
        items.addAll(result.taskChallengeItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAcceptChallengeResult(GetChallengeResult result) {
        // A null result shows the generic failure text, and a nonzero code shows the server's msg.
        showResult(result == null ? null : result.msg, result != null && result.code == 0, "已接受挑战");
    }

    @Override
    public void onGetChallengeRewardResult(GetChallengeRewardResult result) {
        showResult(result == null ? null : result.msg, result != null && result.code == 0, "奖励已领取");
    }

    private void showResult(String msg, boolean ok, String okText) {
        // On success the list reloads so the row shows its new status; on failure the rows stay as
        // they were.
        showToast(ok ? okText : (msg == null ? "操作失败，请重试" : msg));
        if (ok) {
            presenter.getChallengeList();
        }
    }

    @Override
    public void showErrTip(String errMsg) {
        showToast(errMsg);
    }

    private class ChallengeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChallengeActivity.this).inflate(R.layout.item_challenge, parent, false);
            }
            final ChallengeListResult.ChallengeItem item = items.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.headline);
            ((TextView) convertView.findViewById(R.id.content)).setText(item.completeNum + "/" + item.taskNum);
            TextView action = convertView.findViewById(R.id.confirm_btn);
            // A reused row can still carry an earlier item's listener, so it is cleared before
            // this item's status decides whether a new one is set.
            action.setOnClickListener(null);
            if (item.status == 0) {
                action.setText("接受挑战");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.acceptChallenge(item.id);
                    }
                });
            } else if (item.status == 1 && item.completeNum >= item.taskNum) {
                // Status 1 with completeNum at least taskNum, such as 5/5, offers the reward; 3/5
                // falls through to the in-progress text.
                action.setText("领取奖励");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.getReward(item.id);
                    }
                });
            } else {
                // Status 1 here means the challenge is not yet complete; any other status, 2
                // included, shows the claimed text and gets no listener.
                action.setText(item.status == 1 ? "进行中" : "已领取");
            }
            return convertView;
        }
    }
}
