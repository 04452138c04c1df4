/*
 * Shows the detail of one task order: the task's header, reward, counters, complaint text and
 * report images, plus an open-link or QR-image panel and a row per task step. onCreate binds every
 * view, reads the task and order ids from the intent, creates OrderDetailPresenter and asks it to
 * load the order. The presenter answers through the OrderDetailView callbacks: showLoading shows
 * the loading overlay, showDetail fills the screen and stores the TaskDetail, and handleQrResult
 * receives decoded QR text. missionDetail stays null until showDetail runs, and the QR decode and
 * save buttons read the open URL from it.
 */
package com.solberel.order.detail;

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

import androidx.cardview.widget.CardView;
import androidx.core.widget.PopupWindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.upload.OssUploader;
import com.solberel.detail.ActionPopupWindow;
import com.solberel.detail.ImageDialog;
import com.solberel.detail.TaskDetail;
import com.solberel.util.ImageSaver;
import com.solberel.util.StringUtils;
import com.solberel.feedback.FeedbackActivity;
import com.solberel.share.ShareDialogActivity;
import com.solberel.web.AcceptRulesActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OrderDetailView so the presenter can push loading state, the loaded TaskDetail and QR
 * decode results back to this screen.
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetailView {
    private TextView titleText = null;
    private TextView summaryText = null;
    private TextView subtitleText = null;
    private TextView rewardText = null;
    private TextView bonusText = null;
    private ImageView coverImage = null;
    private ImageView statusImage = null;
    private TextView statusText = null;
    private TextView requirementText = null;
    private LinearLayout textPanel = null;
    private LinearLayout imagePanel = null;

    /**
     * Created in onCreate with this activity as both context and view, and released in onDestroy.
     */
    private OrderDetailPresenter presenter = null;

    /**
     * Both ids come from the launching intent (see start) and are passed unchanged to
     * loadOrderDetail; they become null if the extras are absent.
     */
    private String taskId = "";
    private String taskOrderId = "";

    /**
     * Overlay made visible by showLoading and hidden as soon as showDetail is called, whether or
     * not the task info is present.
     */
    private RelativeLayout loadingView = null;

    private TextView actionText = null;

    private TextView finishedCountText = null;
    private TextView remainingText = null;
    private TextView frequencyText = null;
    private TextView reviewTimeText = null;

    private TextView labelText = null;
    private TextView urlText = null;
    private TextView imageTitleText = null;
    private ImageView imageView = null;

    private LinearLayout itemContainer = null;

    /**
     * Last TaskDetail given to showDetail; null until then, and read by the QR decode and save
     * buttons for task.openUrl.
     */
    private TaskDetail missionDetail = null;

    /**
     * The copy and link buttons both act on the text in urlText, which is only set when the task's
     * openType is 1.
     */
    private TextView copyButton = null;
    private TextView linkButton = null;

    /**
     * The decode and save buttons act on task.openUrl, the image shown in imagePanel when openType
     * is 2.
     */
    private TextView qrDecodeButton = null;
    private TextView saveButton = null;

    /**
     * Filled once in onCreate from the "tip" and "sub_tip" intent extras.
     */
    private TextView tipText = null;
    private TextView subTipText = null;
    private ImageView moreButton = null;

    private TextView panelLabel = null;

    /**
     * Horizontal strip of complaint report images from task.reportImages; hidden when that field
     * is empty, unparsable or an empty array.
     */
    private HorizontalScrollView descScroll = null;
    private LinearLayout descContainer = null;

    /**
     * Same as descScroll but for task.reportImagesReverse, the images attached to the rebuttal
     * text.
     */
    private HorizontalScrollView collectScroll = null;
    private LinearLayout collectContainer = null;

    private TextView idText = null;
    private TextView taskCodeText = null;

    /**
     * Shown only for an active membership whose name matches one of three known tiers; hidden
     * otherwise.
     */
    private ImageView memberBadge = null;

    /**
     * Puts the text on the system clipboard as a plain-text clip with the fixed label "Label",
     * replacing any current clip, then shows a confirmation message.
     */
    private void copyText(String text, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
        showMessage("复制成功");
    }

    /**
     * Builds the row for a "desp" step.
     */
    private View buildDescView(TaskDetail.TaskStep step) {
        // Inflated without a parent because showDetail adds the row to itemContainer afterwards;
        // the row shows the step number, its text and an optional image.
        View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.detail_item_desp_layout, null);
        TextView indexView = view.findViewById(R.id.text_index);
        ImageView imageView = view.findViewById(R.id.image_view);
        TextView descText = view.findViewById(R.id.text_content);
        indexView.setText(step.stepOrder + "");
        descText.setText(step.stepContent);
        // The image is hidden when the step has no URL; otherwise the URL goes through
        // OssUploader.identity before Glide loads it into the view.
        if (TextUtils.isEmpty(step.stepUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            RequestManager requestManager = Glide.with(OrderDetailActivity.this);
            OssUploader.getInstance(OrderDetailActivity.this).identity(step.stepUrl);
            requestManager.load(step.stepUrl).into(imageView);
        }
        // Tapping the image saves the loaded bitmap through ImageSaver; the listener is set even
        // when the image is hidden.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDrawable is null until Glide has delivered the image, so a tap before then
                // only shows a retry toast instead of saving.
                BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
                if (bd == null) {
                    Toast.makeText(OrderDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                OssUploader.getInstance(OrderDetailActivity.this).identity(step.stepUrl);
                ImageSaver.save(OrderDetailActivity.this, step.stepUrl, bd.getBitmap());
            }
        });
        return view;
    }

    /**
     * Builds the row for a "collect" step.
     */
    private View buildCollectView(TaskDetail.TaskStep step) {
        // Same layout pattern as buildDescView, plus a second image area for what the user
        // submitted for this step.
        View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.detail_item_collect_layout, null);
        TextView indexView = view.findViewById(R.id.text_index);
        ImageView imageView = view.findViewById(R.id.image_view);
        TextView descText = view.findViewById(R.id.text_content);
        ImageView imageCollect = view.findViewById(R.id.image_collect);
        RelativeLayout imageLayout = view.findViewById(R.id.image_collect_layout);
        indexView.setText(step.stepOrder + "");
        descText.setText(step.stepContent);
        if (TextUtils.isEmpty(step.stepUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            RequestManager requestManager = Glide.with(OrderDetailActivity.this);
            OssUploader.getInstance(OrderDetailActivity.this).identity(step.stepUrl);
            requestManager.load(step.stepUrl).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
                if (bd == null) {
                    Toast.makeText(OrderDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                OssUploader.getInstance(OrderDetailActivity.this).identity(step.stepUrl);
                ImageSaver.save(OrderDetailActivity.this, step.stepUrl, bd.getBitmap());
            }
        });
        // submitInfo holds the user's submission; when present its url is loaded into imageCollect
        // and can be tapped to save, and when absent that image is hidden.
        if (step.submitInfo != null) {
            imageCollect.setVisibility(View.VISIBLE);
            Glide.with(OrderDetailActivity.this).load(step.submitInfo.url)
                    .into(imageCollect);
            imageCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the step image, the submitted image URL is loaded and saved without
                    // passing through OssUploader.identity.
                    BitmapDrawable bd = (BitmapDrawable) imageCollect.getDrawable();
                    if (bd == null) {
                        Toast.makeText(OrderDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImageSaver.save(OrderDetailActivity.this, step.submitInfo.url, bd.getBitmap());
                }
            });
        } else {
            imageCollect.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds the row for a "verify" step.
     */
    private View buildVerifyView(TaskDetail.TaskStep step) {
        // A verify step shows only its number and text, with the text view disabled so it acts as
        // a read-only display.
        View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.detail_item_check_layout, null);
        TextView indexView = view.findViewById(R.id.text_index);
        TextView descText = view.findViewById(R.id.text_content);
        descText.setEnabled(false);
        indexView.setText(step.stepOrder + "");
        descText.setText(step.stepContent);
        // When the user has submitted something, its content replaces the step text; a null or
        // empty content shows an empty string rather than the step text.
        if (step.submitInfo != null) {
            descText.setText(TextUtils.isEmpty(step.submitInfo.content) ? "" : step.submitInfo.content);
        }
        return view;
    }

    /**
     * Opens the overflow menu below moreButton, aligned to the end edge; its three items open
     * feedback, a help page and the share screen.
     */
    private void showMoreMenu() {
        ActionPopupWindow actionPopup = new ActionPopupWindow(this);
        // The window is dimmed to 0.5 by the more button's click handler right after this method
        // shows the popup, so dismissing restores full opacity.
        actionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        actionPopup.setActionListener(new ActionPopupWindow.ActionListener() {
            @Override
            public void onFirstItemClick() {
                FeedbackActivity.start(OrderDetailActivity.this);
            }

            @Override
            public void onSecondItemClick() {
                AcceptRulesActivity.start(OrderDetailActivity.this, "https://www.helpdesk.example/help.html?title=0");
            }

            @Override
            public void onThirdItemClick() {
                ShareDialogActivity.start(OrderDetailActivity.this);
            }
        });
        PopupWindowCompat.showAsDropDown(actionPopup, moreButton, 0, 0, Gravity.END);
    }

    /**
     * Launches this screen; orderStatus and exceptionTitle travel as the "tip" and "sub_tip"
     * extras, which onCreate shows directly and showDetail reuses as the status line.
     */
    public static void start(Activity activity, String taskId, String taskOrderId ,String orderStatus, String exceptionTitle) {
        Intent listIntent = new Intent(activity, OrderDetailActivity.class);
        listIntent.putExtra("task_id", taskId);
        listIntent.putExtra("task_order_id", taskOrderId);
        listIntent.putExtra("tip", orderStatus);
        listIntent.putExtra("sub_tip", exceptionTitle);
        activity.startActivity(listIntent);
    }

    /**
     * Changes the alpha of the whole activity window, 0 being transparent and 1 opaque, to fade
     * the screen behind a popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
        // The dim-behind flag is added on every call and is never cleared here, even when alpha
        // goes back to 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void showLoading(String msg) {
        // The message argument is ignored; only the overlay's visibility changes.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail(TaskDetail taskDetail) {
        // Stored before any checks so the QR buttons can reach task.openUrl even if later steps
        // return early.
        missionDetail = taskDetail;
        loadingView.setVisibility(View.GONE);
        TaskDetail.MissionInfo mi = taskDetail.task;
        // Without task info nothing else is filled in and the steps are not built; the user only
        // sees a retry message.
        if (mi == null) {
            showMessage("获取任务信息失败，请重试");
            loadingView.setVisibility(View.GONE);
            return;
        }
        titleText.setText(mi.taskTitle);
        summaryText.setText(mi.taskName);
        subtitleText.setText(mi.taskType);

        // The displayed reward is the price times 0.9 rounded half-up to two places, e.g. a price
        // of 2 gives 1.8 and is shown as "+1.80"; bonusText below shows the price without scaling.
        rewardText.setText("+" + new BigDecimal(mi.taskPerPrice * 0.9).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        bonusText.setText("+"+mi.taskPerPrice);
        // The status line and complaint reason are only written when there is complaint content;
        // otherwise those views keep their layout text.
        if (!TextUtils.isEmpty(taskDetail.task.complaintContent)) {
            TextView tipText = findViewById(R.id.order_detail_tip_text);
            tipText.setText("状态 " + getIntent().getStringExtra("tip"));
            TextView exceptionText = findViewById(R.id.order_detail_exception_text);
            exceptionText.setText("举报原因 " + taskDetail.task.complaintContent);
        }
        if (!TextUtils.isEmpty(taskDetail.task.complaintContentReverse)) {
            TextView chargebackReasonText = findViewById(R.id.order_detail_chargeback_reason_text);
            chargebackReasonText.setVisibility(View.VISIBLE);
            chargebackReasonText.setText("辩诉理由 " + taskDetail.task.complaintContentReverse);
        }
        // reportImages is expected to be a JSON array of objects each carrying a "pic" URL, e.g.
        // [{"pic":"…"}], giving one tappable thumbnail per element.
        if (!TextUtils.isEmpty(taskDetail.task.reportImages)) {
            // Cleared first so repeated calls do not stack thumbnails from an earlier load.
            descContainer.removeAllViews();
            try {
                JSONArray array = new JSONArray(taskDetail.task.reportImages);
                // An empty array hides the strip, and the section label is only made visible when
                // there is at least one image.
                if (array.length() == 0) {
                    descScroll.setVisibility(View.GONE);
                } else {
                    TextView descriptionLabelText = findViewById(R.id.order_detail_description_label_text);
                    descriptionLabelText.setVisibility(View.VISIBLE);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // optString yields an empty string when "pic" is missing, so Glide is
                        // asked to load an empty URL for that element.
                        final String pic = object.optString("pic");
                        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.detail_item_action_desp_layout, null);
                        descContainer.addView(layout);
                        Glide.with(OrderDetailActivity.this).load(pic).into(((ImageView)layout.findViewById(R.id.image_view)));
                        ((ImageView)layout.findViewById(R.id.image_view)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each thumbnail's listener looks up its own image view, so taps
                                // save the matching picture; before Glide finishes, the drawable
                                // is null and only a toast appears.
                                if ((BitmapDrawable)((ImageView)layout.findViewById(R.id.image_view)).getDrawable() == null) {
                                    Toast.makeText(OrderDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ImageSaver.save(OrderDetailActivity.this, pic, ((BitmapDrawable)((ImageView)layout.findViewById(R.id.image_view)).getDrawable()).getBitmap());
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any JSON error hides the whole strip, but thumbnails already added before the
                // failing element stay in the container.
                descScroll.setVisibility(View.GONE);
            }
        } else {
            descScroll.setVisibility(View.GONE);
        }
        // Same parsing and display as the report images, applied to the rebuttal images and their
        // own strip and label.
        if (!TextUtils.isEmpty(taskDetail.task.reportImagesReverse)) {
            collectContainer.removeAllViews();
            try {
                JSONArray array = new JSONArray(taskDetail.task.reportImagesReverse);
                if (array.length() == 0) {
                    collectScroll.setVisibility(View.GONE);
                } else {
                    TextView collectLabelText = findViewById(R.id.order_detail_collect_label_text);
                    collectLabelText.setVisibility(View.VISIBLE);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        final String pic = object.optString("pic");
                        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.detail_item_action_desp_layout, null);
                        collectContainer.addView(layout);
                        Glide.with(OrderDetailActivity.this).load(pic).into(((ImageView)layout.findViewById(R.id.image_view)));
                        ((ImageView)layout.findViewById(R.id.image_view)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ((BitmapDrawable)((ImageView)layout.findViewById(R.id.image_view)).getDrawable() == null) {
                                    Toast.makeText(OrderDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ImageSaver.save(OrderDetailActivity.this, pic, ((BitmapDrawable)((ImageView)layout.findViewById(R.id.image_view)).getDrawable()).getBitmap());
                            }
                        });
                    }
                }
            } catch (Exception e) {
                collectScroll.setVisibility(View.GONE);
            }
        } else {
            collectScroll.setVisibility(View.GONE);
        }

        // The avatar is always circle-cropped; an empty avatar URL falls back to the bundled
        // default background drawable.
        if (TextUtils.isEmpty(mi.avatar)) {
            Glide.with(OrderDetailActivity.this).load(R.drawable.default_bg)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(coverImage);
        } else {
            RequestManager requestManager = Glide.with(OrderDetailActivity.this);
            OssUploader.getInstance(this).identity(mi.avatar);
            requestManager.load(mi.avatar)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(coverImage);
        }
        // A badge appears only when memStatus is 1 and memName exactly equals one of three tier
        // names; any other name or status hides it.
        if (mi.memStatus == 1) {
            if (TextUtils.equals("白银会员", mi.memName)) {
                memberBadge.setVisibility(View.VISIBLE);
                memberBadge.setImageResource(R.drawable.order_detail_silver);
            } else if (TextUtils.equals("白金会员", mi.memName)) {
                memberBadge.setVisibility(View.VISIBLE);
                memberBadge.setImageResource(R.drawable.order_detail_gold);
            } else if (TextUtils.equals("钻石会员", mi.memName)) {
                memberBadge.setVisibility(View.VISIBLE);
                memberBadge.setImageResource(R.drawable.order_detail_diamond);
            } else {
                memberBadge.setVisibility(View.GONE);
            }
        } else {
            memberBadge.setVisibility(View.GONE);
        }
        // Only securityFund == 1 shows the image; 0 and every other value show the text instead.
        if (mi.securityFund == 0) {
            statusImage.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        } else if (mi.securityFund == 1){
            statusImage.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        } else {
            statusImage.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        }
        finishedCountText.setText(mi.verifyNum + "人已赚");
        reviewTimeText.setText(mi.verifyLimit + "小时内审核");
        // Remaining places are total minus received, e.g. 100 total and 37 received shows "剩余63人".
        remainingText.setText("剩余" + (mi.taskTotalNum - mi.receivedNum) + "人");
        if (StringUtils.isBlank(mi.taskExplain)) {
            requirementText.setText("无");
        } else {
            requirementText.setText(mi.taskExplain);
        }
        // Concatenating with "" makes the string non-empty even for a null value, so this branch
        // always runs and a null id is shown as "IDnull".
        if (!TextUtils.isEmpty(mi.taskUserId + "")) {
            idText.setText("ID" + mi.taskUserId);
        }
        // isRepeat 1 shows once per 24 hours; any other value shows once per person.
        if (mi.isRepeat == 1) {
            frequencyText.setText("1次/24小时");
        } else {
            frequencyText.setText("每人一次");
        }
        // The task code shown is the id with its first 13 characters dropped.
        if (!TextUtils.isEmpty(mi.id + "")) {
            taskCodeText.setText("任务编号 " + mi.id.substring(13));
        }
        // openType picks the open panel: 2 shows an image such as a QR code, 1 shows a label and
        // URL text for the copy and link buttons, and anything else hides the panel and its label.
        if (mi.openType == 2) {
            panelLabel.setVisibility(View.VISIBLE);
            imagePanel.setVisibility(View.VISIBLE);
            textPanel.setVisibility(View.GONE);
            imageTitleText.setText(mi.openDesc);
            RequestManager requestManager = Glide.with(OrderDetailActivity.this);
            OssUploader.getInstance(this).identity(mi.openUrl);
            requestManager.load(mi.openUrl)
                    .into(imageView);
            // Tapping the open image saves it like the step images; the QR decode and save buttons
            // below reload the same URL separately instead of reusing this drawable.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
                    if (bd == null) {
                        Toast.makeText(OrderDetailActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    OssUploader.getInstance(OrderDetailActivity.this).identity(mi.openUrl);
                    ImageSaver.save(OrderDetailActivity.this, mi.openUrl, bd.getBitmap());
                }
            });
        } else if (mi.openType == 1){
            panelLabel.setVisibility(View.VISIBLE);
            imagePanel.setVisibility(View.GONE);
            textPanel.setVisibility(View.VISIBLE);
            labelText.setText(mi.openDesc);
            urlText.setText(mi.openUrl);
        } else {
            panelLabel.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            textPanel.setVisibility(View.GONE);
        }

        // A missing or empty step list ends the method here, after the rest of the screen has been
        // filled.
        List<TaskDetail.TaskStep> stepList = taskDetail.steps;
        if (stepList == null || stepList.size() == 0) {
            return;
        }
        // Steps are added in list order; a type other than desp, collect or verify adds no row.
        for (int i = 0; i < stepList.size(); i++) {
            TaskDetail.TaskStep step = stepList.get(i);
            if (TextUtils.equals(step.type, "desp")) {
                View view = buildDescView(step);
                itemContainer.addView(view);
            } else if (TextUtils.equals(step.type, "collect")) {
                View view = buildCollectView(step);
                itemContainer.addView(view);
            } else if (TextUtils.equals(step.type, "verify")) {
                View view = buildVerifyView(step);
                itemContainer.addView(view);
            }
        }
    }

    @Override
    public void handleQrResult(String result) {
        // A non-empty result is used as a URI exactly as decoded and opened with ACTION_VIEW. As
        // with the link button, the catch covers a result that no app can open.
        if (TextUtils.isEmpty(result)) {
            showMessage("二维码识别失败，请重试");
        } else {
            try {
                Intent oIntent = new Intent();
                oIntent.setAction(Intent.ACTION_VIEW);
                oIntent.setData(Uri.parse(result));
                startActivity(oIntent);
            } catch (Exception e) {
                showMessage("无法打开链接，请联系官方客服！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        initTitleBar();

        // Read before the views are bound; they are used only at the end of onCreate when the
        // presenter loads the order.
        taskId = getIntent().getStringExtra("task_id");
        taskOrderId = getIntent().getStringExtra("task_order_id");

        copyButton = (TextView)findViewById(R.id.btn_copy);
        linkButton = (TextView)findViewById(R.id.btn_link);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever urlText currently shows, which is empty unless showDetail ran
                // with openType 1.
                String text = urlText.getText().toString();
                copyText(text, OrderDetailActivity.this);
            }
        });

        memberBadge = (ImageView)findViewById(R.id.member_badge);

        moreButton = (ImageView)findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
                // Dimming happens after the popup is shown; the popup's dismiss listener sets
                // alpha back to 1.
                setWindowAlpha(0.5f);
            }
        });

        idText = (TextView)findViewById(R.id.mission_id_text);
        taskCodeText = (TextView)findViewById(R.id.task_code_text);

        statusText = (TextView)findViewById(R.id.status_text);

        panelLabel = (TextView)findViewById(R.id.panel_label);

        tipText = (TextView) findViewById(R.id.tip_text);
        // The same "tip" extra is used again in showDetail as the status line when there is
        // complaint content.
        tipText.setText(getIntent().getStringExtra("tip"));

        subTipText = (TextView) findViewById(R.id.sub_tip_text);
        subTipText.setText(getIntent().getStringExtra("sub_tip"));

        CardView cardView = (CardView) findViewById(R.id.order_detail_card);

        descScroll = (HorizontalScrollView)findViewById(R.id.order_detail_description_scroll);
        descContainer = (LinearLayout)findViewById(R.id.order_detail_description_container_layout);


        collectScroll = (HorizontalScrollView)findViewById(R.id.order_detail_collect_scroll);
        collectContainer = (LinearLayout)findViewById(R.id.order_detail_collect_container_layout);

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlText.getText().toString();
                // The URL must pass StringUtils.isUrl before an ACTION_VIEW intent is built; the
                // catch covers the case where no app can open it.
                if (!StringUtils.isUrl(url)) {
                    showMessage("网址无效，无法打开");
                    return;
                }
                try {
                    Intent oIntent = new Intent();
                    oIntent.setAction(Intent.ACTION_VIEW);
                    oIntent.setData(Uri.parse(url));
                    startActivity(oIntent);
                } catch (Exception e) {
                    showMessage("无法打开链接，请联系官方客服！");
                }
            }
        });

        qrDecodeButton = (TextView)findViewById(R.id.btn_qr_decode);
        saveButton = (TextView)findViewById(R.id.btn_save_qr_img);

        qrDecodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catch turns a failure while setting up the load, such as missionDetail still
                // being null before showDetail, into a message; errors in the async decode are not
                // caught here.
                try {
                    // 使用glide异步加载图片
                    RequestBuilder<Bitmap> builder = Glide.with(OrderDetailActivity.this).asBitmap();
                    builder.load(missionDetail.task.openUrl);
                    builder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The bitmap goes to the presenter for decoding, and the decoded text
                            // comes back to this screen through handleQrResult.
                            presenter.decodeQrCode(bitmap);
                        }
                    });
                } catch (Exception e) {
                    showMessage("二维码识别失败，请重试！");
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs both a non-empty open URL and an image already shown in imageView;
                // the bitmap is then fetched again from the URL rather than taken from the view.
                if (TextUtils.isEmpty(missionDetail.task.openUrl) || imageView.getDrawable() == null) {
                    showMessage("无二维码图片");
                } else {
                    // 使用glide异步加载图片
                    RequestBuilder<Bitmap> builder = Glide.with(OrderDetailActivity.this).asBitmap();
                    builder.load(missionDetail.task.openUrl);
                    builder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                            // Each save writes a new file in the QR cache directory named with the
                            // current time in milliseconds, so repeated saves do not overwrite
                            // each other; the callback reports success, directory failure or I/O
                            // failure.
                            EasyPhotos.saveBitmapToDir(OrderDetailActivity.this, CacheDirManager.getMissionQRCodePicPath(OrderDetailActivity.this).getAbsolutePath(), "mission_" + System.currentTimeMillis(), bitmap,
                                    true, new SaveBitmapCallBack() {
                                @Override
                                public void onSuccess(File file) {
                                    Toast.makeText(OrderDetailActivity.this, "图片保存成功，请到相册中查看", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCreateDirFailed() {
                                    Toast.makeText(OrderDetailActivity.this, "图片保存失败，目录不存在", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onIOFailed(IOException e) {
                                    Toast.makeText(OrderDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        });


        loadingView = (RelativeLayout)findViewById(R.id.loading_view_layout);

        // The presenter must exist before loadOrderDetail at the end of onCreate and before any QR
        // decode tap.
        presenter = new OrderDetailPresenter(this, this);

        titleText = findViewById(R.id.title);
        summaryText = findViewById(R.id.summary);
        subtitleText = findViewById(R.id.subtitle);
        rewardText = findViewById(R.id.reward);
        bonusText = findViewById(R.id.bonus);
        coverImage = findViewById(R.id.cover);
        statusImage = findViewById(R.id.status_image);
        requirementText = findViewById(R.id.require);
        textPanel = findViewById(R.id.text_panel_layout);
        imagePanel = findViewById(R.id.image_panel_layout);

        actionText = (TextView)findViewById(R.id.action_text);

        finishedCountText = findViewById(R.id.finished_count_text);
        remainingText = findViewById(R.id.remaining_text);
        frequencyText = findViewById(R.id.frequency_text);
        reviewTimeText = findViewById(R.id.review_time_text);

        // Tapping the action text opens an ImageDialog with no arguments from this task.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDialog dialog = new ImageDialog(OrderDetailActivity.this);
                dialog.show();
            }
        });

        labelText = findViewById(R.id.panel_label_text);
        urlText = findViewById(R.id.panel_url_text);
        imageTitleText = findViewById(R.id.panel_image_title_text);
        imageView = findViewById(R.id.panel_image_view);

        itemContainer = (LinearLayout)findViewById(R.id.item_container);

        // Called last so every view field used by showDetail and showLoading is already bound when
        // the presenter calls back.
        presenter.loadOrderDetail(taskId, taskOrderId);
    }

    /**
     * The presenter's onDestroy runs after the activity's own teardown, ending its link to this
     * view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
