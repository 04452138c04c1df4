/*
 * Shows a task's details for a second submission and collects the step answers to resubmit.
 * onCreate binds views and click handlers and then asks RecheckPresenter for the detail.
 * showTaskDetail fills the views and builds one step view per desp, collect or verify step,
 * registering each with the presenter. After a confirm dialog, the submit button sends the
 * presenter's steps with the task order id, and onSubmitSuccess shows a cash dialog whose confirm
 * returns RESULT_OK. Image steps go through showImagePicker, which remembers the requesting
 * UploadStep so that onActivityResult can hand it the camera URI or the album result.
 */
package com.solberel.recheck;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.PopupWindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.upload.OssUploader;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.detail.ActionPopupWindow;
import com.solberel.detail.ImageDialog;
import com.solberel.detail.TaskDetail;
import com.solberel.domission.CashDialog;
import com.solberel.personalinfo.PhotoPickDialog;
import com.solberel.util.BitmapUtils;
import com.solberel.util.ImageSaver;
import com.solberel.util.StringUtils;
import com.solberel.util.TimeUtils;
import com.solberel.feedback.FeedbackActivity;
import com.solberel.share.ShareDialogActivity;
import com.solberel.web.AcceptRulesActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class RecheckFillInActivity extends BaseActivity implements RecheckView {
    /**
     * Where the camera writes its photo; set by launchCamera and handed to the waiting UploadStep
     * when request code 21 returns OK.
     */
    private Uri photoUri;

    private TextView taskTitle = null; //任务标题
    private TextView taskName = null; //任务名
    private TextView taskDesc = null; //任务描述
    private TextView estimatedReward = null; //预估奖励
    private TextView rewardAmount = null; //奖励
    private ImageView qrImage = null; //二维码
    private ImageView statusIconOk = null;
    private TextView statusTextOk = null;
    private TextView ruleText = null; //任务规则
    private LinearLayout leftPanel = null;//文字类型面板
    private LinearLayout rightPanel = null;//图片类型面板

    /**
     * Created in onCreate; holds the steps that the submit button sends, and is released in
     * onDestroy.
     */
    private RecheckPresenter presenter = null;
    /**
     * Both ids come from the intent extras in onCreate: taskId loads the detail and taskOrderId
     * goes with the resubmit.
     */
    private String taskId = "";
    private String taskOrderId = "";

    private RelativeLayout loadingView = null; //加载面板
    private TextView copyButton = null; //查看图片
    private TextView earnedCount = null; //已完成数量
    private TextView remainingCount = null; //剩余次数
    private TextView limitText = null; //领取限制
    private TextView reviewTimeText = null;//审核时间
    private TextView qrLabel = null;
    private TextView linkText = null;
    private TextView linkLabel = null;
    private ImageView qrPreview = null;

    /**
     * 步骤面板
     */
    private LinearLayout contentContainer = null;
    private TextView submitButton = null;
    private TextView copyLinkButton = null;
    private TextView openLinkButton = null;
    private TextView scanQrButton = null;
    private TextView saveQrButton = null;
    private ImageView moreButton = null; //更多按钮
    /**
     * Last detail passed to showTaskDetail; null until it arrives, and read by the submit success,
     * QR scan and QR save paths.
     */
    private TaskDetail detail = null;
    /**
     * The UploadStep that opened the image picker; onActivityResult forwards camera and album
     * results to it, so it must be set before request codes 21 or 22 come back.
     */
    private ReviewStep imageCallback = null;

    private TextView sectionTitle = null;
    private LinearLayout rewardPanel = null;
    private TextView rewardText = null;
    private TextView taskIdText = null;
    private TextView orderIdText = null;
    private ImageView vipBadge = null;

    /**
     * Copies text to the system clipboard under a fixed label and confirms with a toast.
     */
    private void copyToClipboard(String text, Context context) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        showToast("复制成功");
    }

    /**
     * Camera request code saved while the permission prompt is open, so onRequestPermissionsResult
     * can start the camera with it.
     */
    private int pendingRequestCode = 0;
    /**
     * Prepares output_image.jpg in the external cache dir and starts the camera with it as
     * EXTRA_OUTPUT; the result arrives in onActivityResult under requestCode.
     */
    private void launchCamera(int requestCode){
        File outputImage = new File(getExternalCacheDir() + File.separator + "output_image.jpg");
        try {
            if (outputImage.getParentFile().exists() == false) { //判断文件所在的目录是否存在
                outputImage.getParentFile().mkdirs();
            }
            // Each capture starts from a new empty file rather than the previous photo.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            // From API 24 a file URI handed to another app throws FileUriExposedException, so a
            // FileProvider content URI is used there; older versions take the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this, "com.solberel.workwall.fileprovider", outputImage);
            } else {
                photoUri = Uri.fromFile(outputImage);
            }
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cameraIntent, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the camera at once if storage write permission is already held; otherwise it asks for
     * storage and camera together under permission request code 1, and the launch waits for
     * onRequestPermissionsResult.
     */
    private void checkCameraPermission(int requestCode) {
        pendingRequestCode = requestCode;
        // 0 is the value of PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1
            );
        } else {
            pendingRequestCode = requestCode;
            launchCamera(requestCode);
        }
    }

    /**
     * Opens the more menu below moreButton, aligned to its end edge; the click handler dims the
     * window right after, and dismissing the menu restores full opacity.
     */
    private void showMorePopup() {
        ActionPopupWindow actionPopupWindow = new ActionPopupWindow(this);
        actionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        actionPopupWindow.setActionListener(new ActionPopupWindow.ActionListener() {
            @Override
            public void onSecondItemClick() {
                // 意见反馈
                FeedbackActivity.start(RecheckFillInActivity.this);
            }

            // 帮助中心
            @Override
            public void onFirstItemClick() {
                AcceptRulesActivity.start(RecheckFillInActivity.this,
                        "https://www.taskhub.example/help.html?title=0");
            }

            @Override
            public void onThirdItemClick() {
                ShareDialogActivity.start(RecheckFillInActivity.this);
            }
        });
        PopupWindowCompat.showAsDropDown(actionPopupWindow,
                moreButton,
                0, 0, Gravity.END);
    }

    /**
     * Both starters put the ids under the task_id and task_order_id keys that onCreate reads back.
     */
    public static void start(Activity activity, String taskId, String taskOrderId) {
        Intent intent = new Intent(activity, RecheckFillInActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_order_id", taskOrderId);
        activity.startActivity(intent);
    }

    /**
     * With this starter the caller receives RESULT_OK once the user confirms the cash dialog after
     * a successful resubmit.
     */
    public static void startForResult(Activity activity, String taskId, String taskOrderId, int requestCode) {
        Intent intent = new Intent(activity, RecheckFillInActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_order_id", taskOrderId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置屏幕蒙板
     */
    public void setWindowAlpha(float alpha) {
        // Sets the alpha of the whole window: 0.5 while the more menu is open and 1.0 once it
        // closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onSubmitSuccess(ReSubmitResult result) {
        // Runs after a successful resubmit; detail must already be loaded, since its task price is
        // read here.
        showToast("提交复审成功");
        //计算赏金
        double money;
        // Members (getIsMember 1) keep the full reward. Others take 90% rounded half up to two
        // decimals, e.g. 0.5 becomes 0.45.
        if (UserPrefs.getInstance(this).getIsMember() == 1) {
            //赏金=100%
            money = detail.task.taskPerPrice;
        } else {
            //赏金=90%
            BigDecimal bigDecimal = new BigDecimal(detail.task.taskPerPrice * 0.9);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            money = bigDecimal.doubleValue();
        }
        CashDialog cashDialog = new CashDialog(this);
        // The dialog amount is the task price times the order charge stored in UserPrefs;
        // confirming sets RESULT_OK with no data and closes the screen.
        cashDialog.showCash(detail.task.taskPerPrice * UserPrefs.getInstance(this).getOrderCharge(), new CashDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
    }

    @Override
    public void showLoading3(String tips) {
        // The tips text is not shown; only the loading overlay becomes visible, and showTaskDetail
        // hides it again.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTaskDetail(TaskDetail taskDetail) {
        // Stored before the null check, so later clicks see the latest response even when its task
        // is missing.
        detail = taskDetail;
        loadingView.setVisibility(View.GONE);
        // Without a task the page stays empty and no steps are built.
        if (taskDetail.task == null) {
            showToast("获取任务信息失败，请重试");
            loadingView.setVisibility(View.GONE);
            return;
        }

        //任务时长设置
        if (detail.task.leftTime <= 0) {
            rewardPanel.setVisibility(View.GONE);
        } else {
            rewardPanel.setVisibility(View.VISIBLE);
            rewardText.setText(TimeUtils.formatDuration(detail.task.leftTime));
        }

        TaskDetail.MissionInfo missionInfo = taskDetail.task;
        taskTitle.setText(missionInfo.taskTitle);
        taskName.setText(missionInfo.taskName);
        taskDesc.setText(missionInfo.taskType);
        //计算赏金数据
        BigDecimal multiply = new BigDecimal(missionInfo.taskPerPrice * 0.9);
        BigDecimal setScale = multiply.setScale(2, BigDecimal.ROUND_HALF_UP);
        String est = setScale.toString();

        estimatedReward.setText("+" + est);
        rewardAmount.setText("+" + missionInfo.taskPerPrice);
        //任务二维码
        if (TextUtils.isEmpty(missionInfo.avatar)) {
            Glide.with(RecheckFillInActivity.this)
                    .load(R.drawable.works_wall_task_running_advisory)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(qrImage);
        } else {
            Glide.with(RecheckFillInActivity.this)
                    .load(missionInfo.avatar)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(qrImage);
        }

        //设置VIP领取标识
        if (missionInfo.memStatus == 1) {
            if (TextUtils.equals("白银会员", missionInfo.memName)) {
                vipBadge.setVisibility(View.VISIBLE);
                vipBadge.setImageResource(R.drawable.icon_task_silver_immediate);
            } else if (TextUtils.equals("白金会员", missionInfo.memName)) {
                vipBadge.setVisibility(View.VISIBLE);
                vipBadge.setImageResource(R.drawable.icon_task_platinum_immediate);
            } else if (TextUtils.equals("钻石会员", missionInfo.memName)) {
                vipBadge.setVisibility(View.VISIBLE);
                vipBadge.setImageResource(R.drawable.icon_task_diamond_immediate);
            } else {
                vipBadge.setVisibility(View.GONE);
            }
        } else {
            vipBadge.setVisibility(View.GONE);
        }

        int statusType = missionInfo.securityFund;
        // Only a securityFund of 1 shows the icon; 0 and every other value show the text instead.
        if (statusType == 0) {
            statusIconOk.setVisibility(View.GONE);
            statusTextOk.setVisibility(View.VISIBLE);
        } else if (statusType == 1) {
            statusIconOk.setVisibility(View.VISIBLE);
            statusTextOk.setVisibility(View.GONE);
        } else {
            statusIconOk.setVisibility(View.GONE);
            statusTextOk.setVisibility(View.VISIBLE);
        }
        earnedCount.setText(missionInfo.verifyNum + "人已赚");
        reviewTimeText.setText(missionInfo.verifyLimit + "小时内审核");
        // Remaining is taskTotalNum minus receivedNum, e.g. 100 and 40 give 60.
        remainingCount.setText("剩余" + (missionInfo.taskTotalNum - missionInfo.receivedNum) + "人");

        if (!TextUtils.isEmpty(missionInfo.id) && missionInfo.id.length() > 14) {
            limitText.setText(missionInfo.id.substring(13));
        }

        //任务规则
        if (StringUtils.isEmpty(missionInfo.taskExplain)) {
            ruleText.setText("无");
        } else {
            ruleText.setText(missionInfo.taskExplain);
        }

        //任务ID
        if (!TextUtils.isEmpty("" + missionInfo.taskUserId)) {
            taskIdText.setText("ID" + missionInfo.taskUserId);
        }
        //任务领取限制
        if (missionInfo.isRepeat == 1) {
            limitText.setText("1次/24小时");
        } else {
            limitText.setText("每人一次");
        }

        //任务编号
        if (!TextUtils.isEmpty("" + missionInfo.id)) {
            orderIdText.setText("任务编号" + missionInfo.id);
        }

        //任务类型 1=文字，2=图片
        int type = missionInfo.openType;
        // Type 2 shows rightPanel with openUrl loaded into qrPreview and openDesc as its caption.
        // Type 1 shows leftPanel with openDesc and openUrl as text. Any other type hides both
        // panels and the section title.
        if (type == 2) {
            sectionTitle.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.VISIBLE);
            leftPanel.setVisibility(View.GONE);
            //设置标题
            linkLabel.setText(missionInfo.openDesc);
            Glide.with(this).load(missionInfo.openUrl).into(qrPreview);
        } else if (type == 1) {
            sectionTitle.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.GONE);
            leftPanel.setVisibility(View.VISIBLE);
            qrLabel.setText(missionInfo.openDesc);
            linkText.setText(missionInfo.openUrl);
        } else {
            sectionTitle.setVisibility(View.GONE);
            rightPanel.setVisibility(View.GONE);
            leftPanel.setVisibility(View.GONE);
        }

        List<TaskDetail.TaskStep> steps = taskDetail.steps;
        // With no steps the method stops here and the presenter gets no steps to submit.
        if (steps == null || steps.size() == 0) {
            return;
        }
        //解析任务步骤
        for (int i = 0; i < steps.size(); i++) {
            TaskDetail.TaskStep item = steps.get(i);
            if (TextUtils.equals(item.type, "desp")) {
                ExampleStep exampleStep = new ExampleStep(this, item);
                presenter.addStep(exampleStep);
                contentContainer.addView(exampleStep.createView());
            } else if (TextUtils.equals(item.type, "collect")) {
                UploadStep uploadStep = new UploadStep(this, this, item);
                presenter.addStep(uploadStep);
                contentContainer.addView(uploadStep.createView());
            } else if (TextUtils.equals(item.type, "verify")) {
                TextInputStep textInputStep = new TextInputStep(this, item);
                presenter.addStep(textInputStep);
                contentContainer.addView(textInputStep.createView());
            }
        }
    }

    @Override
    public void onQrScanned(String url) {
        // An empty result means recognition failed; otherwise the URL opens with ACTION_VIEW, and
        // a toast appears when no app can handle it.
        if (TextUtils.isEmpty(url)) {
            showToast("二维码识别失败，请重试");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("无法打开链接，请联系官方客服！");
        }
    }

    @Override
    public void showImagePicker(UploadStep step) {
        imageCallback = step;
        // The camera goes through the permission check with request code 21 and the album picker
        // uses 22; onActivityResult matches on these codes.
        PhotoPickDialog photoPickDialog = new PhotoPickDialog(this, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void onCameraClick() {
                checkCameraPermission(21);
            }

            @Override
            public void onAlbumClick() {
                BitmapUtils.pickImage(RecheckFillInActivity.this, 1, 0,
                        true, 22);
            }
        });
        photoPickDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 with a login_result of 1 reloads the detail; this branch expects a
        // non-null data intent.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            int loginResult = data.getIntExtra("login_result", -1);
            if (loginResult == 1) {
                //登录成功，重新加载页面
                presenter.loadDetail(this.taskId);
            }
        }
        // Album results (22) are passed to the step whole, while camera results (21) pass only
        // photoUri, because the camera wrote to that file.
        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                imageCallback.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                imageCallback.onImageUri(photoUri);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_v3);
        initTitleBar();

        // Missing extras leave these null in place of the empty-string defaults.
        taskId = getIntent().getStringExtra("task_id");
        taskOrderId = getIntent().getStringExtra("task_order_id");

        loadingView = findViewById(R.id.loadingView);
        vipBadge = findViewById(R.id.vipBadge);
        CardView tagLayout = findViewById(R.id.tag_layout);

        submitButton = findViewById(R.id.submitButton);
        moreButton = findViewById(R.id.moreButton);
        statusTextOk = findViewById(R.id.statusTextOk);
        sectionTitle = findViewById(R.id.sectionTitle);
        rewardPanel = findViewById(R.id.rewardPanel);
        rewardText = findViewById(R.id.rewardText);
        taskIdText = findViewById(R.id.taskIdText);
        orderIdText = findViewById(R.id.orderIdText);

        //更多按钮
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens first and then the window is dimmed; its dismiss listener sets
                // the alpha back.
                showMorePopup();
                setWindowAlpha(0.5f);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is submitted until the user confirms the warning dialog; cancel does
                // nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(RecheckFillInActivity.this);
                confirmDialog.showWithCallback("请确认您上传的信息是否准确，若恶意提交与任务无关信息，会被封号哦~",
                        new ConfirmDialog.ButtonListener() {
                            @Override
                            public void onConfirm() {
                                // Sends whatever the registered steps hold, along with the order
                                // id from the intent.
                                presenter.submitSteps(taskOrderId, presenter.getSteps());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        //复制和打开链接按钮
        copyLinkButton = findViewById(R.id.copyLinkButton);
        openLinkButton = findViewById(R.id.openLinkButton);
        copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text the link view currently shows, which showTaskDetail sets
                // only for type 1 tasks.
                String link = linkText.getText().toString();
                copyToClipboard(link, RecheckFillInActivity.this);
            }
        });
        openLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkText.getText().toString();
                // Text that fails StringUtils.isUrl is rejected early; any exception while
                // starting the viewer becomes a toast.
                if(!StringUtils.isUrl(url)){
                    showToast("网址错误！");
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch(Exception e){
                    showToast("无法打开链接，请联系官方客服！");
                }
            }
        });
        //识别二维码和保存二维码按钮
        scanQrButton = findViewById(R.id.scanQrButton);
        saveQrButton = findViewById(R.id.saveQrButton);
        scanQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try covers only the start of the Glide load: a null detail throws here and
                // becomes a toast, and only a successful load reaches the presenter.
                try {
                    RequestBuilder<Bitmap> glideRequest = Glide.with(RecheckFillInActivity.this).asBitmap();
                    glideRequest.load(detail.task.openUrl);
                    glideRequest.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            presenter.uploadScreenshot(resource);
                        }
                    });
                } catch (Exception ex){
                    showToast("二维码识别失败，请重试！");
                }
            }
        });

        saveQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a loaded task with an openUrl and an image already shown in qrPreview.
                if (detail == null || detail.task == null
                        || TextUtils.isEmpty(detail.task.openUrl) || qrPreview.getDrawable() == null) {
                    showToast("无二维码图片");
                    return;
                }
                // The image is fetched again from openUrl as a Bitmap rather than taken from
                // qrPreview.
                final RequestBuilder<Bitmap> glideRequest = Glide.with(RecheckFillInActivity.this).asBitmap();
                glideRequest.load(detail.task.openUrl);
                glideRequest.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        File file = CacheDirManager.getMissionQRCodePicPath(RecheckFillInActivity.this);
                        // Saved in the mission QR code dir under a name built from the current
                        // time in milliseconds, so each save gets a new name unless two land in
                        // the same millisecond.
                        com.huantansheng.easyphotos.EasyPhotos.saveBitmapToDir(RecheckFillInActivity.this, file.getAbsolutePath(), "mission_" + System.currentTimeMillis(), resource, true, new com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack() {
                            @Override
                            public void onCreateDirFailed() {
                                Toast.makeText(RecheckFillInActivity.this, "图片保存失败，目录不存在", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onIOFailed(IOException e) {
                                Toast.makeText(RecheckFillInActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(File outFile) {
                                Toast.makeText(RecheckFillInActivity.this, "图片保存成功，请到相册中查看", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });

        // Created after the click handlers are set, which works because they read the field only
        // when clicked; it must exist before loadDetail below.
        presenter = new RecheckPresenter(this, this);
        taskTitle = findViewById(R.id.title);
        taskName = findViewById(R.id.taskName);
        taskDesc = findViewById(R.id.taskDesc);
        estimatedReward = findViewById(R.id.estimatedReward);
        rewardAmount = findViewById(R.id.rewardAmount);
        qrImage = findViewById(R.id.qrImage);
        statusIconOk = findViewById(R.id.statusIconOk);
        ruleText = findViewById(R.id.ruleText);
        leftPanel = findViewById(R.id.leftPanel);
        rightPanel = findViewById(R.id.rightPanel);
        copyButton = findViewById(R.id.copyButton);
        earnedCount = findViewById(R.id.earnedCount);
        remainingCount = findViewById(R.id.remainingCount);
        limitText = findViewById(R.id.limitText);
        reviewTimeText = findViewById(R.id.reviewTimeText);

        //查看图片
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog imageDialog = new ImageDialog(RecheckFillInActivity.this);
                imageDialog.show();
            }
        });
        qrLabel = findViewById(R.id.qrLabel);
        linkText = findViewById(R.id.linkText);
        linkLabel = findViewById(R.id.linkLabel);
        qrPreview = findViewById(R.id.qrPreview);
        qrPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects Glide to have put a BitmapDrawable in qrPreview; a null
                // drawable means the image has not loaded yet.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) qrPreview.getDrawable();
                if (bitmapDrawable == null) {
                    Toast.makeText(RecheckFillInActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes openUrl to OssUploader.identity and then saves the shown bitmap with
                // ImageSaver under the same URL; detail is set by then, since the drawable comes
                // from showTaskDetail.
                OssUploader.getInstance(RecheckFillInActivity.this)
                        .identity(RecheckFillInActivity.this.detail.task.openUrl);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                ImageSaver.save(RecheckFillInActivity.this,
                        RecheckFillInActivity.this.detail.task.openUrl,
                        bitmap);
            }
        });

        contentContainer = findViewById(R.id.contentContainer);
        // Loading starts only after every view is found, because showTaskDetail writes to all of
        // them.
        presenter.loadDetail(taskId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and that is the storage permission in the request; a
        // denial or an empty result leaves the camera closed.
        if (null == grantResults
                || grantResults.length == 0
                || PackageManager.PERMISSION_GRANTED != grantResults[0]) {
            return;
        }
        // Request code 1 is the one checkCameraPermission uses; the camera starts with the request
        // code saved there.
        if (1 == requestCode) {
            launchCamera(pendingRequestCode);
        }
    }
}
