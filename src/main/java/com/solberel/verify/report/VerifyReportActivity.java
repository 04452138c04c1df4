/*
 * Shows a full-width, content-high report window. The user picks one of three reasons, typing text
 * for the third, and may attach one picture uploaded through ReportPresenter. The report is
 * submitted with the task order id and target user id read from the launching intent. A successful
 * complaint ends the screen with RESULT_OK and cancel ends it with RESULT_CANCELED, so a caller of
 * start learns the outcome through onActivityResult.
 */
package com.solberel.verify.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.upload.UploadResult;
import com.solberel.util.BitmapUtils;

import java.util.ArrayList;

public class VerifyReportActivity extends BaseActivity implements VerifyReportView {
    private LinearLayout layoutOtherReason = null;
    private LinearLayout layoutReasonAd = null;
    private LinearLayout layoutReasonFake = null;
    private LinearLayout layoutReasonOther = null;
    private ImageView radioReasonAd = null;
    private ImageView radioReasonFake = null;
    private ImageView radioReasonOther = null;
    private EditText editReason = null;
    private ImageView btnClearReason = null;
    private RelativeLayout layoutPickImage = null;
    private ImageView imgPreview = null;
    private ImageView btnRemoveImage = null;
    private TextView btnCancel = null;
    private TextView btnSubmit = null;
    /**
     * 0 means no reason chosen yet; 1 and 2 are the fixed reasons and 3 the typed one. Only the
     * three reason rows set it and only submit reads it.
     */
    private int reasonType = 0;
    private String taskOrderId = "";
    private String complaintDesUserId = "";
    private TextView tvHint = null;
    private TextView tvTitle = null;
    private ReportPresenter presenter = null;
    /**
     * The last successful upload, or null when there is none, when the upload failed, or after the
     * user removed it.
     */
    private UploadResult uploadedImage = null;
    /**
     * @param taskOrderId 任务id
     * @param targetId    目标id
     */
    public static void start(Activity activity, int requestCode, String taskOrderId, String targetId, String positive) {
        // The extra keys here are the ones onCreate reads. positive must not be null, because
        // onCreate calls equals on it; the value passive switches the title and hint to the
        // counter-report text.
        Intent intent = new Intent(activity, VerifyReportActivity.class);
        intent.putExtra("task_order_id", taskOrderId);
        intent.putExtra("complaint_des_use_id", targetId);
        intent.putExtra("positive",positive);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_up_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the slide-out animation applies to every exit, including
        // success and cancel.
        overridePendingTransition(0, R.anim.push_up_out);
    }


