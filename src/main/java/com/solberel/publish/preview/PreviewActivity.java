/*
 * Shows a read-only preview of a TaskInfo passed in the intent and lets the user publish it or go
 * back. start and startForResult store the body under "publish_body" and a mode under
 * "priview_mode". onCreate reads both, wires the views and buttons, fills the header counters,
 * then calls bindData to render prices, badges, the open-type section and one row per step.
 * Publishing goes through PreviewPresenter.commit, which calls back onPublishSuccess or
 * onBalanceInsufficient. The two exits that finish with RESULT_OK carry "preview_result" 1 (submit
 * button) or 2 (published).
 */
package com.solberel.publish.preview;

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
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.TipDialog;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.common.member.UserPrefs;
import com.solberel.publish.ConfirmDialog;
import com.solberel.publish.TaskInfo;
import com.solberel.util.NetworkUtils;
import com.solberel.util.SafeClickListener;

import java.math.BigDecimal;
import java.util.List;

public class PreviewActivity extends BaseActivity implements PreviewView {
    private TextView titleText = null;  // 标题
    private TextView nameText = null;   // 分类
    private TextView subtitleText = null;   // 副标题
    private TextView rewardText = null; // 用户收益
    private TextView bonusText = null;  // 悬赏金
    private ImageView coverImage = null;
    private ImageView typeAView = null;
    private TextView typeBView = null;
    private TextView timeText = null;   // 任务说明
    private LinearLayout singleLayout = null;
    private LinearLayout multiLayout = null;
    private TextView submitButton = null;
    private TextView publishButton = null;
    private TextView idText = null;
    private TextView remainText = null;
    private TextView frequencyText = null;
    private TextView reviewText = null;
    private TextView singleDetailText = null;
    private TextView multiDetailText = null;
    private TextView multiNameText = null;
    private LinearLayout itemContainer = null;

    private PreviewPresenter presenter = null;
    private TaskInfo publishBody;
    /**
     * Overwritten in onCreate by the intent extra, which defaults to 2 when absent.
     */
    private int previewMode = 1;
    private ImageView avatarImage = null;
    private LinearLayout previewHintLayout = null;
    private ImageView ruleButton = null;
    private TextView extraText = null;

