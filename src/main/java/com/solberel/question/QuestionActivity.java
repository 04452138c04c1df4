/*
 * Runs a five-step, two-option quiz in which each question is answered by tapping one of two
 * shared answer views. The step counter chooses which question is shown and which option is
 * correct. A wrong tap highlights that option red and shows the right letter. A correct tap marks
 * that step's icon, loads the next texts and advances. The last step is multiple choice: once both
 * options are tapped, the answers are handed to the presenter, and its showResult call shows a
 * toast and closes the screen.
 */
package com.solberel.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberel.R;
import com.solberel.common.BaseActivity;

import rx.subscriptions.CompositeSubscription;

public class QuestionActivity extends BaseActivity implements TaskView {

    private TextView nickNameText; // 在APP里找不到新单了怎么办

    /**
     * Icons 1 to 5 stand one for each step and are set to the selected image once that step is
     * passed.
     */
    private ImageView optionIcon1 = null;
    private ImageView optionIcon2 = null;
    private ImageView optionIcon3 = null;
    private ImageView optionIcon4 = null;
    private ImageView optionIcon5 = null;
    /**
     * The same two answer views are reused for every question; only their text changes as step
     * advances.
     */
    private TextView answerOneText = null;
    private TextView answerTwoText = null;
    private TextView answerTipText = null;

    /**
     * Ranges from 1 to 5 and only ever increases, by one per correct tap; the correct option is A
     * at steps 1 and 3 and B at steps 2 and 4.
     */
    private int step = 1;

    private QuestionPresenter presenter = null;

    private CompositeSubscription disposable = new CompositeSubscription();

    /**
     * These flags are set only at step 5, one for each option as it is tapped there, and are never
     * cleared.
     */
    private boolean firstAnswerWrong = false;
    private boolean secondAnswerWrong = false;

    private void bindViews() {
        optionIcon1 = findViewById(R.id.undo_btn_1);
        optionIcon2 = findViewById(R.id.undo_btn_2);
        optionIcon3 = findViewById(R.id.undo_btn_3);
        optionIcon4 = findViewById(R.id.undo_btn_4);
        optionIcon5 = findViewById(R.id.undo_btn_5);
        answerOneText = findViewById(R.id.answer_one_text);
        answerTwoText = findViewById(R.id.answer_two_text);
        answerTipText = findViewById(R.id.answer_tip_text);

        nickNameText = findViewById(R.id.nick_name);
    }

    /**
     * A click handler resets both options to grey before calling this, so the red highlight is
     * reapplied here for every option already picked. For example, tapping A and then B at step 5
     * leaves both red.
     */
    private void refreshAnswerState() {
        if (firstAnswerWrong) {
            answerOneText.setBackgroundColor(Color.parseColor("#f44848"));
            answerOneText.setTextColor(Color.parseColor("#ffffff"));
        }

        if (secondAnswerWrong) {
            answerTwoText.setBackgroundColor(Color.parseColor("#f44848"));
            answerTwoText.setTextColor(Color.parseColor("#ffffff"));
        }

        // last question is multiple choice: both options must be picked
        if (firstAnswerWrong && secondAnswerWrong) {
            optionIcon5.setImageResource(R.drawable.radio_selected_img);

            // This is reached only after both options are picked, and any further tap at step 5
            // reaches it again.
            presenter.submitAnswers();
        }
    }

