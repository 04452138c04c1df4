/*
 * Shows a full-width, bottom-anchored panel with the remaining refresh count for one task, whose
 * id arrives as the "task_id" extra. On create it starts a spinning loading icon and asks a
 * MissionRefreshPresenter to load progress; the refresh button asks the same presenter to refresh
 * that task. The presenter answers through the RefreshView callbacks: showRefreshed writes the
 * count, and onRefreshResult shows the message and closes the panel. The presenter is unsubscribed
 * when the activity is destroyed.
 */
package com.solberel.missionmanage;

import com.solberel.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberel.common.BaseActivity;

public class RefreshRemaningActivity extends BaseActivity implements RefreshView{
    private ImageView backButton;
    private ImageView loadingIcon;
    private TextView remainingText;
    private TextView refreshButton;
    private MissionRefreshPresenter presenter;
    private String taskId = "";

    /**
     * Puts the id under the "task_id" key that onCreate reads, and plays the slide-in animation
     * with no exit animation for the caller.
     */
    public static void start(Activity activity, String taskId){
        Intent intent = new Intent(activity, RefreshRemaningActivity.class);
        intent.putExtra("task_id", taskId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    public void finish() {
        // The slide-out animation is applied after super.finish so the panel leaves the way it
        // entered.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clearing the decor padding and using MATCH_PARENT width with WRAP_CONTENT height makes
        // the window span the screen width at the height of its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(R.layout.activity_refresh_remaining);

        // May be null if the activity was started without the extra; it is passed to the presenter
        // unchanged.
        taskId = getIntent().getStringExtra("task_id");

        remainingText = findViewById(R.id.remaining_refresh_count);
        backButton = findViewById(R.id.btn_back);
        loadingIcon = findViewById(R.id.loading_icon);
        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is read at click time; it is assigned later in onCreate, before any
                // click can be delivered.
                presenter.refreshTasks(taskId);
            }
        });


        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a steady speed instead of easing in and out.
        rotate.setInterpolator(linearInterpolator);
        loadingIcon.startAnimation(rotate);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created after all views are bound, because its callbacks write into them.
        presenter = new MissionRefreshPresenter(this);
        presenter.loadRefreshProgress(taskId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void showRefreshed(TaskRemainResponse response) {
        // String concatenation turns the numeric count into text.
        remainingText.setText("" + response.remainCount);
    }

    @Override
    public void onRefreshResult(CancelRefreshResponse response) {
        showMessage(response.msg);
        finish();
    }
}
