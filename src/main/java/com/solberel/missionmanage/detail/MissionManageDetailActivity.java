/*
 * Shows one published task to its owner and lets the owner manage it. onCreate binds every view,
 * wires the buttons and asks TaskDetailPresenter to load the task whose id arrived in the
 * "task_id" extra. The presenter is built with this activity as its TaskDetailView, and showDetail
 * fills the header, proof section and step list, then switches the panels by task status. Pause,
 * recover, stop and delete go through the presenter, and the deleted, stopped, recovered and
 * paused callbacks each reload the detail so the screen redraws from fresh data. Edit and recharge
 * open other screens with request codes 11 and 12, and the detail field holds the last loaded task
 * for the click handlers.
 */
package com.solberel.missionmanage.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.upload.OssUploader;
import com.solberel.detail.ImageDialog;
import com.solberel.detail.TaskDetail;
import com.solberel.missionmanage.DeleteResponse;
import com.solberel.missionmanage.MissionAddAmountActivity;
import com.solberel.missionmanage.PauseResponse;
import com.solberel.missionmanage.RecoverTaskResponse;
import com.solberel.missionmanage.modify.MissionModifyActivity;
import com.solberel.util.ImageSaver;
import com.solberel.util.SafeClickListener;
import com.solberel.util.StringUtils;
import com.solberel.verify.manage.VerifyManageActivity;
import com.solberel.verify.manage.VerifyStatus;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class MissionManageDetailActivity extends BaseActivity implements TaskDetailView {
    private TextView title = null;
    private TextView summaryText = null;
    private TextView detailText = null;
    private TextView priceText = null;  // 价格
    private TextView rewardText = null; // 奖励
    private ImageView coverImage = null;    // 封面图
    private ImageView statusIcon = null;
    private TextView statusBadge = null;
    private TextView codeText = null; // 口令
    /* 任务证明 */
    private LinearLayout linkLayout = null;
    private LinearLayout qrLayout = null;
    /**
     * Created in onCreate with this activity as both context and view, used by every click handler
     * and callback, and released with unsubscribe in onDestroy.
     */
    private TaskDetailPresenter presenter = null;
    /**
     * Read from the "task_id" extra in onCreate and passed unchanged to every presenter call and
     * every screen this activity opens.
     */
    private String taskId = "";
    /**
     * Hidden by showDetail and shown again by onDetailError.
     */
    private RelativeLayout loadingLayout = null;
    private TextView previewButton = null;
    private TextView completedText = null;  // 脚标：已完成多少人
    private TextView remainingText = null;  // 脚标：剩余多少人
    private TextView frequencyText = null;  // 脚标：完成频率
    private TextView auditTimeText = null;  // 脚标：审核时间
    private TextView linkLabelText = null;  // 任务链接描述
    private TextView linkText = null;   // 任务链接
    private TextView qrLabelText = null;    // 二维码描述
    private ImageView qrImage = null;   // 二维码
    /**
     * Emptied and refilled with one inflated row per known step type on every showDetail call.
     */
    private LinearLayout stepContainer = null;
    private RelativeLayout pendingLayout = null;
    /**
     * Stored at the top of showDetail, before the null-task check, and read later by the recharge,
     * scan-QR and save-QR click handlers.
     */
    private TaskDetail detail = null;   // 任务详情
    private TextView verifyButton = null;
    /* 任务链接 */
    private TextView copyLinkButton = null;
    private TextView openLinkButton = null;
    /* 二维码 */
    private TextView scanButton = null;
    private TextView saveQrButton = null;
    /* 操作 */
    private RelativeLayout operationLayout = null;
    private TextView stopButton = null;
    private TextView editButton = null;
    private TextView pauseButton = null;
    private TextView recoverButton = null;
    private LinearLayout rejectedLayout = null;
    private LinearLayout pendingAuditLayout = null;
    private RelativeLayout endedLayout = null;    // 结束任务
    private TextView endTaskButton = null;      // 结束任务按钮
    private TextView statusText = null; // 任务状态，暂停 或 进行中
    private LinearLayout closedLayout = null;
    private TextView deleteButton = null;
    private TextView modifyButton = null;
    private CardView auditCard = null;
    private CardView progressCard = null;
    private CardView reviewCard= null;
    private TextView auditReasonText = null;    // 审核原因
    private TextView rechargeButton = null; // 充值
    private TextView reportButton = null;
    private TextView proofLabel = null;
    private CardView endReasonCard = null;  // 结束原因卡片
    private TextView endReasonText = null;  // 结束原因
    private TextView idText = null;
    private TextView numberText = null;
    private ImageView membershipIcon = null;// 会员标识

    /**
     * 复制到剪贴板
     *
     * @param text
     * @param context
     */
    private void copyToClipboard(String text, Context context) {
        // Takes the clipboard service from the given context and replaces the current primary clip
        // with a plain-text clip, then confirms with a toast.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(data);
        showToast("复制成功");
    }

    // 说明
    private View createDescriptionItem(TaskDetail.TaskStep step) {
        // Builds one read-only row for a "desp" step: title, content and an optional image that
        // saves itself when tapped.
        View globalView = LayoutInflater.from(this).inflate(R.layout.verify_step_item, null);

        TextView titleText = (TextView) globalView.findViewById(R.id.verify_step_title);
        ImageView image = (ImageView) globalView.findViewById(R.id.verify_step_image);
        TextView descText = (TextView) globalView.findViewById(R.id.verify_step_desc);
        // Appending "" turns a null title into the text "null" rather than passing null to
        // setText.
        titleText.setText(step.stepTitle + "");
        descText.setText(step.stepContent);
        Glide.with(this).load(step.stepUrl).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable is cast to BitmapDrawable; a null drawable means Glide has not yet
                // delivered the image, so the tap only shows a hint.
                BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
                if (drawable == null) {
                    Toast.makeText(MissionManageDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The step URL is handed to OssUploader's identity call before the bitmap is saved
                // under that same URL through ImageSaver.
                OssUploader.getInstance(MissionManageDetailActivity.this).identity(step.stepUrl);
                ImageSaver.save(MissionManageDetailActivity.this, step.stepUrl.toString(), drawable.getBitmap());
            }
        });
        // An empty URL hides the image entirely; otherwise a second Glide request on the same
        // ImageView takes over from the earlier one and adds an error drawable if the load fails.
        if (TextUtils.isEmpty(step.stepUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);

            RequestBuilder<Drawable> builder = Glide.with(this)
                .load(step.stepUrl)
                .error(R.drawable.ic_pic_loading);
            builder
                .into(image);
        }
        return globalView;
    }

    // 收集
    private View createCollectItem(TaskDetail.TaskStep step) {
        // Builds a row for a "collect" step; unlike the description row, the image stays visible
        // even when the step has no URL.
        View globalView = LayoutInflater.from(this).inflate(R.layout.verify_step_item_collect, null);

        TextView titleText = (TextView) globalView.findViewById(R.id.verify_step_title);
        ImageView image = (ImageView) globalView.findViewById(R.id.verify_step_image);
        TextView descText = (TextView) globalView.findViewById(R.id.verify_step_desc);
        RelativeLayout uploadLayout = (RelativeLayout) globalView.findViewById(R.id.upload_text_layout);
        titleText.setText(step.stepTitle + "");
        descText.setText(step.stepContent);

        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
                if (drawable == null) {
                    Toast.makeText(MissionManageDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                OssUploader.getInstance(MissionManageDetailActivity.this).identity(step.stepUrl);
                ImageSaver.save(MissionManageDetailActivity.this, step.stepUrl.toString(), drawable.getBitmap());
            }
        });

        Glide.with(this)
                .load(step.stepUrl)
                .into(image);
        return globalView;
    }

    // 验证
    private View createVerifyItem(TaskDetail.TaskStep step) {
        // Builds a text-only row for a "verify" step, with no image and no tap handling.
        View globalView = LayoutInflater.from(this).
                inflate(R.layout.verify_step_item_verify, null);

        TextView titleText = (TextView) globalView.findViewById(R.id.verify_step_title);
        TextView descText = (TextView) globalView.findViewById(R.id.verify_step_desc);
        // Disabled so the step content is shown but cannot be interacted with on this owner-side
        // screen.
        descText.setEnabled(false);
        titleText.setText(step.stepTitle + "");
        descText.setText(step.stepContent);
        return globalView;
    }

    /**
     * Launcher for this screen; the "task_id" key written here is the one onCreate reads back.
     */
    public static void start(Activity activity, String taskId) {
        Intent intent = new Intent(activity, MissionManageDetailActivity.class);
        intent.putExtra("task_id", taskId);
        activity.startActivity(intent);
    }

    @Override
    public void onTaskDeleted(DeleteResponse deleteResponse) {
        // Reloads first so the status panels reflect the deletion, then shows TaskDialog whatever
        // the response contains.
        presenter.loadDetail(taskId);
        new TaskDialog(this).show();
    }

    @Override
    public void onTaskStopped(StopTaskResponse stopTaskResponse) {
        // The detail is reloaded for any stop response, but the dialog appears only when the
        // response code is 0.
        presenter.loadDetail(taskId);
        if (stopTaskResponse.code == 0) {
            new TaskDialog(this).show();
        }
    }

    @Override
    public void onTaskStopFailed(StopTaskResponse stopTaskResponse) {
        // Shows the server message in a ConfirmDialog with no callback, so the dialog only
        // informs.
        new ConfirmDialog(this).showWithCallback(stopTaskResponse.message, null);
    }

    @Override
    public void onTaskRecovered(RecoverTaskResponse recoverTaskResponse) {
        presenter.loadDetail(taskId);
    }

    @Override
    public void onTaskPaused(PauseResponse pauseResponse) {
        presenter.loadDetail(taskId);
    }

    @Override
    public void onDetailError(String msg) {
        // Shows the loading overlay again instead of any partial content; msg is not displayed.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail(TaskDetail taskDetail) {
        this.detail = taskDetail;
        // Hidden before the null check, so a failed load with a missing task still clears the
        // overlay and leaves only the toast.
        loadingLayout.setVisibility(View.GONE);
        TaskDetail.MissionInfo info = taskDetail.task;

        if (info == null) {
            showToast("获取任务信息失败，请重试");
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        title.setText(info.taskTitle);  // 标题
        summaryText.setText(info.taskName);    // 摘要
        detailText.setText(info.taskType); // 任务描述
        // The displayed price is 90% of taskPerPrice, rounded half up to two places; for example a
        // per-task price of 2 gives 1.8 and is shown as "+1.80".
        priceText.setText("+"+new BigDecimal(info.taskPerPrice * 0.9).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // The reward line shows the raw per-task price, so for a price of 2 the two lines read
        // "+1.80" and "+2" or "+2.0", depending on the field's numeric type.
        rewardText.setText("+" + info.taskPerPrice);
        // With no avatar a bundled placeholder is loaded; either way the image is cropped to a
        // circle by the same CircleCrop transform.
        if (TextUtils.isEmpty(info.avatar)) {
            RequestBuilder<Drawable> request = Glide.with(this)
                .load(R.drawable.no_image);
            RequestOptions opt = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
            request.apply(opt)
                .into(coverImage);
        } else {
            RequestBuilder<Drawable> request = Glide.with(this)
                .load(info.avatar);
            RequestOptions opt = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
            request.apply(opt)
                .into(coverImage);
        }
        // 会员标注
        if (info.memStatus == 1) {
            if (TextUtils.equals("白银会员", info.memName))
                {
                    membershipIcon.setVisibility(View.VISIBLE);
                    membershipIcon.setImageResource(R.drawable.new_iconvipones);
                }
            else if (TextUtils.equals("白金会员", info.memName))
                {
                    membershipIcon.setVisibility(View.VISIBLE);
                    membershipIcon.setImageResource(R.drawable.new_iconvipes);
                }
            else if (TextUtils.equals("钻石会员", info.memName))
                {
                    membershipIcon.setVisibility(View.VISIBLE);
                    membershipIcon.setImageResource(R.drawable.mission_zuanshi);
                }
            else
                {
                    membershipIcon.setVisibility(View.GONE);
                }
        } else {
            membershipIcon.setVisibility(View.GONE);
        }

        // A securityFund of 1 shows the icon and hides the badge; 0 and every other value show the
        // badge instead.
        if (info.securityFund == 0) {
            statusIcon.setVisibility(View.GONE);
            statusBadge.setVisibility(View.VISIBLE);
        } else if (info.securityFund == 1) {
            statusIcon.setVisibility(View.VISIBLE);
            statusBadge.setVisibility(View.GONE);
        } else {
            statusIcon.setVisibility(View.GONE);
            statusBadge.setVisibility(View.VISIBLE);
        }
        completedText.setText(info.verifyNum + "人已赚");   // 脚标：已完成多少人
        auditTimeText.setText(info.verifyLimit + "小时内审核");    // 脚标：审核时间
        // Remaining places are total minus received; for example 100 total and 30 received shows
        // "剩余70人".
        remainingText.setText("剩余" + (info.taskTotalNum - info.receivedNum) + "人");  // 脚标：剩余多少人
        // 口令
        if (StringUtils.isEmpty(info.taskExplain)) {
            codeText.setText("无");
        } else {
            codeText.setText(info.taskExplain);
        }
        // Concatenating with "" always yields a non-empty string, so the ID label is written on
        // every load.
        if (!TextUtils.isEmpty("" + info.taskUserId)) {
            idText.setText("ID" + info.taskUserId);
        }
        // Only isRepeat equal to 1 means repeatable once every 24 hours; every other value shows
        // once per person.
        if (info.isRepeat == 1) {  // 完成频率
            frequencyText.setText("1次/24小时");
        } else {
            frequencyText.setText("每人一次");
        }
        if (!TextUtils.isEmpty(info.id)){
            // Shows the id from index 13 onward; for a 20-character id the last 7 characters
            // appear after the label.
            numberText.setText("任务编号 "+info.id.substring(13));
        }

        // 任务证明
        if (info.openType == 2) {  // 二维码
            proofLabel.setVisibility(View.VISIBLE);
            qrLayout.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.GONE);
            qrLabelText.setText(info.openDesc);
            Glide.with(this)
                .load(info.openUrl)
                .into(qrImage);
            // Tapping the QR image saves the bitmap already on screen, keyed by openUrl, without
            // reloading it from the network.
            qrImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BitmapDrawable drawable = (BitmapDrawable) qrImage.getDrawable();
                    if (drawable == null) {
                        Toast.makeText(MissionManageDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImageSaver.save(MissionManageDetailActivity.this, info.openUrl, drawable.getBitmap());
                }
            });
        } else if (info.openType == 1) {    // 网页链接
            proofLabel.setVisibility(View.VISIBLE);
            qrLayout.setVisibility(View.GONE);
            linkLayout.setVisibility(View.VISIBLE);
            linkLabelText.setText(info.openDesc);
            linkText.setText(info.openUrl);
        } else if (info.openType == 0) {    // 无证明
            proofLabel.setVisibility(View.GONE);
            qrLayout.setVisibility(View.GONE);
            linkLayout.setVisibility(View.GONE);
        }

        stepContainer.removeAllViews(); // 移除所有步骤
        List<TaskDetail.TaskStep> stepList = taskDetail.steps;
        // Types other than "desp", "collect" and "verify" add no row, and a missing or empty list
        // returns before the status switch below.
        if (stepList == null || stepList.size() == 0) { // 没有步骤时不更新状态区域
            return;
        }
        for (int i = 0; i < stepList.size(); i++) {
            TaskDetail.TaskStep step = stepList.get(i);
            if (TextUtils.equals(step.type, "desp")) { // 说明
                View view = createDescriptionItem(step);
                stepContainer.addView(view);
            } else if (TextUtils.equals(step.type, "collect")) { // 收集
                View view = createCollectItem(step);
                stepContainer.addView(view);
            } else if (TextUtils.equals(step.type, "verify")) { // 验证
                View view = createVerifyItem(step);
                stepContainer.addView(view);
            }
        }

        // Each status branch sets most panels explicitly because the same views are reused across
        // reloads. A view a branch does not touch, such as the delete and modify buttons outside
        // status 1, keeps its earlier visibility.
        if (taskDetail.taskStatus == 0) {
            // Status 0 shows only the pending panel and hides every action and card.
            pendingLayout.setVisibility(View.VISIBLE);
            verifyButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            rejectedLayout.setVisibility(View.GONE);
            pendingAuditLayout.setVisibility(View.GONE);
            closedLayout.setVisibility(View.GONE);
            auditCard.setVisibility(View.GONE);
            progressCard.setVisibility(View.GONE);
            reviewCard.setVisibility(View.GONE);
            endedLayout.setVisibility(View.GONE);
            endReasonCard.setVisibility(View.GONE);
        } else if (taskDetail.taskStatus == 1) {
            // Status 1 shows the audit panels, fills the audit reason when present and is the only
            // branch that shows delete and modify.
            pendingLayout.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            rejectedLayout.setVisibility(View.GONE);
            pendingAuditLayout.setVisibility(View.VISIBLE);
            closedLayout.setVisibility(View.GONE);
            auditCard.setVisibility(View.VISIBLE);
            progressCard.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            modifyButton.setVisibility(View.VISIBLE);
            reviewCard.setVisibility(View.VISIBLE);
            TaskDetail.TaskAudit audit = taskDetail.audit;
            // If the reason is null or empty, the reason text keeps whatever it held before, from
            // the layout or an earlier load.
            if (audit != null && !TextUtils.isEmpty(audit.content)) {
                auditReasonText.setText(taskDetail.audit.content);
            }
            endedLayout.setVisibility(View.GONE);
            endReasonCard.setVisibility(View.GONE);
        } else if (taskDetail.taskStatus == 2) { // 进行中
            // Status 2 shows the operation bar with pause and the continue-verify button; status 3
            // below swaps pause for recover and hides verify.
            pendingLayout.setVisibility(View.GONE);
            verifyButton.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.VISIBLE);
            recoverButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            rejectedLayout.setVisibility(View.GONE);
            pendingAuditLayout.setVisibility(View.GONE);
            statusText.setText("进行中");
            closedLayout.setVisibility(View.GONE);
            auditCard.setVisibility(View.GONE);
            progressCard.setVisibility(View.VISIBLE);
            reviewCard.setVisibility(View.GONE);
            endedLayout.setVisibility(View.GONE);
            endReasonCard.setVisibility(View.GONE);
        } else if (taskDetail.taskStatus == 3) { // 暂停
            pendingLayout.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.VISIBLE);
            recoverButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            rejectedLayout.setVisibility(View.GONE);
            pendingAuditLayout.setVisibility(View.GONE);
            statusText.setText("暂停中");
            closedLayout.setVisibility(View.GONE);
            auditCard.setVisibility(View.GONE);
            progressCard.setVisibility(View.VISIBLE);
            reviewCard.setVisibility(View.GONE);
            endedLayout.setVisibility(View.GONE);
            endReasonCard.setVisibility(View.GONE);
        } else if (taskDetail.taskStatus == 4) {
            // 结束任务
            pendingLayout.setVisibility(View.GONE);
            // Status 4 shows the end-task panel and the offline reason; the end button's listener
            // is replaced on each such load instead of being added again.
            verifyButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            rejectedLayout.setVisibility(View.GONE);
            endedLayout.setVisibility(View.VISIBLE);
            pendingAuditLayout.setVisibility(View.GONE);
            closedLayout.setVisibility(View.GONE);
            auditCard.setVisibility(View.GONE);
            progressCard.setVisibility(View.GONE);
            reviewCard.setVisibility(View.GONE);
            endTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ConfirmDialog(MissionManageDetailActivity.this).showWithCallback("确认结束任务？", new ConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            // onTaskStopped and onTaskStopFailed are this view's callbacks for the
                            // outcome of a stop request.
                            presenter.stopTask(taskId);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            endReasonCard.setVisibility(View.VISIBLE);
            // An empty reason leaves the reason text unchanged from its previous content.
            if (!TextUtils.isEmpty(info.offlineReason)){
                endReasonText.setText(info.offlineReason);
            }
        } else if (taskDetail.taskStatus == 5) {
            // Status 5 shows only the closed panel; status 6 below shows only the rejected panel.
            pendingLayout.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            rejectedLayout.setVisibility(View.GONE);
            pendingAuditLayout.setVisibility(View.GONE);
            closedLayout.setVisibility(View.VISIBLE);
            auditCard.setVisibility(View.GONE);
            progressCard.setVisibility(View.GONE);
            reviewCard.setVisibility(View.GONE);
            endedLayout.setVisibility(View.GONE);
            endReasonCard.setVisibility(View.GONE);
        } else if (taskDetail.taskStatus == 6) {
            pendingLayout.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            rejectedLayout.setVisibility(View.VISIBLE);
            pendingAuditLayout.setVisibility(View.GONE);
            closedLayout.setVisibility(View.GONE);
            auditCard.setVisibility(View.GONE);
            progressCard.setVisibility(View.GONE);
            reviewCard.setVisibility(View.GONE);
            endedLayout.setVisibility(View.GONE);
            endReasonCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageUploaded(String url) {
        // An empty URL is treated as a failed QR recognition; a non-empty one is opened with
        // ACTION_VIEW.
        if (TextUtils.isEmpty(url)) {
            showToast("二维码识别失败，请重试");
            return;
        }

        // 识别成功，打开
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // startActivity throws ActivityNotFoundException when no app handles the URI, and the
            // catch turns that into a toast.
            startActivity(intent);
        } catch (Exception e) {
            showToast("无法打开链接，请联系官方客服！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is used by both the modify and edit buttons; code 12 by the recharge button.
        // Each reloads only on RESULT_OK, so a cancelled screen leaves the shown data unchanged.
        if (requestCode == 11) {    // 编辑回调
            if (resultCode == RESULT_OK) {
                presenter.loadDetail(taskId);
            }
        } else if (requestCode == 12) { // 充值
            if (resultCode == RESULT_OK) {
                presenter.loadDetail(taskId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manage_detail);
        initTitleBar();
        // May be null if the activity is started without the extra; it is passed as-is to the
        // presenter and launched screens.
        taskId = getIntent().getStringExtra("task_id");

        deleteButton = (TextView) findViewById(R.id.btn_task_delete);
        modifyButton = (TextView) findViewById(R.id.btn_task_modify);
        membershipIcon = (ImageView)findViewById(R.id.membership_icon);
        proofLabel = (TextView)findViewById(R.id.task_proof_label);
        endedLayout = (RelativeLayout)findViewById(R.id.task_end_layout);
        endTaskButton = (TextView)findViewById(R.id.btn_stop_task_end);
        endReasonCard = (CardView) findViewById(R.id.end_reason_card_layout);
        endReasonText = (TextView)findViewById(R.id.task_end_reason);
        rechargeButton = (TextView)findViewById(R.id.task_recharge);
        reportButton = (TextView)findViewById(R.id.task_report_button);
        idText = (TextView)findViewById(R.id.task_id);
        numberText = (TextView)findViewById(R.id.task_number);

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads detail.task.taskPerPrice, so this works only after showDetail has stored a
                // detail with a non-null task.
                MissionAddAmountActivity.start(
                    MissionManageDetailActivity.this, 12, taskId, detail.task.taskPerPrice);
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the verify-management screen on tab F for this task and keeps this screen
                // on the back stack.
                VerifyManageActivity.launch(
                    MissionManageDetailActivity.this, VerifyStatus.TAB_F, taskId);
            }
        });
        progressCard = (CardView)findViewById(R.id.task_progress_card_view);

        auditCard = (CardView)findViewById(R.id.audit_data_card);
        reviewCard = (CardView)findViewById(R.id.audit_review_card);
        auditReasonText = (TextView)findViewById(R.id.task_audit_reason);

        // These listeners reference presenter, which is assigned further down; they run only on a
        // click, after onCreate has returned.
        deleteButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                presenter.deleteTask(taskId);
            }
        });
        modifyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                MissionModifyActivity.startModify(MissionManageDetailActivity.this, 11, taskId);
            }
        });
        pendingAuditLayout = (LinearLayout)findViewById(R.id.task_pending_audit_layout);
        statusText = (TextView) findViewById(R.id.task_status);
        closedLayout = (LinearLayout)findViewById(R.id.task_closed_layout);
        rejectedLayout = (LinearLayout)findViewById(R.id.task_rejected_layout);
        operationLayout = (RelativeLayout)findViewById(R.id.task_operation_layout); // 操作
        stopButton = (TextView)findViewById(R.id.btn_stop_task);    // 结束任务
        editButton = (TextView)findViewById(R.id.btn_task_edit);
        pauseButton = (TextView)findViewById(R.id.btn_task_pause);
        recoverButton = (TextView)findViewById(R.id.btn_task_recover);
        // Asks for confirmation first; cancelling does nothing, confirming requests the stop.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(MissionManageDetailActivity.this).showWithCallback("确认结束任务？", new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        presenter.stopTask(taskId);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MissionModifyActivity.startModify(MissionManageDetailActivity.this, 11, taskId);
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pauseTask(taskId);
            }
        });
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.recoverTask(taskId);
            }
        });

        copyLinkButton = (TextView)findViewById(R.id.btn_copy_task_link);
        openLinkButton = (TextView)findViewById(R.id.btn_open_task_link);
        copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the link text shows, which showDetail fills only when openType
                // is 1.
                String url = linkText.getText().toString();
                MissionManageDetailActivity.this.copyToClipboard(url, MissionManageDetailActivity.this);
            }
        });
        openLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkText.getText().toString();
                // StringUtils.isUrl filters malformed text before an ACTION_VIEW intent is built.
                if (!StringUtils.isUrl(url)) {
                    showToast("网址错误！");
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("无法打开链接，请联系官方客服！");
                }
            }
        });

        scanButton = (TextView)findViewById(R.id.btn_scan_task_qr);
        saveQrButton = (TextView)findViewById(R.id.btn_save_task_qr);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Fetches the QR image again as a Bitmap through Glide and passes it to
                    // presenter.uploadImage; onImageUploaded is the view callback that opens a
                    // recognised URL.
                    RequestBuilder<Bitmap> builder = Glide.with(MissionManageDetailActivity.this).asBitmap();
                    builder.load(detail.task.openUrl);    // 加载网络图片
                    builder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            presenter.uploadImage(bitmap);
                        }
                    });
                } catch (Exception e) {
                    showToast("二维码识别失败，请重试！");
                }
            }
        });
        saveQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires both a QR URL in the last loaded detail and an image already on screen
                // before saving.
                if (TextUtils.isEmpty(detail.task.openUrl)) {
                    showToast("无二维码图片");
                    return;
                }
                if (qrImage.getDrawable() == null) {
                    showToast("无二维码图片");
                    return;
                }
                RequestBuilder<Bitmap> builder = Glide.with(MissionManageDetailActivity.this).asBitmap();
                builder.load(detail.task.openUrl);    // 加载网络图片
                builder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Saves into the mission QR cache folder under "mission_" plus the current
                        // time in milliseconds, so successive saves get distinct names.
                        EasyPhotos.saveBitmapToDir(
                            MissionManageDetailActivity.this,
                            CacheDirManager.getMissionQRCodePicPath(MissionManageDetailActivity.this).getAbsolutePath(),
                            "mission_" + System.currentTimeMillis(),
                            bitmap, true, new SaveBitmapCallBack() {
                            @Override
                            public void onCreateDirFailed() {
                                Toast.makeText(MissionManageDetailActivity.this, "图片保存失败，目录不存在", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onIOFailed(IOException e) {
                                Toast.makeText(MissionManageDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(File file) {
                                Toast.makeText(MissionManageDetailActivity.this, "图片保存成功，请到相册中查看", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });

        loadingLayout = (RelativeLayout)findViewById(R.id.task_loading_layout);
        verifyButton = (TextView)findViewById(R.id.btn_continue_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the verify-management screen on tab C and then finishes this screen, so
                // back does not return here.
                VerifyManageActivity.launch(
                    MissionManageDetailActivity.this, VerifyStatus.TAB_C, taskId);
                finish();
            }
        });
        pendingLayout = (RelativeLayout)findViewById(R.id.task_pending_layout);

        // Created after the views above are bound and before loadDetail at the end, so showDetail
        // always finds its views assigned.
        presenter = new TaskDetailPresenter(this, this);
        title = (TextView)findViewById(R.id.title);
        summaryText = (TextView)findViewById(R.id.summary_text);
        detailText = (TextView)findViewById(R.id.description_text);
        priceText = (TextView)findViewById(R.id.align_price_text);
        rewardText = (TextView)findViewById(R.id.reward_text);
        coverImage = (ImageView)findViewById(R.id.cover_image);
        statusIcon = (ImageView)findViewById(R.id.status_pic);
        statusBadge = (TextView)findViewById(R.id.status_badge);
        codeText = (TextView)findViewById(R.id.code_text);
        linkLayout = (LinearLayout)findViewById(R.id.task_link_layout);
        qrLayout = (LinearLayout)findViewById(R.id.task_qr_layout);
        previewButton = (TextView)findViewById(R.id.preview_button);
        completedText = (TextView)findViewById(R.id.completed_text);
        remainingText = (TextView)findViewById(R.id.remaining_text);
        frequencyText = (TextView)findViewById(R.id.frequency_text);
        auditTimeText = (TextView)findViewById(R.id.audit_time_text);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows ImageDialog without passing any task data to it.
                new ImageDialog(MissionManageDetailActivity.this).show();
            }
        });
        linkLabelText = (TextView)findViewById(R.id.task_link_desc);
        linkText = (TextView)findViewById(R.id.task_link_text);
        qrLabelText = (TextView)findViewById(R.id.task_qr_desc);
        qrImage = (ImageView)findViewById(R.id.task_qr_image);
        stepContainer = (LinearLayout)findViewById(R.id.task_step_layout);
        // Starts the first load only after every view and listener is set up.
        presenter.loadDetail(taskId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the presenter stops delivering results to this finished
        // activity.
        presenter.unsubscribe();
    }
}
