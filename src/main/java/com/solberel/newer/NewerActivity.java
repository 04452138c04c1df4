/*
 * Shows the newcomer task list and lets the user claim rewards. onCreate wires the buttons and
 * asks NewerPresenter to load tasks, and the presenter calls back showTasks, which rebuilds one
 * row per task. A claim tap goes through presenter.receiveAward to showAwardResult, which reloads
 * the list on success. The presenter is cancelled in onDestroy so that no callback reaches a
 * finished activity.
 */
package com.solberel.newer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.TipDialog;

import java.util.List;

public class NewerActivity extends BaseActivity implements NewerView {

    /**
     * Starts this screen from any activity without extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Created in onCreate; the claim listeners and onDestroy rely on it being set there.
     */
    private NewerPresenter presenter = null;
    private LinearLayout taskContainer = null;
    private ImageView helpButton = null;
    private TextView serviceButton = null;

    @Override
    public void showTasks(NewerTaskResponse response) {
        // Old rows are removed first so a reload, such as the one after a successful claim, does
        // not duplicate tasks.
        taskContainer.removeAllViews();
        // A null response means no body was parsed; a nonzero code shows the server message and
        // hides the list.
        if (response == null) {
            showToast("请求新手任务失败");
            return;
        } else if (response.code != 0) {
            showToast(response.msg);
            taskContainer.setVisibility(View.GONE);
            return;
        }

        List<NewerTaskResponse.NewerTask> tasks = response.tasks;
        // An empty or null list also counts as a failure, so the container becomes visible only
        // when there are entries.
        if (tasks == null || tasks.size() == 0) {
            showToast("请求新手任务失败");
            taskContainer.setVisibility(View.GONE);
            return;
        } else {
            taskContainer.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < tasks.size(); i++) {
            final NewerTaskResponse.NewerTask task = tasks.get(i);
            // Null entries are skipped, but numbering still uses i, so tasks [A, null, B] show as
            // 1 and 3.
            if (task == null) continue;
            // With a null parent, the row's root layout attributes are not applied, and addView
            // gives it the container's default params.
            View itemView = LayoutInflater.from(this).inflate(R.layout.include_newer_task_item, null);
            TextView txtNum = itemView.findViewById(R.id.txt_num);
            TextView txtHeadline = itemView.findViewById(R.id.title);
            TextView txtAward = itemView.findViewById(R.id.txt_award);
            TextView txtBtnMiss = itemView.findViewById(R.id.txt_btn_mission);
            TextView txtBtnReceive = itemView.findViewById(R.id.txt_btn_receive_reward);
            TextView txtAlreadyReceived = itemView.findViewById(R.id.txt_already_received);
            TextView txtOverdue = itemView.findViewById(R.id.txt_overdue);

            txtNum.setText((i + 1) + "");
            txtHeadline.setText(task.headline);
            // The float is concatenated with a plus sign and unit, so an award of 5 shows as
            // +5.0元.
            txtAward.setText("+" + task.award + "元");

            // Each known status shows exactly one of the four action views; any other status
            // leaves them as inflated from the layout.
            if (TextUtils.equals(task.status, "HAVE_COMPLETE")) {
                txtBtnMiss.setVisibility(View.GONE);
                txtBtnReceive.setVisibility(View.VISIBLE);
                txtAlreadyReceived.setVisibility(View.GONE);
                txtOverdue.setVisibility(View.GONE);
            } else if (TextUtils.equals(task.status, "HAVE_AWARD")) {
                txtBtnMiss.setVisibility(View.GONE);
                txtBtnReceive.setVisibility(View.GONE);
                txtAlreadyReceived.setVisibility(View.VISIBLE);
                txtOverdue.setVisibility(View.GONE);
            } else if (TextUtils.equals(task.status, "NOT_COMPLETE")) {
                txtBtnMiss.setVisibility(View.VISIBLE);
                txtBtnReceive.setVisibility(View.GONE);
                txtAlreadyReceived.setVisibility(View.GONE);
                txtOverdue.setVisibility(View.GONE);
            } else if (TextUtils.equals(task.status, "HAVE_EXCEED")) {
                txtBtnMiss.setVisibility(View.GONE);
                txtBtnReceive.setVisibility(View.GONE);
                txtAlreadyReceived.setVisibility(View.GONE);
                txtOverdue.setVisibility(View.VISIBLE);
            }
            // Tapping to do a task just closes this screen.
            txtBtnMiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            txtBtnReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // task is final per iteration, so each listener claims its own row's award id.
                    presenter.receiveAward(task.awardId);
                }
            });
            taskContainer.addView(itemView);
        }
    }

    // Opens the QQ group join page; returns false when no app can handle it
    public boolean openServiceQq(Activity activity) {
        // The intent has data but no action, so startActivity throws when nothing handles the URI,
        // and the catch turns that into false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_QQ_GROUP_KEY"));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newer);
        initTitleBar();

        serviceButton = (TextView) findViewById(R.id.txt_service);
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast is shown when the link cannot be opened.
                if (!openServiceQq(NewerActivity.this)) {
                    showToast("无法打开QQ群链接");
                }
            }
        });
        taskContainer = (LinearLayout) findViewById(R.id.task_container);
        helpButton = (ImageView) findViewById(R.id.img_help);
        // Help shows a fixed explanatory message in a TipDialog.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog(NewerActivity.this).showWithMessage("提示", "注册一周之内的新人有资格参加并领取任务，完成后请手动领取奖励。如注册一周内领取任务，但第八天才审核通过，则不算作完成任务的计数，请注意。");
            }
        });

        // The presenter is created after every view it updates has been found, then the first load
        // starts.
        presenter = new NewerPresenter(this);
        presenter.loadTasks();
    }

    @Override
    public void showAwardResult(AwardResultResponse response) {
        if (response == null) {
            showToast("领取奖励失败，请重试");
            return;
        } else if (response.code != 0) {
            showToast(response.msg);
            return;
        }
        // On success the list is reloaded so the claimed task's new status shows.
        showToast("领取奖励成功");
        presenter.loadTasks();
    }

    @Override
    protected void onDestroy() {
        // Clearing the presenter's subscriptions stops callbacks from touching views after the
        // activity is gone.
        super.onDestroy();
        presenter.unsubscribe();
    }
}