    @Override
    public void onImageUploaded(UploadResult result) {
        // A null result or an empty URL counts as a failed upload: the preview is hidden and
        // uploadedImage cleared, so submit sends an empty image.
        if (result == null || TextUtils.isEmpty(result.publicUrl)) {
            showMessage("图片上传失败");
            btnRemoveImage.setVisibility(View.GONE);
            imgPreview.setVisibility(View.GONE);
            uploadedImage = null;
            return;
        }

        uploadedImage = result;
        btnRemoveImage.setVisibility(View.VISIBLE);
        imgPreview.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext()).load(result.publicUrl).into(imgPreview);
    }

    @Override
    public void onComplaintSuccess(ComplaintResponse response) {
        showMessage("举报成功，请耐心等待客服处理");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选图返回后上传第一张图片
        if (requestCode != 11 || resultCode != Activity.RESULT_OK) {
            return;
        }

        // Reaching here needs RESULT_OK and request code 11, the one pickImage is given below; the
        // later onImageUploaded call replaces any earlier picture.
        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        presenter.uploadImage(this, resultPhotos.get(0).uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // Zero padding with a match-parent width lets the window span the screen, while the height
        // follows the content.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(R.layout.activity_verify_report);


        // getStringExtra returns null for a missing extra, replacing the empty-string defaults.
        taskOrderId = getIntent().getStringExtra("task_order_id");
        complaintDesUserId = getIntent().getStringExtra("complaint_des_use_id");
        layoutOtherReason = findViewById(R.id.layout_other_reason);
        layoutReasonAd = findViewById(R.id.layout_reason_ad);
        layoutReasonFake = findViewById(R.id.layout_reason_fake);
        layoutReasonOther = findViewById(R.id.layout_reason_other);
        radioReasonAd = findViewById(R.id.radio_reason_ad);
        radioReasonFake = findViewById(R.id.radio_reason_fake);
        radioReasonOther = findViewById(R.id.radio_reason_other);
        editReason = findViewById(R.id.edit_reason);
        btnClearReason = findViewById(R.id.btn_clear_reason);
        layoutPickImage = findViewById(R.id.layout_pick_image);
        imgPreview = findViewById(R.id.img_pic);
        btnRemoveImage = findViewById(R.id.btn_remove_image);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSubmit = findViewById(R.id.btn_submit);
        tvHint = findViewById(R.id.tv_verify_report_hint);
        tvTitle = findViewById(R.id.tv_verify_report_title);

        if (getIntent().getStringExtra("positive").equals("passive")) {
            tvHint.setText("您正在发起反举报，举报后平台将在16小时后根据双方历史信誉进行判定，为避免误判风险，您也可联系客服进行处理");
            tvTitle.setText("发起辩诉");
        }


        layoutReasonAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each reason row marks only its own radio and clears the text box, so typed text
                // never carries over between choices; only the third row shows the text box.
                reasonType = 1;
                radioReasonAd.setBackgroundResource(R.drawable.radio_selected);
                radioReasonFake.setBackgroundResource(R.drawable.radio_normal);
                radioReasonOther.setBackgroundResource(R.drawable.radio_normal);
                layoutOtherReason.setVisibility(View.GONE);
                editReason.setText("");
            }
        });

        layoutReasonFake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonType = 2;
                radioReasonAd.setBackgroundResource(R.drawable.radio_normal);
                radioReasonFake.setBackgroundResource(R.drawable.radio_selected);
                radioReasonOther.setBackgroundResource(R.drawable.radio_normal);
                layoutOtherReason.setVisibility(View.GONE);
                editReason.setText("");
            }
        });

        layoutReasonOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonType = 3;
                radioReasonAd.setBackgroundResource(R.drawable.radio_normal);
                radioReasonFake.setBackgroundResource(R.drawable.radio_normal);
                radioReasonOther.setBackgroundResource(R.drawable.radio_selected);
                layoutOtherReason.setVisibility(View.VISIBLE);
                editReason.setText("");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: a reason must be chosen, and the third reason needs
                // non-empty text.
                if (reasonType == 0) {
                    showMessage("请先选择复审举报类型");
                    return;
                }

                if (reasonType == 3 && TextUtils.isEmpty(editReason.getText().toString())) {
                    showMessage("请填写复审举报原因");
                    return;
                }

                // Worked example: reasonType 2 sends the fixed fake-picture text, and 3 sends what
                // was typed.
                String reason = "";
                if (reasonType == 1) {
                    reason = "提交恶意广告或者无关图片";

                } else if (reasonType == 2) {
                    reason = "提交假图或者样图骗单";
                } else if (reasonType == 3) {
                    reason = editReason.getText().toString();
                }

                // The complaint type is always COMPLAINT, and the picture is its public URL or an
                // empty string when none is attached.
                presenter.submit(taskOrderId, complaintDesUserId, reason, uploadedImage != null ? uploadedImage.publicUrl : "", "COMPLAINT");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        layoutPickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument, 11, is the request code onActivityResult checks.
                BitmapUtils.pickImage(VerifyReportActivity.this, 1, 0, true, 11);
            }
        });

        btnRemoveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing only hides the preview and clears the field; the uploaded picture
                // itself is not touched here.
                btnRemoveImage.setVisibility(View.GONE);
                imgPreview.setVisibility(View.GONE);

                uploadedImage = null;
            }
        });

        btnClearReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editReason.setText("");
            }
        });

        // Created last, after all listeners; those that use it run only on user action, after
        // onCreate has returned.
        presenter = new ReportPresenter(this, this);
    }
}