    /**
     * Needs only a Context; the activity keeps no extras, and every launch starts again at step 1.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, QuestionActivity.class));
    }

    @Override
    public void showResult(TaskResult result) {
        showToast("恭喜您完成答题！");
        finish();
    }

    @Override
    public void showToast(String err) {
        Toast.makeText(this, err, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question);

        initTitleBar();

        bindViews();

        // Option A is correct at steps 1 and 3; at steps 2 and 4 it is the wrong choice.
        answerOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap first clears the previous tip and highlight, so a red mark from an
                // earlier wrong try does not carry over to the next question.
                answerTipText.setVisibility(View.GONE);

                answerOneText.setBackgroundColor(Color.parseColor("#f2f2f2"));
                answerOneText.setTextColor(Color.parseColor("#ff666666"));
                answerTwoText.setBackgroundColor(Color.parseColor("#f2f2f2"));
                answerTwoText.setTextColor(Color.parseColor("#ff666666"));

                if (step == 1) {
                    optionIcon1.setImageResource(R.drawable.radio_selected_img);

                    answerOneText.setText("A 完成任务后，钱马上就到我的账户");
                    answerTwoText.setText("B 按照任务要求完成任务后，需要留下完成页面的截图作为完成任务的“凭证”，回到APP内提交这个截图。然后等待商家审核通过后钱就会到账。（绝大多数任务的审核时间最迟不会超过24小时。每个任务的任务详情页面会有该任务的平均审核时间。）");

                    step++;
                } else if (step == 2) {
                    // A wrong tap leaves step unchanged, so the same question stays on screen
                    // until B is chosen.
                    answerOneText.setBackgroundColor(Color.parseColor("#f44848"));
                    answerOneText.setTextColor(Color.parseColor("#ffffff"));

                    answerTipText.setText("正确答案：B");
                    answerTipText.setVisibility(View.VISIBLE);
                } else if (step == 3) {
                    optionIcon3.setImageResource(R.drawable.radio_selected_img);

                    answerOneText.setText("A 做单提交后马上给悬赏主发消息要求审核");
                    answerTwoText.setText("B 做单提交后不着急，参考要求设定的审核时间，审核时间内悬赏主自己会审核，超过时间系统会自动审核通过");

                    step++;
                } else if (step == 4) {
                    answerOneText.setBackgroundColor(Color.parseColor("#f44848"));
                    answerOneText.setTextColor(Color.parseColor("#ffffff"));

                    answerTipText.setText("正确答案：B");
                    answerTipText.setVisibility(View.VISIBLE);
                } else if (step == 5) {
                    // At step 5 a tap only records the choice; reaching the end needs both options
                    // to be picked.
                    firstAnswerWrong = true;

                    refreshAnswerState();
                }
            }
        });

        // Option B is correct at steps 2 and 4 and wrong at steps 1 and 3.
        answerTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerTipText.setVisibility(View.GONE);

                answerOneText.setBackgroundColor(Color.parseColor("#f2f2f2"));
                answerOneText.setTextColor(Color.parseColor("#ff666666"));
                answerTwoText.setBackgroundColor(Color.parseColor("#f2f2f2"));
                answerTwoText.setTextColor(Color.parseColor("#ff666666"));

                if (step == 1) {
                    answerTwoText.setBackgroundColor(Color.parseColor("#f44848"));
                    answerTwoText.setTextColor(Color.parseColor("#ffffff"));

                    answerTipText.setText("正确答案：A");
                    answerTipText.setVisibility(View.VISIBLE);
                } else if (step == 2) {
                    optionIcon2.setImageResource(R.drawable.radio_selected_img);

                    answerOneText.setText("A 做任务需要先报名，再按需求做对应的任务");
                    answerTwoText.setText("B 先做任务再报名，报名超时了也不用管");

                    step++;
                } else if (step == 3) {
                    answerTwoText.setBackgroundColor(Color.parseColor("#f44848"));
                    answerTwoText.setTextColor(Color.parseColor("#ffffff"));

                    answerTipText.setText("正确答案：A");
                    answerTipText.setVisibility(View.VISIBLE);
                } else if (step == 4) {
                    // The heading is changed only here, because the final question is the only
                    // multiple-choice one.
                    nickNameText.setText("在APP里找不到新单了怎么办？(多选)");

                    optionIcon4.setImageResource(R.drawable.radio_selected_img);

                    answerOneText.setText("A 点击关注直接抄大佬做单的作业，海量小单新单每天都有大量新单");
                    answerTwoText.setText("B 不爱做小单的话也不要卸载每隔一段时间回到APP，会出新的下载任务");

                    step++;
                } else if (step == 5) {
                    secondAnswerWrong = true;

                    refreshAnswerState();
                }
            }
        });

        // The presenter is created after the listeners are attached; this still works because only
        // step 5, which needs four earlier taps, uses it.
        presenter = new QuestionPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Nulling the subscription after unsubscribing keeps the check from acting on it a second
        // time.
        if (disposable != null && ! disposable.isUnsubscribed()) {
            disposable.unsubscribe();
            disposable = null;
        }

        // detach view
        presenter.detachView();

        // The presenter is detached before super.onDestroy() so it stops reaching this view once
        // the view is destroyed.
        super.onDestroy();
    }

}