    /**
     * Row for a "desp" step; the image is hidden when stepUrl is empty and loaded by Glide
     * otherwise.
     */
    private View createDescView(int index, TaskInfo.TaskStep step) {
        View descView = LayoutInflater.from(this).inflate(R.layout.reward_desc_preview_item, null);
        TextView indexText = (TextView) descView.findViewById(R.id.index);
        ImageView imageView = (ImageView) descView.findViewById(R.id.image);
        TextView textView = (TextView) descView.findViewById(R.id.text);

        indexText.setText(index + "");
        textView.setText(step.stepContent);

        if (TextUtils.isEmpty(step.stepUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(step.stepUrl).into(imageView);
        }
        return descView;
    }

    private View createCollectView(int index, TaskInfo.TaskStep step) {
        View descView = LayoutInflater.from(this).inflate(R.layout.reward_collect_preview_item, null);
        TextView indexText = (TextView) descView.findViewById(R.id.index);
        ImageView imageView = (ImageView) descView.findViewById(R.id.image);
        TextView textView = (TextView) descView.findViewById(R.id.text);

        if (TextUtils.isEmpty(step.stepUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(step.stepUrl).into(imageView);
        }

        indexText.setText(index + "");
        textView.setText(step.stepContent);
        return descView;
    }

    /**
     * Row for a "verify" step: text only, disabled and not focusable, so the preview cannot be
     * edited.
     */
    private View createVerifyView(int index, TaskInfo.TaskStep step) {
        View descView = LayoutInflater.from(this).inflate(R.layout.reward_verify_preview_item, null);
        TextView indexText = (TextView) descView.findViewById(R.id.index);
        TextView textView = (TextView) descView.findViewById(R.id.text);

        indexText.setText(index + "");
        textView.setText(step.stepContent);

        textView.setEnabled(false);
        textView.setFocusable(false);
        return descView;
    }

    private void bindData() {
        titleText.setText(publishBody.taskTitle);
        nameText.setText(publishBody.taskType);
        subtitleText.setText(publishBody.taskName);

        // Users are shown 90% of the per-task price, rounded half-up to two places: a price of 2
        // gives 1.8 as a double, shown as "+1.80". setScale is needed because BigDecimal(double)
        // keeps the full binary expansion.
        BigDecimal userReward = new BigDecimal(publishBody.taskPerPrice * 0.9);
        rewardText.setText("+" + userReward.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        bonusText.setText("+" + publishBody.taskPerPrice);

        String url = UserPrefs.getInstance(this).getAvatar();
        Glide.with(this).load(url)
                .error(R.drawable.avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(coverImage);

        // A security fund of 1 shows the image badge; 0 and every other value show the text badge.
        if (UserPrefs.getInstance(this).getSecurityFund() == 0) {
            typeAView.setVisibility(View.GONE);
            typeBView.setVisibility(View.VISIBLE);
        } else if (UserPrefs.getInstance(this).getSecurityFund() == 1) {
            typeAView.setVisibility(View.VISIBLE);
            typeBView.setVisibility(View.GONE);
        } else {
            typeAView.setVisibility(View.GONE);
            typeBView.setVisibility(View.VISIBLE);
        }

        timeText.setText(publishBody.taskExplain);
        // openType 2 shows the multi layout with openUrl loaded as an image; 1 shows the single
        // layout and sets openUrl as text on multiNameText; 0 hides both; any other value leaves
        // the inflated visibility.
        if (publishBody.openType == 2) {
            extraText.setVisibility(View.VISIBLE);
            multiLayout.setVisibility(View.VISIBLE);
            singleLayout.setVisibility(View.GONE);
            Glide.with(this).load(publishBody.openUrl).into(avatarImage);
            multiDetailText.setText(publishBody.openDesc);
        } else if (publishBody.openType == 1) {
            extraText.setVisibility(View.VISIBLE);
            multiLayout.setVisibility(View.GONE);
            singleLayout.setVisibility(View.VISIBLE);
            singleDetailText.setText(publishBody.openDesc);
            multiNameText.setText(publishBody.openUrl);
        } else if (publishBody.openType == 0) {
            extraText.setVisibility(View.GONE);
            multiLayout.setVisibility(View.GONE);
            singleLayout.setVisibility(View.GONE);
        }

        List<TaskInfo.TaskStep> items = publishBody.steps;
        // Rows are rebuilt only for a non-empty list and numbered by list position, so unknown
        // types are skipped but still use a number: steps [desp, other, verify] give rows 1 and 3.
        if (items != null && items.size() != 0) {
            itemContainer.removeAllViews();
            for(int i = 0; i < items.size(); i++) {
                TaskInfo.TaskStep item = items.get(i);
                if (TextUtils.equals(item.type, "desp")) {
                    View view = createDescView(i + 1, item);
                    itemContainer.addView(view);
                } else if (TextUtils.equals(item.type, "collect")) {
                    View view = createCollectView(i + 1, item);
                    itemContainer.addView(view);
                } else if (TextUtils.equals(item.type, "verify")) {
                    View view = createVerifyView(i + 1, item);
                    itemContainer.addView(view);
                }
            }
        }
    }

    public static void start(Activity activity, TaskInfo publishBody, int previewMode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("publish_body", publishBody);
        intent.putExtra("priview_mode", previewMode);

        activity.startActivity(intent);
    }

    /**
     * Always uses mode 1, so the preview hint is shown.
     */
    public static void startForResult(Activity activity, int requestCode, TaskInfo publishBody) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("publish_body", publishBody);
        intent.putExtra("priview_mode", 1);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPublishSuccess() {
        showToast("发布成功，请等待后台审核通过");
        Intent intent = new Intent();
        // Result 2 marks a completed publish, as opposed to 1 from the submit button.
        intent.putExtra("preview_result", 2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bounty_mission_publish_preview);
        initTitleBar();

        ruleButton = (ImageView) findViewById(R.id.rule);
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog dialog = new TipDialog(PreviewActivity.this);
                dialog.showWithMessage("提示", "发布悬赏的商家需要遵守用户协议，悬赏需要合法合规合理，严禁发布涉及黄、赌、毒、诈骗等内容的违法悬赏。违规内容平台有权做出不限于下架任务、冻结账号乃至移交公安机关的处罚。");
            }
        });

        publishBody = (TaskInfo) getIntent().getSerializableExtra("publish_body");
        // Without the extra, mode 2 hides the preview hint below.
        previewMode = getIntent().getIntExtra("priview_mode", 2);

        extraText = (TextView) findViewById(R.id.extra);

        presenter = new PreviewPresenter(this, this);
        submitButton = (TextView) findViewById(R.id.submit_button);
        publishButton = (TextView) findViewById(R.id.publish_button);
        previewHintLayout = (LinearLayout) findViewById(R.id.preview_hint_layout);

        singleDetailText = (TextView) findViewById(R.id.detail);
        multiDetailText = (TextView) findViewById(R.id.detail22);
        multiNameText = (TextView) findViewById(R.id.detail11);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("preview_result", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        publishButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Offline taps only toast and return, so no request or loading dialog starts.
                if (!NetworkUtils.isNetworkAvailable(PreviewActivity.this)) {
                    Toast.makeText(PreviewActivity.this, "无网络连接，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.commit(publishBody);
            }
        });

        titleText = (TextView) findViewById(R.id.title);
        nameText = (TextView) findViewById(R.id.name);
        subtitleText = (TextView) findViewById(R.id.name2);
        idText = (TextView) findViewById(R.id.id);
        rewardText = (TextView) findViewById(R.id.per_reward);
        bonusText = (TextView) findViewById(R.id.bonus);
        coverImage = (ImageView) findViewById(R.id.cover);
        typeAView = (ImageView) findViewById(R.id.type_a);
        typeBView = (TextView) findViewById(R.id.type_b);
        timeText = (TextView) findViewById(R.id.time);
        singleLayout = (LinearLayout) findViewById(R.id.single_layout);
        multiLayout = (LinearLayout) findViewById(R.id.multi_layout);
        TextView articleText = (TextView) findViewById(R.id.ariticl);
        remainText = (TextView) findViewById(R.id.remain);
        frequencyText = (TextView) findViewById(R.id.frequency);
        reviewText = (TextView) findViewById(R.id.review);

        remainText.setText("剩余" + publishBody.taskTotalNum + "人");
        reviewText.setText(publishBody.verifyLimit + "小时内审核");
        // isRepeat 1 means once per 24 hours; any other value means once per person.
        if (publishBody.isRepeat == 1) {
            frequencyText.setText("1次/24小时");
        } else {
            frequencyText.setText("每人一次");
        }

        String taskUserId = publishBody.taskUserId + "";
        if (!TextUtils.isEmpty(taskUserId)) {
            idText.setText("ID" + taskUserId);
        }

        // Mode 1 shows the hint and mode 2 hides it; other values keep the layout's default.
        if (previewMode == 1) {
            previewHintLayout.setVisibility(View.VISIBLE);
        } else if (previewMode == 2) {
            previewHintLayout.setVisibility(View.GONE);
        }

        // Called last because it uses views found above.
        bindData();
    }

    @Override
    public void onBalanceInsufficient() {
        // The balance is rounded half-up to two places for the message, e.g. 3.456 shows as
        // "3.46".
        double balance = UserPrefs.getInstance(this).getTaskBalance();
        BigDecimal money = new BigDecimal(balance);// 显示发布余额
        money = money.setScale(2, BigDecimal.ROUND_HALF_UP);

        new ConfirmDialog(this).showMessage("您的发布余额仅剩" + money.toString() + "元，无法支付本次费用", new TitleConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // Confirm opens ChargeActivity for a result with request code 31; cancel does
                // nothing.
                ChargeActivity.startForResult(PreviewActivity.this, 31);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending commit so its callbacks do not reach this finished activity.
        presenter.unsubscribe();
    }
}
