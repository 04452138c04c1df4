/*
 * Shows one accepted task and lets the user work through it. onCreate binds every view, wires the
 * buttons and then asks the MissionPresenter for the task detail. Replies come through the
 * MissionView callbacks: onTaskDetailLoaded fills the header and turns each step into a
 * DescriptionItem, ImageStep or TextStep passed to the presenter, and the show callbacks append
 * step views to containerLayout. An image pick goes out with request code 17, and the asking step
 * is kept in resultHandler so the result can be routed back to it. Cancel and submit each go
 * through a confirm dialog before reaching the presenter.
 */
package com.solberel.domission;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.PopupWindowCompat;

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
import com.solberel.common.member.UserPrefs;
import com.solberel.detail.ActionPopupWindow;
import com.solberel.detail.ImageDialog;
import com.solberel.detail.TaskDetail;
import com.solberel.feedback.FeedbackActivity;
import com.solberel.mymission.MyMissionActivity;
import com.solberel.mymission.MyMissionTab;
import com.solberel.share.ShareDialogActivity;
import com.solberel.util.BitmapUtils;
import com.solberel.util.ImageSaver;
import com.solberel.util.StringUtils;
import com.solberel.util.TimeUtils;
import com.solberel.web.AcceptRulesActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class DoMissionActivity extends BaseActivity implements MissionView {

    private TextView titleView = null;
    private TextView subtitleView = null;
    private TextView descriptionView = null;
    private TextView shareRewardView = null;
    private TextView rewardView = null;
    private ImageView coverImage = null;
    private ImageView typeImageOne = null;
    private TextView statusText = null;
    private TextView remarkView = null;
    private LinearLayout linkLayout = null;
    private LinearLayout imageLayout = null;
    private MissionPresenter presenter = null;
    /**
     * Both ids come from the launch extras in onCreate: taskId loads the detail, and taskOrderId
     * is sent by cancel and submit.
     */
    private String taskOrderId = "";
    private String taskId = "";
    private RelativeLayout loadingLayout = null;
    private TextView ruleView = null;
    private TextView peopleEarnedView = null;
    private TextView remainingView = null;
    private TextView frequencyView = null;
    private TextView reviewTimeView = null;
    private TextView linkTitleView = null;
    private TextView linkView = null;
    private TextView imageTitleView = null;
    private ImageView qrCodeImage = null;
    private LinearLayout containerLayout = null;
    private TextView cancelButton = null;
    private TextView verifyButton = null;
    private TextView copyButton = null;
    private TextView openLinkButton = null;
    private TextView shareButton = null;
    private TextView saveButton = null;
    private TaskDetail taskDetail = null;
    /**
     * The step that most recently asked for an image pick; onActivityResult forwards picker
     * results only to this step.
     */
    private MissionStep resultHandler = null;
    private ImageView moreButton = null;
    private LinearLayout infoLayout = null;
    private TextView timeView = null;
    private TextView linkLabel = null;
    private TextView idView = null;
    private TextView orderNumberView = null;
    private ImageView memberBadgeImage = null;

    /**
     * Puts the text on the system clipboard under a fixed label and then confirms with a toast.
     */
    private void copyToClipboard(String content, Context context) {
        //  获取剪贴板管理器：
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //  创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText("Label", content);
        //  将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(clipData);

        showToast("复制成功");
    }

    /**
     * Opens the overflow menu under the more button; onCreate dims the window to half alpha when
     * it opens, and the dismiss listener restores full alpha.
     */
    private void showMoreMenu() {
        ActionPopupWindow popupWindow = new ActionPopupWindow(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        popupWindow.setActionListener(new ActionPopupWindow.ActionListener() {
            @Override
            public void onFirstItemClick() {
                FeedbackActivity.start(DoMissionActivity.this);
            }

            @Override
            public void onSecondItemClick() {
                AcceptRulesActivity.start(DoMissionActivity.this, "https://www.mission-app.example/help.html?title=0");
            }

            @Override
            public void onThirdItemClick() {
                ShareDialogActivity.start(DoMissionActivity.this);
            }
        });
        // Anchored to the end edge of the more button with no offset.
        PopupWindowCompat.showAsDropDown(popupWindow, moreButton, 0, 0, Gravity.END);
    }

    /**
     * The extras keys must match the ones onCreate reads back.
     */
    public static void start(Activity activity, String taskId, String taskOrderId) {
        Intent intent = new Intent(activity, DoMissionActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_order_id", taskOrderId);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start, but the caller gets a result back under its own request code.
     */
    public static void startForResult(Activity activity, String taskId, String taskOrderId, int code) {
        Intent intent = new Intent(activity, DoMissionActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_order_id", taskOrderId);
        activity.startActivityForResult(intent, code);
    }


    @Override
    public void showCustomStep(DescriptionItem step) {
        // Each step view is appended below the earlier ones, so screen order follows call order.
        containerLayout.addView(step.createView());
    }

    @Override
    public void onSubmitSuccess(SubmitResult result) {
        showToast("提交成功，请等待审核结果");
        // The payout shown is the task price times the user's order charge; for example, a price
        // of 2.0 and a charge of 0.8 give 1.6 in the cash dialog.
        float amount = (float) (taskDetail.task.taskPerPrice * UserPrefs.getInstance(this).getOrderCharge());

        //show ui
        CashDialog dialog = new CashDialog(this);
        dialog.showCash(amount, new CashDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //to my mission page
                MyMissionActivity.launch(DoMissionActivity.this,MyMissionTab.SUBMITTED);
            }
        });
    }

    /**
     * Lowering the window alpha fades the whole screen behind the popup menu; a value of 1.0
     * brings it back.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        this.getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void showError(String errorMsg) {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void pickImage(ImageStep step) {
        // Remember which step asked, because the picker result comes back to the activity and
        // onActivityResult has to hand it on.
        resultHandler = step;
        int w = 0;
        // Request code 17 is the value onActivityResult checks for.
        BitmapUtils.pickImage(this, 1, w, true, 17);
    }

    @Override
    public void onTaskDetailLoaded(TaskDetail detail) {
        // Kept for later handlers: the submit-success payout and the share, save and QR-tap
        // buttons all read taskDetail.task.
        this.taskDetail = detail;
        loadingLayout.setVisibility(View.GONE);
        TaskDetail.MissionInfo data = detail.task;
        // A detail with no task info stops here, before the info layout is made visible and before
        // any steps are built.
        if (null == data) {
            showToast("获取任务信息失败，请重试");
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        infoLayout.setVisibility(View.VISIBLE);
        //show ui
        timeView.setText(TimeUtils.formatDuration(taskDetail.task.leftTime));
        titleView.setText(data.taskTitle);
        subtitleView.setText(data.taskName);
        descriptionView.setText(data.taskType);
        // The share reward is 90% of the per-task price, rounded half-up to two decimals; a price
        // of 5 gives 4.50, and the float prints as 4.5.
        BigDecimal bigDecimal = new BigDecimal(data.taskPerPrice * 0.9);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        float floatValue = bigDecimal.floatValue();
        shareRewardView.setText(floatValue + "");
        rewardView.setText(data.taskPerPrice + "");
        // Shows either the default cover or the publisher avatar, and both are cropped to a
        // circle.
        if (TextUtils.isEmpty(data.avatar)) {
            Glide.with(getApplicationContext()).load(R.drawable.default_cover)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(coverImage);
        } else {
            Glide.with(getApplicationContext()).load(data.avatar)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(coverImage);
        }
        // A badge appears only for memStatus 1 combined with one of the three listed membership
        // names; any other name or status hides it.
        if (data.memStatus == 1) {
            if(TextUtils.equals("白银会员", data.memName)){
                memberBadgeImage.setVisibility(View.VISIBLE);
                memberBadgeImage.setImageResource(R.drawable.baiyinhuiyuan);
            }else if(TextUtils.equals("白金会员", data.memName)){
                memberBadgeImage.setVisibility(View.VISIBLE);
                memberBadgeImage.setImageResource(R.drawable.baijinhuiyuan);
            }else if(TextUtils.equals("钻石会员", data.memName)){
                memberBadgeImage.setVisibility(View.VISIBLE);
                memberBadgeImage.setImageResource(R.drawable.zuanshihuiyuan);
            }else{
                memberBadgeImage.setVisibility(View.GONE);
            }
        } else {
            memberBadgeImage.setVisibility(View.GONE);
        }
        // A securityFund of 1 swaps statusText for typeImageOne; 0 and every other value show
        // statusText instead.
        int taskType = data.securityFund;
        if (taskType == 0) {
            typeImageOne.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        } else if (taskType == 1) {
            typeImageOne.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        } else {
            typeImageOne.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        }
        peopleEarnedView.setText(data.verifyNum + "人已赚");
        reviewTimeView.setText(data.verifyLimit + "小时内审核");
        // For example, 100 total and 37 received show 63 remaining.
        remainingView.setText("剩余" + (data.taskTotalNum - data.receivedNum) + "人");
        //备注
        if (StringUtils.isEmpty(data.taskExplain)) {
            remarkView.setText("无");
        } else {
            remarkView.setText(data.taskExplain);
        }

        if (!TextUtils.isEmpty(data.taskUserId + "")) {
            idView.setText("ID" + data.taskUserId);
        }
        //任务频率 1 24小时内一次
        if (data.isRepeat == 1) {
            frequencyView.setText("1次/24小时");
        } else {
            frequencyView.setText("每人一次");
        }
        if (!TextUtils.isEmpty(data.id + "")) {
            // The task number shown is the id without its first 13 characters, so a 20-character
            // id shows its last 7.
            orderNumberView.setText("任务编号 " + data.id.substring(13));
        }

        if (data.openType == 2) { //链接类型 0 无 1 链接 2 二维码
            // The QR case shows the image block and loads openUrl into qrCodeImage, which the save
            // and tap handlers read later.
            linkLabel.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.GONE);
            imageTitleView.setText(data.openDesc);
            Glide.with(getApplicationContext()).load(data.openUrl).into(qrCodeImage);
        } else if (data.openType == 1) {
            // The link case puts openUrl into linkView as text, and the copy and open-link buttons
            // read it back from there.
            linkLabel.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            linkLayout.setVisibility(View.VISIBLE);
            linkTitleView.setText(data.openDesc);
            linkView.setText(data.openUrl);

        } else {
            // With no link type, the label and both blocks are hidden.
            linkLabel.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            linkLayout.setVisibility(View.GONE);
        }

        //custom task steps
        List<TaskDetail.TaskStep> steps = detail.steps;
        // Without steps, only the header is shown.
        if (null == steps || steps.size() == 0) {
            return;
        }
        // Each step's type picks its class, and types other than desp, collect and verify are
        // skipped; steps reach the presenter in list order.
        for (int i = 0; i < steps.size(); i++) {
            TaskDetail.TaskStep step = steps.get(i);
            if (TextUtils.equals(step.type, "desp")) {
                MissionStep textItem = new DescriptionItem(this, this, step);
                presenter.addStep(textItem);
            } else if (TextUtils.equals(step.type, "collect")) {
                MissionStep imageStep = new ImageStep(this, this, step);
                presenter.addStep(imageStep);
            } else if (TextUtils.equals(step.type, "verify")) {
                MissionStep textStep = new TextStep(this, step);
                presenter.addStep(textStep);
            }

        }
    }

    @Override
    public void onImageUploaded(String url) {
        // An empty URL is reported to the user as a failed QR recognition.
        if (TextUtils.isEmpty(url)) {
            showToast("二维码识别失败，请重试");
            return;
        }

        // The catch covers a URL that no installed app can open.
        try {
            //open url in browser
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            action.setData(content_url);
            startActivity(action);
        } catch (Exception e) {
            showToast("无法打开链接，请联系官方客服！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 17 reach the remembered step; cancelled picks
        // are dropped here.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_mission);
        initTitleBar();
        taskOrderId = getIntent().getStringExtra("task_order_id");
        taskId = getIntent().getStringExtra("task_id");

        memberBadgeImage = findViewById(R.id.iv_member_badge);
        moreButton = findViewById(R.id.more_setting);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
                // The window is dimmed after the popup is shown, and the popup's dismiss listener
                // undoes it.
                setWindowAlpha(0.5f);
            }
        });

        statusText = findViewById(R.id.status_text);
        loadingLayout = findViewById(R.id.loading_layout);
        idView = findViewById(R.id.center_code_text);
        orderNumberView = findViewById(R.id.tv_order_number);
        linkLabel = findViewById(R.id.link_label);
        infoLayout = findViewById(R.id.info_layout);
        timeView = findViewById(R.id.coming_text);
        cancelButton = findViewById(R.id.cancel_btn);
        verifyButton = findViewById(R.id.verify_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(DoMissionActivity.this);
                dialog.showWithCallback("取消任务将无法获得佣金，确认取消？", new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Only confirming sends the request; onTaskLoaded treats its reply as a
                        // successful cancellation and closes the screen.
                        presenter.loadData(taskOrderId);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        copyButton = findViewById(R.id.copy_button);
        openLinkButton = findViewById(R.id.open_link_button);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever linkView shows, which onTaskDetailLoaded filled from openUrl for
                // link tasks.
                String url = linkView.getText().toString();
                copyToClipboard(url, DoMissionActivity.this);
            }
        });

        openLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkView.getText().toString();
                // Text that StringUtils does not accept as a URL is rejected before any intent is
                // built.
                if (!StringUtils.isUrl(url)) {
                    showToast("网址错误！");
                    return;
                }
                try {
                    //open url in browser
                    Intent action = new Intent();
                    action.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    action.setData(content_url);
                    startActivity(action);
                } catch (Exception e) {
                    showToast("无法打开链接，请联系官方客服！");
                }
            }
        });

        shareButton = findViewById(R.id.share_link_button);
        saveButton = findViewById(R.id.save_link_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the image at openUrl as a bitmap through Glide and passes it to the
                // presenter for upload; this reads taskDetail, so the detail must have loaded
                // first.
                RequestBuilder<Bitmap> bitmap = Glide.with(getApplicationContext())
                        .asBitmap();
                bitmap.load(taskDetail.task.openUrl);
                bitmap.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        presenter.uploadImage(resource);
                    }
                });
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires both a QR URL and an image already on screen, so nothing is saved until
                // the QR has loaded at least once.
                if (TextUtils.isEmpty(taskDetail.task.openUrl) || qrCodeImage.getDrawable() == null) {
                    showToast("无二维码图片");
                    return;
                }

                // Glide is given the activity here, so this load follows the screen's lifecycle,
                // unlike the application-context loads elsewhere.
                RequestBuilder<Bitmap> bitmap = Glide.with(DoMissionActivity.this)
                        .asBitmap();
                bitmap.load(taskDetail.task.openUrl);
                bitmap.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        // Saved into the mission QR-code cache directory under a millisecond
                        // timestamp name, so each save gets a new file; the callbacks report the
                        // outcome by toast.
                        EasyPhotos.saveBitmapToDir(DoMissionActivity.this, CacheDirManager.getMissionQRCodePicPath(DoMissionActivity.this).getAbsolutePath(),
                                "mission_" + System.currentTimeMillis(), resource, true,
                                new SaveBitmapCallBack() {
                                    @Override
                                    public void onCreateDirFailed() {
                                        Toast.makeText(DoMissionActivity.this, "图片保存失败，目录不存在", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onIOFailed(IOException e) {
                                        Toast.makeText(DoMissionActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        Toast.makeText(DoMissionActivity.this, "图片保存成功，请到相册中查看", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(DoMissionActivity.this);
                dialog.showWithCallback("请确认您上传的信息是否准确，若恶意提交与任务无关信息，会被封号哦~", new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Submission reaches the presenter only after the user confirms the
                        // warning.
                        presenter.submitTask(taskOrderId);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });

        // Created after the button listeners are set but before loadTaskDetail; the listeners use
        // it only once clicked.
        presenter = new MissionPresenter(this, this);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.sub_title);
        descriptionView = findViewById(R.id.desc_title);
        shareRewardView = findViewById(R.id.reward_tip);
        rewardView = findViewById(R.id.reward_text);
        coverImage = findViewById(R.id.coming_image);
        typeImageOne = findViewById(R.id.type_image_1);
        remarkView = findViewById(R.id.remark_text);
        linkLayout = findViewById(R.id.link_layout);
        imageLayout = findViewById(R.id.image_layout);
        ruleView = findViewById(R.id.rule_text);
        peopleEarnedView = findViewById(R.id.people_earned_text);
        remainingView = findViewById(R.id.remaining_text);
        frequencyView = findViewById(R.id.frequency_text);
        reviewTimeView = findViewById(R.id.review_time_text);
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog imageDialog = new ImageDialog(DoMissionActivity.this);
                imageDialog.show();
            }
        });
        linkTitleView = findViewById(R.id.link_title);
        linkView = findViewById(R.id.link_text);

        imageTitleView = findViewById(R.id.image_title);
        qrCodeImage = findViewById(R.id.qr_code_image);

        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the QR saves the bitmap already displayed, while the save button reloads
                // it from openUrl.
                BitmapDrawable bd = (BitmapDrawable) qrCodeImage.getDrawable();
                if (bd == null) {
                    Toast.makeText(DoMissionActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageSaver.save(DoMissionActivity.this, taskDetail.task.openUrl, bd.getBitmap());
            }
        });

        containerLayout = findViewById(R.id.container_layout);

        // Requested last, after every view field is bound, because onTaskDetailLoaded writes to
        // them.
        presenter.loadTaskDetail(taskId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ties presenter cleanup to the end of the activity.
        presenter.unsubscribe();
    }

    @Override
    public void onTaskLoaded(DoMissionResponse response) {
        // Any response here is treated as a completed cancellation: a toast confirms it and the
        // screen closes.
        showToast("取消成功");
        finish();
    }

    @Override
    public void showTextStep(TextStep step) {
        // Text and image steps share the container with description steps, so all step kinds
        // interleave in call order.
        containerLayout.addView(step.createView());
    }

    @Override
    public void showImageStep(ImageStep step) {
        containerLayout.addView(step.createView());
    }
}
