/*
 * Shows one task's detail screen and the actions a user can take on it. onCreate reads the task
 * id, order id and education-dialog flag from the launching Intent, binds views and click
 * handlers, creates the presenter and asks it to load the detail. The presenter answers through
 * the TaskDetailView callbacks, chiefly showDetail, which stores the detail and the server's ids,
 * switches button and status-card visibility by the task's status code, then fills texts, images
 * and one row per step. Click handlers pass claim, cancel and delete requests to the presenter or
 * open other screens, some for a result that onActivityResult uses to reload or close. The ids and
 * the stored detail are state shared between loading and the handlers.
 */
package com.solberel.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.PopupWindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.upload.OssUploader;
import com.solberel.domission.DoMissionActivity;
import com.solberel.domission.DoMissionResponse;
import com.solberel.feedback.FeedbackActivity;
import com.solberel.home.HomeActivity;
import com.solberel.login.LoginActivity;
import com.solberel.mymission.MyMissionActivity;
import com.solberel.mymission.MyMissionTab;
import com.solberel.mymission.report.UserReportActivity;
import com.solberel.recheck.RecheckFillInActivity;
import com.solberel.share.ShareDialogActivity;
import com.solberel.util.ImageSaver;
import com.solberel.util.Logger;
import com.solberel.util.StringUtils;
import com.solberel.util.TimeUtils;
import com.solberel.web.AcceptRulesActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 认领页
 */
public class MissionDetailActivity extends BaseActivity implements TaskDetailView {
    /**
     * Created near the end of onCreate, before the first load; handlers registered earlier only
     * reach it on a click, and onDestroy calls unsubscribe on it.
     */
    private TaskDetailPresenter presenter = null;
    //任务图标，标题等信息
    private TextView titleText = null;
    private TextView summaryText = null;
    private TextView countText = null;
    /**
     * Shows taskPerPrice times 0.9 rounded to two decimals, while rewardText shows taskPerPrice as
     * it is.
     */
    private TextView bonusText = null;
    private TextView rewardText = null;
    /**
     * Holds the publisher avatar, drawn circle-cropped, or a default icon when the avatar URL is
     * empty.
     */
    private ImageView coverImage = null;
    /**
     * badgeImage and hintText are always shown as opposites: securityFund 1 shows the badge, any
     * other value shows the hint.
     */
    private ImageView badgeImage = null;
    private TextView hintText = null;
    private TextView remarkText = null;

    /**
     * leftLayout holds the copyable link (openType 1) and rightLayout the QR image (openType 2);
     * showDetail shows at most one of the two.
     */
    private LinearLayout leftLayout = null;
    private LinearLayout rightLayout = null;
    private CardView statusCard = null;

    /**
     * Both start from the Intent extras and are replaced by the loaded task's id and order id in
     * showDetail. When the screen is opened through start(), which puts no order id,
     * getStringExtra leaves taskOrderId null until a detail arrives.
     */
    private String taskId = "";
    private String taskOrderId = "";

    /**
     * Hidden when a detail arrives and made visible again by showDetailError.
     */
    private RelativeLayout loadingLayout = null;
    //规则
    private TextView ruleText = null;
    //任务信息
    private TextView earnedCountText = null;
    private TextView remainingText = null;
    /**
     * Filled from isRepeat: "1次/24小时" when it is 1, "每人一次" otherwise.
     */
    private TextView limitText = null;

    private TextView reviewText = null;
    // 链接标题和链接地址
    private TextView linkTitleText = null;
    /**
     * The copy and open handlers read the URL back from this view's text, so they act on whatever
     * showDetail last wrote here.
     */
    private TextView linkText = null;
    // 二维码标题和二维码图片
    private TextView qrTitleText = null;
    /**
     * Tapping it saves the currently shown bitmap under detail.task.openUrl.
     */
    private ImageView qrImage = null;
    // 步骤说明
    private LinearLayout itemContainer = null;
    // 领取按钮 提交按钮 取消按钮 重做按钮
    private TextView claimButton = null;
    /**
     * Shown together with deleteButton when the timeout card is shown; its handler runs the same
     * login check and acceptTask call as claimButton.
     */
    private TextView submitButton = null;
    private TextView cancelButton = null;
    private TextView deleteButton = null;
    private TextView doMissionButton = null;
    private TextView homeButton = null;
    /**
     * Set to GONE in every status branch of showDetail; its click opens My Missions on the
     * UNCLAIMED tab and closes this screen.
     */
    private TextView statusText = null;

    // 复制和打开按钮
    private TextView copyLinkButton = null;
    private TextView openLinkButton = null;

    // 识别和保存二维码按钮
    private TextView scanButton = null;
    /**
     * Reloads the QR URL as a bitmap and saves it to the mission QR cache directory.
     */
    private TextView saveQrButton = null;

    /**
     * Only showDetail sets this field. The click handlers that read detail.task rely on a
     * detail having been loaded first.
     */
    private TaskDetail detail = null;

    /**
     * Shown only for status 1.
     */
    private CardView pendingCard = null;

    /**
     * Shown only for status 2.
     */
    private CardView reviewingCard = null;

    /**
     * Shown only for status 4, where claimButton is relabelled for claiming again.
     */
    private CardView reclaimCard = null;

    /**
     * Shown only for status 3 while leftTime is above zero.
     */
    private CardView refundCard = null;

    /**
     * Shown only for status 7.
     */
    private CardView closedCard = null;

    /**
     * Shown for status 6, and for status 0 or 3 once leftTime is zero or below.
     */
    private CardView timeoutCard = null;


    //原因、取消、稍后重新提交
    private CardView reasonCard = null;
    /**
     * These three are bound in onCreate: cancel without a confirm dialog, recheck for result 21,
     * report for result 12.
     */
    private TextView cancelLinkButton = null;
    private TextView recheckButton = null;
    private TextView reportButton = null;

    /**
     * Receives the countdown text for status 3 while leftTime is above zero.
     */
    private TextView refundText = null;
    //是否显示教程Dialog
    private boolean showEducate = true;
    /**
     * Anchor for the more-actions popup, which drops down below this view.
     */
    private ImageView shareButton = null;

    /**
     * refundLayout, progressLayout and their texts carry the two countdowns; progressText is for
     * status 0 and refundText for status 3.
     */
    private LinearLayout refundLayout = null;
    private LinearLayout progressLayout = null;
    private TextView progressText = null;
    private TextView linkSectionTitle = null;
    /**
     * Set to GONE only in the status 3 branch; no other branch changes it.
     */
    private LinearLayout reasonContainer = null;

    /**
     * picScroll wraps picContainer, which receives one thumbnail per refusal picture in status 3.
     */
    private HorizontalScrollView picScroll = null;

    private LinearLayout picContainer = null;

    /**
     * Shows one of three member icons, or is hidden, depending on memStatus and memName.
     */
    private ImageView memberBadge = null;

    /**
     * idText shows "ID" plus the publisher's user id; taskNumberText shows the tail of the task
     * id.
     */
    private TextView idText = null;
    private TextView taskNumberText = null;

    /**
     * Puts the text on the system clipboard as a plain-text clip with a fixed label, replacing the
     * current primary clip, then toasts success; only copyLinkButton calls it, passing linkText's
     * text.
     */
    private void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        showToast("复制成功");
    }

    /**
     * Builds one row for a step of type "desp": its order number, its text, and its image only
     * when stepUrl is non-empty, loaded with a placeholder while Glide fetches it.
     */
    private View createDescItem(final TaskDetail.TaskStep step) {
        View itemView = LayoutInflater.from(MissionDetailActivity.this).inflate(R.layout.desc_item, null);
        TextView indexText = (TextView) itemView.findViewById(R.id.index_text);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.step_image);
        TextView contentText = (TextView) itemView.findViewById(R.id.step_content_text);

        // A tap saves the bitmap the ImageView currently holds, named by stepUrl; the null check
        // only catches an image with no drawable at all, in which case a toast asks the user to
        // retry.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((BitmapDrawable) imageView.getDrawable() == null) {
                    Toast.makeText(MissionDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageSaver.save(MissionDetailActivity.this, step.stepUrl, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
            }
        });

        // Concatenating with "" yields a String whatever type stepOrder has, so
        // setText(CharSequence) is chosen rather than the overload that treats an int as a string
        // resource id.
        indexText.setText("" + step.stepOrder);
        contentText.setText(step.stepContent);
        // An empty or null stepUrl hides the image so the row shows text only.
        if (TextUtils.isEmpty(step.stepUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(step.stepUrl).placeholder(R.mipmap.ic_placeholder).into(imageView);
        }

        return itemView;
    }

    /**
     * Builds a row for a "collect" step: the same number, text and optional step image as the desc
     * row, plus a second image with the user's submitted picture when submitInfo is present.
     */
    private View createCollectItem(final TaskDetail.TaskStep step) {
        View itemView = LayoutInflater.from(MissionDetailActivity.this).inflate(R.layout.collect_item, null);
        TextView indexText = (TextView) itemView.findViewById(R.id.index_text);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.step_image);
        TextView contentText = (TextView) itemView.findViewById(R.id.step_content_text);
        final ImageView extraImageView = (ImageView) itemView.findViewById(R.id.copy_image);

        // Same save-on-tap rule as the desc row, keyed by stepUrl.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((BitmapDrawable) imageView.getDrawable() == null) {
                    Toast.makeText(MissionDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageSaver.save(MissionDetailActivity.this, step.stepUrl, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
            }
        });
        indexText.setText("" + step.stepOrder);
        contentText.setText(step.stepContent);
        if (TextUtils.isEmpty(step.stepUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(step.stepUrl).into(imageView);
        }
        // The second image and its own save handler exist only when submitInfo is non-null;
        // otherwise it is hidden, so a step without a submission shows one image at most.
        if (step.submitInfo != null) {
            extraImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(step.submitInfo.url).into(extraImageView);
            extraImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((BitmapDrawable) extraImageView.getDrawable() == null) {
                        Toast.makeText(MissionDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saved under the submitted picture's URL, not the step's.
                    ImageSaver.save(MissionDetailActivity.this, step.submitInfo.url, ((BitmapDrawable) extraImageView.getDrawable()).getBitmap());
                }
            });
        } else {
            extraImageView.setVisibility(View.GONE);
        }

        return itemView;
    }

    /**
     * Builds a row for a "verify" step, showing text only and no image.
     */
    private View createVerifyItem(TaskDetail.TaskStep step) {
        View itemView = LayoutInflater.from(MissionDetailActivity.this).inflate(R.layout.verify_item, null);
        TextView indexText = (TextView) itemView.findViewById(R.id.index_text);
        TextView contentText = (TextView) itemView.findViewById(R.id.step_content_text);

        indexText.setText("" + step.stepOrder);
        contentText.setText(step.stepContent);

        // Turned off and made unfocusable so the row takes no input or focus on this screen.
        contentText.setEnabled(false);
        contentText.setFocusable(false);

        // With a submission, the step prompt set above is replaced by the submitted content, or by
        // an empty string when that content is empty.
        if (step.submitInfo != null) {
            contentText.setText(TextUtils.isEmpty(step.submitInfo.content) ? "" : step.submitInfo.content);
        }

        return itemView;
    }

    /**
     * 显示更多操作弹窗
     */
    private void showMorePopup() {
        // A new popup is built on each call. The share click sets window alpha to 0.5 right after
        // this method; the dismiss listener restores alpha 1, so the dimming and the restore stay
        // paired.
        ActionPopupWindow popupWindow = new ActionPopupWindow(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // The three items open, in order, the feedback screen, a help page in AcceptRulesActivity,
        // and the share dialog.
        popupWindow.setActionListener(new ActionPopupWindow.ActionListener() {
            @Override
            public void onFirstItemClick() {
                FeedbackActivity.start(MissionDetailActivity.this);
            }

            @Override
            public void onSecondItemClick() {
                AcceptRulesActivity.start(MissionDetailActivity.this, "https://www.help.example/help.html?title=0");
            }

            @Override
            public void onThirdItemClick() {
                ShareDialogActivity.start(MissionDetailActivity.this);
            }
        });
        // Shown below shareButton with no offset, aligned to its end edge.
        PopupWindowCompat.showAsDropDown(popupWindow, shareButton, 0, 0, Gravity.END);
    }

    public static void start(Activity activity, String taskId) {
        // Puts only task_id, so onCreate gets a null order id, showEducate keeps its default true,
        // and no title text is set.
        Intent intent = new Intent(activity, MissionDetailActivity.class);
        intent.putExtra("task_id", taskId);
        activity.startActivity(intent);
    }

    /**
     * The list a detail is opened from passes its source code; the detail is the same for all.
     */
    public static void start(Activity activity, String taskId, int source) {
        start(activity, taskId);
    }

    public static void start(Activity activity, String taskId, boolean fromSubscribe, int source, String taskType) {
        // fromSubscribe, source and taskType are not forwarded; only taskId reaches the Intent.
        start(activity, taskId);
    }

    public static void startAsPublisher(Activity activity, String taskId, int source) {
        // Builds the same Intent as start(activity, taskId); source is not passed on.
        start(activity, taskId);
    }

    public static void startWithOptions(Activity activity, String taskId, String orderId, long verifyTime, boolean showEducate) {
        // Besides task_id, puts the order id, the education-dialog flag and a verify time, so the
        // first load can use a known order id.
        Intent intent = new Intent(activity, MissionDetailActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_order_id", orderId);
        intent.putExtra("show_educate_dialog", showEducate);
        intent.putExtra("verify_time", verifyTime);
        activity.startActivity(intent);
    }

    /**
     * Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND on each call; called
     * with 0.5 when the popup opens and 1 when it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onAccepted(ApiResult apiResult) {
        // After a successful claim, moves to My Missions on the UNCLAIMED tab and finishes, so
        // Back does not return to this now stale screen.
        showToast("任务领取成功");
        MyMissionActivity.launch(this, MyMissionTab.UNCLAIMED);
        finish();
    }

    @Override
    public void showDetailError(String error) {
        // Brings the loading layout back over the content that showDetail revealed.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail(TaskDetail detail) {
        // Hidden first, so it is already gone when the missing-task branch below returns early.
        loadingLayout.setVisibility(View.GONE);

        TaskDetail.MissionInfo missionInfo = detail.task;

        // A detail without a task toasts and returns before this.detail is set, so the click
        // handlers keep the previous detail, or null if none loaded yet.
        if (missionInfo == null) {
            showToast("获取任务信息失败，请重试");
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        this.detail = detail;

        // Overwrites the Intent's ids with the server's, so later reloads, cancel, delete, recheck
        // and report use the loaded task's ids.
        taskId = missionInfo.id;
        taskOrderId = missionInfo.taskOrderId;

        Logger.log("myDetailState", "" + detail.task.taskStatus);

        // Each branch sets visibility of the action buttons and status cards from taskStatus. No
        // branch matches a value outside -1, 0, 1, 2, 3, 4, 6, 7 and 8, and such a value leaves
        // every view as the layout or an earlier call set it. Status -1 offers only the claim
        // button, with the status card shown.
        if (detail.task.taskStatus == -1) {
            claimButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            doMissionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            pendingCard.setVisibility(View.GONE);
            reviewingCard.setVisibility(View.GONE);
            reclaimCard.setVisibility(View.GONE);
            refundCard.setVisibility(View.GONE);
            closedCard.setVisibility(View.GONE);
            statusCard.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            timeoutCard.setVisibility(View.GONE);
            reasonCard.setVisibility(View.GONE);
        } else if (detail.task.taskStatus == 1) {
            claimButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            doMissionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            pendingCard.setVisibility(View.VISIBLE);
            reviewingCard.setVisibility(View.GONE);
            reclaimCard.setVisibility(View.GONE);
            refundCard.setVisibility(View.GONE);
            closedCard.setVisibility(View.GONE);
            statusCard.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            timeoutCard.setVisibility(View.GONE);
            reasonCard.setVisibility(View.GONE);
        } else if (detail.task.taskStatus == 4) {
            claimButton.setVisibility(View.VISIBLE);
            claimButton.setText("重新领取");
            cancelButton.setVisibility(View.GONE);
            doMissionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            pendingCard.setVisibility(View.GONE);
            reviewingCard.setVisibility(View.GONE);
            reclaimCard.setVisibility(View.VISIBLE);
            refundCard.setVisibility(View.GONE);
            closedCard.setVisibility(View.GONE);
            statusCard.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            timeoutCard.setVisibility(View.GONE);
            reasonCard.setVisibility(View.GONE);
        } else if (detail.task.taskStatus == 0) {
            claimButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            doMissionButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            pendingCard.setVisibility(View.GONE);
            reviewingCard.setVisibility(View.GONE);
            reclaimCard.setVisibility(View.GONE);
            refundCard.setVisibility(View.GONE);
            closedCard.setVisibility(View.GONE);
            statusCard.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            // Set even when the block below then hides progressLayout.
            progressText.setText(TimeUtils.formatDuration(detail.task.leftTime));
            timeoutCard.setVisibility(View.GONE);
            reasonCard.setVisibility(View.GONE);
            if (detail.task.leftTime <= 0) {
                submitButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                timeoutCard.setVisibility(View.VISIBLE);
            }
        } else if (detail.task.taskStatus == 6) {
            claimButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            doMissionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            pendingCard.setVisibility(View.GONE);
            reviewingCard.setVisibility(View.GONE);
            reclaimCard.setVisibility(View.GONE);
            refundCard.setVisibility(View.GONE);
            closedCard.setVisibility(View.GONE);
            statusCard.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            timeoutCard.setVisibility(View.VISIBLE);
            reasonCard.setVisibility(View.GONE);
        } else if (detail.task.taskStatus == 2) {
            claimButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            doMissionButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            if (detail.task.isRepeat == 1) {
                homeButton.setVisibility(View.GONE);
                claimButton.setVisibility(View.VISIBLE);
                claimButton.setText("再次领取");
            } else {
                claimButton.setVisibility(View.GONE);
                homeButton.setVisibility(View.VISIBLE);
            }
            statusText.setVisibility(View.GONE);
            pendingCard.setVisibility(View.GONE);
            reviewingCard.setVisibility(View.VISIBLE);
            reclaimCard.setVisibility(View.GONE);
            refundCard.setVisibility(View.GONE);
            closedCard.setVisibility(View.GONE);
            statusCard.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            timeoutCard.setVisibility(View.GONE);
            reasonCard.setVisibility(View.GONE);
        } else if (detail.task.taskStatus == 3) {
            claimButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            doMissionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            pendingCard.setVisibility(View.GONE);
            reviewingCard.setVisibility(View.GONE);
            reclaimCard.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            refundCard.setVisibility(View.VISIBLE);
            closedCard.setVisibility(View.GONE);
            statusCard.setVisibility(View.GONE);
            // Repeats the GONE set a few lines above; the leftTime check below decides the final
            // state.
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            reasonContainer.setVisibility(View.GONE);
            // Example: leftTime 0 takes this branch; leftTime 1 shows the countdown.
            if (detail.task.leftTime <= 0) {
                refundCard.setVisibility(View.GONE);
                refundLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                timeoutCard.setVisibility(View.VISIBLE);
                statusCard.setVisibility(View.VISIBLE);
            } else {
                refundCard.setVisibility(View.VISIBLE);
                refundLayout.setVisibility(View.VISIBLE);
                timeoutCard.setVisibility(View.GONE);
                refundText.setText(TimeUtils.formatDuration(detail.task.leftTime));
            }

            progressLayout.setVisibility(View.GONE);
            reasonCard.setVisibility(View.VISIBLE);
            // error_reason is looked up on every call instead of held in a field; an empty
            // refuseInfo leaves whatever text it already had.
            if (!TextUtils.isEmpty(detail.task.refuseInfo)) {
                TextView reason = (TextView) findViewById(R.id.error_reason);
                reason.setText("原因：" + detail.task.refuseInfo);
            }

            // refusePic is parsed as a JSON array of objects, each read for a "pic" URL; a
            // two-element array yields two thumbnails. An empty array hides the strip, and any
            // parse error hides it too while keeping thumbnails added before the error in
            // picContainer.
            if (!TextUtils.isEmpty(detail.task.refusePic)) {
                picScroll.setVisibility(View.VISIBLE);
                // Cleared first so a reload does not append to thumbnails from an earlier call.
                picContainer.removeAllViews();
                try {
                    JSONArray items = new JSONArray(detail.task.refusePic);
                    if (items.length() == 0) {
                        picScroll.setVisibility(View.GONE);
                    } else {
                        TextView exampleText = (TextView) findViewById(R.id.example_text);
                        exampleText.setVisibility(View.VISIBLE);
                        picScroll.setVisibility(View.VISIBLE);
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            // optString returns an empty string when an item has no "pic" key,
                            // rather than throwing.
                            final String picUrl = item.optString("pic");
                            final RelativeLayout subLayout = (RelativeLayout) LayoutInflater.from(MissionDetailActivity.this).inflate(R.layout.pic_item, null);
                            picContainer.addView(subLayout);
                            // The same step_image view is loaded here and then fetched again to
                            // receive the save-on-tap listener.
                            Glide.with(MissionDetailActivity.this).load(picUrl).into((ImageView) subLayout.findViewById(R.id.step_image));
                            final ImageView picImage = (ImageView) subLayout.findViewById(R.id.step_image);
                            picImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ((BitmapDrawable) picImage.getDrawable() == null) {
                                        Toast.makeText(MissionDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    ImageSaver.save(MissionDetailActivity.this, picUrl, ((BitmapDrawable) picImage.getDrawable()).getBitmap());
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    // Any exception during parsing or inflating hides the whole picture strip.
                    picScroll.setVisibility(View.GONE);
                }
            } else {
                picScroll.setVisibility(View.GONE);
            }

        } else if (detail.task.taskStatus == 7) {
            claimButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            doMissionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            pendingCard.setVisibility(View.GONE);
            reviewingCard.setVisibility(View.GONE);
            reclaimCard.setVisibility(View.GONE);
            refundCard.setVisibility(View.GONE);
            closedCard.setVisibility(View.VISIBLE);
            statusCard.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            timeoutCard.setVisibility(View.GONE);
            reasonCard.setVisibility(View.GONE);
        } else if (detail.task.taskStatus == 8) {
            claimButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            doMissionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            pendingCard.setVisibility(View.GONE);
            reviewingCard.setVisibility(View.GONE);
            reclaimCard.setVisibility(View.GONE);
            refundCard.setVisibility(View.GONE);
            closedCard.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            timeoutCard.setVisibility(View.GONE);
            reasonCard.setVisibility(View.GONE);
        }

        // From here on, the fields are filled the same way for every status, including ones no
        // branch matched.
        titleText.setText(missionInfo.taskTitle);
        summaryText.setText(missionInfo.taskName);
        countText.setText(missionInfo.taskType);
        // The double product goes into BigDecimal and is rounded half-up to two places:
        // taskPerPrice 2 gives 1.8000000000000000444…, shown as "+1.80".
        bonusText.setText("+" + new BigDecimal(missionInfo.taskPerPrice * 0.9).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        rewardText.setText("+" + missionInfo.taskPerPrice);
        // An empty or null avatar loads the bundled default icon with the same circle crop.
        if (TextUtils.isEmpty(missionInfo.avatar)) {
            Glide.with(this)
                    .load(R.mipmap.ic_default_icon)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(coverImage);
        } else {
            RequestManager requestManager = Glide.with(this);
            OssUploader.getInstance(this).identity(missionInfo.avatar);
            requestManager
                    .load(missionInfo.avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(coverImage);
        }
        // Shown only when memStatus is 1 and memName equals one of three names, each mapped to its
        // own icon; any other name, or memStatus other than 1, hides it.
        if (missionInfo.memStatus == 1) {
            if (TextUtils.equals("白银会员", missionInfo.memName)) {
                memberBadge.setVisibility(View.VISIBLE);
                memberBadge.setImageResource(R.mipmap.icon_member_0);
            } else if (TextUtils.equals("白金会员", missionInfo.memName)) {
                memberBadge.setVisibility(View.VISIBLE);
                memberBadge.setImageResource(R.mipmap.icon_member_1);
            } else if (TextUtils.equals("钻石会员", missionInfo.memName)) {
                memberBadge.setVisibility(View.VISIBLE);
                memberBadge.setImageResource(R.mipmap.icon_member_2);
            } else {
                memberBadge.setVisibility(View.GONE);
            }
        } else {
            memberBadge.setVisibility(View.GONE);
        }
        // The first and last branches agree, so only securityFund 1 differs from the rest.
        if (missionInfo.securityFund == 0) {
            badgeImage.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        } else if (missionInfo.securityFund == 1) {
            badgeImage.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
        } else {
            badgeImage.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        }
        earnedCountText.setText(missionInfo.verifyNum + "人已赚");
        reviewText.setText(missionInfo.verifyLimit + "小时内审核");
        // Derived from the two counts: taskTotalNum 100 and receivedNum 37 show "剩余63人".
        remainingText.setText("剩余" + (missionInfo.taskTotalNum - missionInfo.receivedNum) + "人");

        // An empty explanation shows "无" instead of a blank field.
        if (StringUtils.isEmpty(missionInfo.taskExplain)) {
            remarkText.setText("无");
        } else {
            remarkText.setText(missionInfo.taskExplain);
        }

        // Concatenating with "" turns taskUserId into text before the check and the display.
        if (!TextUtils.isEmpty(missionInfo.taskUserId + "")) {
            idText.setText("ID" + missionInfo.taskUserId);
        }
        if (missionInfo.isRepeat == 1) {
            limitText.setText("1次/24小时");
        } else {
            limitText.setText("每人一次");
        }

        if (!TextUtils.isEmpty(missionInfo.id + "")) {
            // Only the characters from index 13 on are shown: a 20-character id shows its last 7.
            taskNumberText.setText("任务编号 " + missionInfo.id.substring(13));
        }

        //链接地址&二维码
        if (missionInfo.openType == 2) {
            linkSectionTitle.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);

            qrTitleText.setText(missionInfo.openDesc);

            // The scan and save handlers load this same URL again as a bitmap instead of reading
            // qrImage.
            Glide.with(this).load(missionInfo.openUrl).into(qrImage);
        } else if (missionInfo.openType == 1) {
            linkSectionTitle.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);

            linkTitleText.setText(missionInfo.openDesc);
            linkText.setText(missionInfo.openUrl);
        } else {
            linkSectionTitle.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
        }

        // Cleared before the empty check, so a reload with no steps leaves the list empty instead
        // of showing old rows.
        itemContainer.removeAllViews();
        //加入说明View
        List<TaskDetail.TaskStep> stepList = detail.steps;

        if (stepList == null || stepList.size() == 0) {
            return;
        }

        // Rows are added in list order and keyed by step.type; an unknown type adds nothing, so
        // steps typed desp, collect and another value give two rows.
        for (int i = 0; i < stepList.size(); i++) {
            TaskDetail.TaskStep step = stepList.get(i);

            if (TextUtils.equals(step.type, "desp")) {
                itemContainer.addView(createDescItem(step));
            } else if (TextUtils.equals(step.type, "collect")) {
                itemContainer.addView(createCollectItem(step));
            } else if (TextUtils.equals(step.type, "verify")) {
                itemContainer.addView(createVerifyItem(step));
            }
        }
    }

    @Override
    public void showUploadedImage(String url) {
        //跳转
        if (TextUtils.isEmpty(url)) {
            showToast("二维码识别失败，请重试");
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception ex) {
                showToast("无法打开链接，请联系官方客服！");
            }
        }
    }

    @Override
    public void onCancelled(DoMissionResponse apiResult, String message) {
        // Shows the presenter's message and closes this screen.
        showToast(message);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 11 comes from the login prompts in the claim, submit and delete handlers. It
        // reloads only when the result carries login_result 1; a missing extra reads as -1 and
        // does nothing, and the action the user tapped is not repeated.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                int loginResult = data.getIntExtra("login_result", -1);

                //登录成功，重新加载页面
                if (loginResult == 1) {
                    presenter.loadTaskDetailByOrder(taskId, taskOrderId);
                }
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                presenter.loadTaskDetailByOrder(taskId, taskOrderId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and every findViewById below.
        setContentView(R.layout.mission_detail_activity);
        initTitleBar();

        // Extras absent from the Intent give a null order id and showEducate true.
        taskId = getIntent().getStringExtra("task_id");
        taskOrderId = getIntent().getStringExtra("task_order_id");
        showEducate = getIntent().getBooleanExtra("show_educate_dialog", true);
        getIntent().getLongExtra("verify_time", 0L);

        // Only a non-empty title_bar_text extra replaces the layout's title; none of this class's
        // start methods put it.
        String titleBarText = getIntent().getStringExtra("title_bar_text");

        TextView titleBar = (TextView) findViewById(R.id.app_title);
        if (!TextUtils.isEmpty(titleBarText)) {
            titleBar.setText(titleBarText);
        }

        memberBadge = (ImageView) findViewById(R.id.iv_vip_level);
        idText = (TextView) findViewById(R.id.tv_task_id);
        taskNumberText = (TextView) findViewById(R.id.task_id);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressText = (TextView) findViewById(R.id.confirm_progress);
        picScroll = (HorizontalScrollView) findViewById(R.id.pic_scroll);
        picContainer = (LinearLayout) findViewById(R.id.pic_container);
        timeoutCard = (CardView) findViewById(R.id.timeout_card);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        linkSectionTitle = (TextView) findViewById(R.id.link_section_title);
        refundLayout = (LinearLayout) findViewById(R.id.refund_layout);
        statusCard = (CardView) findViewById(R.id.status_card);
        refundText = (TextView) findViewById(R.id.refund_progress);

        // Opens the popup, then dims the window; the popup's dismiss listener restores full alpha.
        shareButton = (ImageView) findViewById(R.id.ic_action);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup();
                setWindowAlpha(0.5f);
            }
        });
        pendingCard = (CardView) findViewById(R.id.pending_card);
        reviewingCard = (CardView) findViewById(R.id.reviewing_card);
        reclaimCard = (CardView) findViewById(R.id.reclaim_card);

        refundCard = (CardView) findViewById(R.id.refund_card);
        closedCard = (CardView) findViewById(R.id.closed_card);
        reasonCard = (CardView) findViewById(R.id.reason_fill_card);
        reasonContainer = (LinearLayout) findViewById(R.id.reason_container);
        cancelLinkButton = (TextView) findViewById(R.id.cancel_link);
        recheckButton = (TextView) findViewById(R.id.later_recheck);
        reportButton = (TextView) findViewById(R.id.report);
        // Calls cancelTask right away, with none of the confirm dialog that cancelButton shows
        // first.
        cancelLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelTask(taskOrderId);
            }
        });

        recheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result 21, which reloads the detail when it returns OK.
                RecheckFillInActivity.startForResult(MissionDetailActivity.this, taskId, taskOrderId, 21);
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with request code 12 and reads detail.task.taskUserId, so it needs a
                // detail that showDetail has stored.
                UserReportActivity.start(MissionDetailActivity.this, 12, taskOrderId, "" + detail.task.taskUserId, "positive");
            }
        });
        copyLinkButton = (TextView) findViewById(R.id.copy_link_text);
        openLinkButton = (TextView) findViewById(R.id.open_link_text);

        copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever linkText shows, which is empty until an openType 1 detail has
                // loaded.
                String text = linkText.getText().toString();
                copyToClipboard(text, MissionDetailActivity.this);
            }
        });
        openLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkText.getText().toString();

                // Text that StringUtils.isUrl rejects is not handed to ACTION_VIEW; a toast
                // reports the bad address instead.
                if (!StringUtils.isUrl(url)) {
                    showToast("网址错误！");
                    return;
                }

                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception ex) {
                    showToast("无法打开链接，请联系官方客服！");
                }
            }
        });

        scanButton = (TextView) findViewById(R.id.scan_text);
        saveQrButton = (TextView) findViewById(R.id.save_qr_text);

        // Loads openUrl again as a bitmap and passes it to presenter.uploadImage when ready;
        // showUploadedImage later handles the URL that comes back. The try only covers starting
        // the request: if the load fails, onResourceReady never runs and nothing is shown.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(MissionDetailActivity.this).asBitmap();
                    requestBuilder.load(detail.task.openUrl);
                    requestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            presenter.uploadImage(resource);
                        }
                    });
                } catch (Exception ex) {
                    showToast("二维码识别失败，请重试！");
                }
            }
        });

        // Needs a non-empty openUrl and a drawable in qrImage. It then loads the URL again as a
        // bitmap and saves it under the mission QR cache path, named "mission_" plus the current
        // epoch milliseconds so repeated saves do not share a name.
        saveQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(detail.task.openUrl) ||
                        qrImage.getDrawable() == null) {
                    showToast("无二维码图片");
                    return;
                }

                RequestBuilder<Bitmap> requestBuilder = Glide.with(MissionDetailActivity.this).asBitmap();
                requestBuilder.load(detail.task.openUrl);
                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        EasyPhotos.saveBitmapToDir(MissionDetailActivity.this,
                                CacheDirManager.getMissionQRCodePicPath(MissionDetailActivity.this).getAbsolutePath(), "mission_" + System.currentTimeMillis(),
                                resource, true, new SaveBitmapCallBack() {
                                    @Override
                                    public void onSuccess(File file) {
                                        Toast.makeText(MissionDetailActivity.this, "图片保存成功，请到相册中查看", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onIOFailed(IOException error) {
                                        Toast.makeText(MissionDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCreateDirFailed() {
                                        Toast.makeText(MissionDetailActivity.this, "图片保存失败，目录不存在", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
            }
        });

        // All views used by showDetail are bound before the load at the end of onCreate, which is
        // the order showDetail depends on.
        statusText = (TextView) findViewById(R.id.status_text);

        claimButton = (TextView) findViewById(R.id.claim_text);
        deleteButton = (TextView) findViewById(R.id.delete_text);
        submitButton = (TextView) findViewById(R.id.submit_text);
        cancelButton = (TextView) findViewById(R.id.cancel_text);
        doMissionButton = (TextView) findViewById(R.id.do_mission_text);
        homeButton = (TextView) findViewById(R.id.home_text);

        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a prompt whose confirm opens login for result 11; the
                // claim is not sent, and after login onActivityResult reloads instead of claiming.
                if (!UserPrefs.getInstance(MissionDetailActivity.this).isLoggedIn()) {
                    TitleConfirmDialog dialog = new TitleConfirmDialog(MissionDetailActivity.this);
                    dialog.showWithCallback("提示", "请先登录", new TitleConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            LoginActivity.startForResult(MissionDetailActivity.this, 11);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    return;
                }

                presenter.acceptTask(taskId);
            }
        });
        // Same login check and the same acceptTask call as claimButton.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.getInstance(MissionDetailActivity.this).isLoggedIn()) {
                    TitleConfirmDialog dialog = new TitleConfirmDialog(MissionDetailActivity.this);
                    dialog.showWithCallback("提示", "请先登录", new TitleConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            LoginActivity.startForResult(MissionDetailActivity.this, 11);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return;
                }

                presenter.acceptTask(taskId);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes through a confirm dialog; only onConfirm reaches
                // presenter.cancelTask.
                ConfirmDialog confirmDialog = new ConfirmDialog(MissionDetailActivity.this);
                confirmDialog.showWithCallback("取消任务将无法获得佣金，确认取消？", new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        presenter.cancelTask(taskOrderId);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("testInfo deleted", taskOrderId);
                // Same login check as claiming; once logged in, the order is removed through
                // cancelTaskOrder with the success and failure toast texts passed in.
                if (!UserPrefs.getInstance(MissionDetailActivity.this).isLoggedIn()) {
                    TitleConfirmDialog dialog = new TitleConfirmDialog(MissionDetailActivity.this);
                    dialog.showWithCallback("提示", "请先登录", new TitleConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            LoginActivity.startForResult(MissionDetailActivity.this, 11);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return;
                }

                presenter.cancelTaskOrder(taskOrderId, "任务删除成功", "任务删除失败");
            }
        });
        doMissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both ids as they stand, so after showDetail they are the loaded task's
                // ids.
                DoMissionActivity.start(MissionDetailActivity.this, taskId, taskOrderId);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen on tab 1 and closes this screen.
                HomeActivity.startWithTab(MissionDetailActivity.this, 1);
                finish();
            }
        });

        // Created after the listeners above but before the first load; the view and the context
        // are both this activity.
        presenter = new TaskDetailPresenter(this, this);

        titleText = (TextView) findViewById(R.id.title);
        summaryText = (TextView) findViewById(R.id.summary_text);
        countText = (TextView) findViewById(R.id.each_reward_text);
        bonusText = (TextView) findViewById(R.id.bonus_text);
        rewardText = (TextView) findViewById(R.id.reward_text);
        coverImage = (ImageView) findViewById(R.id.cover_img);
        badgeImage = (ImageView) findViewById(R.id.badge_img);
        remarkText = (TextView) findViewById(R.id.remark_text);

        leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);

        ruleText = (TextView) findViewById(R.id.rule_title);

        earnedCountText = (TextView) findViewById(R.id.earned_count_text);
        remainingText = (TextView) findViewById(R.id.remaining_text);
        limitText = (TextView) findViewById(R.id.limit_text);
        reviewText = (TextView) findViewById(R.id.review_hour_text);
        hintText = (TextView) findViewById(R.id.hint_text);

        // Tapping the rules title shows the image dialog.
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog imageDialog = new ImageDialog(MissionDetailActivity.this);
                imageDialog.show();
            }
        });

        linkTitleText = (TextView) findViewById(R.id.link_title_text);
        linkText = (TextView) findViewById(R.id.link_text);

        qrTitleText = (TextView) findViewById(R.id.qr_title_text);
        qrImage = (ImageView) findViewById(R.id.qr_image);
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save-on-tap rule as the step images, named by detail.task.openUrl, which
                // needs a stored detail.
                if ((BitmapDrawable) qrImage.getDrawable() == null) {
                    Toast.makeText(MissionDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageSaver.save(MissionDetailActivity.this, detail.task.openUrl, ((BitmapDrawable) qrImage.getDrawable()).getBitmap());
            }
        });

        itemContainer = (LinearLayout) findViewById(R.id.item_container);

        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same destination as after a successful claim: My Missions on the UNCLAIMED tab,
                // then finish.
                MyMissionActivity.launch(MissionDetailActivity.this, MyMissionTab.UNCLAIMED);
                finish();
            }
        });

        // Both conditions must hold: the dialog's own shouldShowTip and the flag from the Intent.
        if (EducationTipDialog.shouldShowTip(this) && showEducate) {
            new EducationTipDialog(this, this).show();
        }

        // The first load runs once all views and handlers are ready; when opened through start(),
        // taskOrderId is still null here.
        presenter.loadTaskDetailByOrder(taskId, taskOrderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribed after super.onDestroy so the presenter stops its work when the screen goes
        // away.
        presenter.unsubscribe();
    }
}
