/*
 * Shows a full-width, dialog-style form in which the user files a complaint against the other
 * party of a task order. The caller opens it through start with the order id, the target user id
 * and a mode string. The user picks one of three reasons, types text for the third, and may attach
 * one picture picked with request code 11. The picture is uploaded through ReportPresenter, which
 * reports back in onImageUploaded. Submit sends the reason, the picture's public URL and the type
 * COMPLAINT through the same presenter, and onSubmitSuccess closes the screen with RESULT_OK,
 * while cancel closes it with RESULT_CANCELED.
 */
package com.solberel.mymission.report;

import android.net.Uri;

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

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.upload.UploadResult;
import com.solberel.util.BitmapUtils;

import java.util.ArrayList;

public class UserReportActivity extends BaseActivity implements ReportView {
    private LinearLayout layoutOptionAd = null;
    private LinearLayout layoutOptionIntent = null;
    private LinearLayout layoutOptionOther = null;
    private ImageView checkAd = null;
    private ImageView checkIntent = null;
    private ImageView checkOther = null;
    private EditText reasonInput = null;
    private ImageView clearButton = null;
    private RelativeLayout photoAddLayout = null;
    private ImageView evidenceImage = null;
    private ImageView removeImageButton = null;
    private TextView cancelButton = null;
    private TextView submitButton = null;
    private TextView hintText = null;
    private TextView rebuttalText = null;
    private LinearLayout reasonLayout = null;

    // 0: 未选择, 1: 发布广告或不良信息, 2: 发布者故意不给过, 3: 其他原因
    private int selectedType = 0;
    private String taskOrderId = "";
    private String complaintDesUserId = "";

    private ReportPresenter presenter = null;
    private UploadResult uploadedImage = null;

    /**
     * onCreate reads these three extras under the same keys and calls equals on positive, so
     * callers must pass a non-null mode. The outcome arrives in the caller's onActivityResult
     * under requestCode.
     */
    public static void start(Activity activity, int requestCode, String orderId, String desUserId, String positive) {
        Intent intent = new Intent(activity, UserReportActivity.class);
        intent.putExtra("task_order_id", orderId);
        intent.putExtra("complaint_des_use_id", desUserId);
        intent.putExtra("positive", positive);
        activity.startActivityForResult(intent, requestCode);
        // animation
        activity.overridePendingTransition(R.anim.anim_common_push_bottom_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set full width dialog
        Window window = getWindow();
        // Clearing the decor padding and using MATCH_PARENT width lets the content span the screen
        // width, while WRAP_CONTENT height keeps the window only as tall as the form.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(R.layout.activity_my_mission_user_report);

        taskOrderId = getIntent().getStringExtra("task_order_id");
        complaintDesUserId = getIntent().getStringExtra("complaint_des_use_id");

        reasonLayout = (LinearLayout) findViewById(R.id.img_report_reason_layout);
        layoutOptionAd = (LinearLayout) findViewById(R.id.img_report_layout_option_ad);
        layoutOptionIntent = (LinearLayout) findViewById(R.id.img_report_layout_option_intent);
        layoutOptionOther = (LinearLayout) findViewById(R.id.img_report_layout_option_other);
        checkAd = (ImageView) findViewById(R.id.img_report_check_ad);
        checkIntent = (ImageView) findViewById(R.id.img_report_check_intent);
        checkOther = (ImageView) findViewById(R.id.img_report_check_other);
        reasonInput = (EditText) findViewById(R.id.img_report_reason_input);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        photoAddLayout = (RelativeLayout) findViewById(R.id.linearLayout6);
        evidenceImage = (ImageView) findViewById(R.id.img_my_mission_list_item_small);
        removeImageButton = (ImageView) findViewById(R.id.remove_image_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        submitButton = (TextView) findViewById(R.id.submit_button);
        hintText = (TextView) findViewById(R.id.textView11);
        rebuttalText = (TextView) findViewById(R.id.textView12);

        // Only the exact string passive swaps in the counter-report hint and the rebuttal heading;
        // any other value keeps the layout's own texts.
        if (getIntent().getStringExtra("positive").equals("passive")){
            hintText.setText("您正在发起反举报，举报后平台将在16小时后根据双方历史信誉进行判定，为避免误判风险，您也可联系客服进行处理");
            rebuttalText.setText("发起辩诉");
        }

        //点击发布广告或不良信息
        layoutOptionAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option sets its own type, ticks only its own check image and empties the
                // reason box, so text typed under the third option is not kept after switching.
                selectedType = 1;
                checkAd.setBackgroundResource(R.drawable.check_ok);
                checkIntent.setBackgroundResource(R.drawable.check_no);
                checkOther.setBackgroundResource(R.drawable.check_no);
                reasonLayout.setVisibility(View.GONE);
                reasonInput.setText("");
            }
        });
        //点击发布者故意不给过
        layoutOptionIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = 2;
                checkAd.setBackgroundResource(R.drawable.check_no);
                checkIntent.setBackgroundResource(R.drawable.check_ok);
                checkOther.setBackgroundResource(R.drawable.check_no);
                reasonLayout.setVisibility(View.GONE);
                reasonInput.setText("");
            }
        });
        //点击其他
        layoutOptionOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = 3;
                checkAd.setBackgroundResource(R.drawable.check_no);
                checkIntent.setBackgroundResource(R.drawable.check_no);
                checkOther.setBackgroundResource(R.drawable.check_ok);
                // Only the third option shows the reason box; the other two hide it.
                reasonLayout.setVisibility(View.VISIBLE);
                reasonInput.setText("");
            }
        });

        //取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A type must be chosen first, and type 3 then needs non-empty text; either
                // failure only shows a toast and keeps the screen open.
                if (selectedType == 0) {
                    showToast("请先选择举报类型");
                    return;
                }
                if (selectedType == 3 && TextUtils.isEmpty(reasonInput.getText().toString())) {
                    showToast("请填写举报原因");
                    return;
                }

                // Types 1 and 2 send their fixed Chinese labels as the complaint text; type 3
                // sends what the user typed.
                String complaintContent = "";
                if (selectedType == 1) {
                    complaintContent = "发布广告或不良信息";
                } else if (selectedType == 2) {
                    complaintContent = "发布者故意不给过";
                } else if (selectedType == 3) {
                    complaintContent = reasonInput.getText().toString();
                }

                // With no uploaded picture, the picture argument is an empty string; success comes
                // back through onSubmitSuccess.
                presenter.submitReport(taskOrderId, complaintDesUserId, complaintContent,
                        (uploadedImage != null)? uploadedImage.publicUrl : "",
                        "COMPLAINT");
            }
        });

        //图片选择
        photoAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择一张图片
                BitmapUtils.pickImage(UserReportActivity.this, 1, 0, true, 11);
            }
        });

        //删除图片
        removeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing uploadedImage makes the next submit send no picture.
                removeImageButton.setVisibility(View.GONE);
                evidenceImage.setVisibility(View.GONE);
                uploadedImage = null;
            }
        });

        //删除内容
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonInput.setText("");
            }
        });

        // The presenter is created after all listeners are set. This works because none of those
        // listeners can run before onCreate returns.
        presenter = new ReportPresenter(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned photo is used, read from the keyOfEasyPhotosResult extra; its
        // upload result comes back through onImageUploaded.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                Uri imageUrl = ((Photo) resultPhotos.get(0)).uri;
                presenter.uploadImage(this, imageUrl);
            }
        }
    }

    @Override
    public void onSubmitSuccess(ReportResponse response) {
        // report success
        showToast("举报成功，请耐心等待客服处理");
        // setResult must come before finish for the caller to receive RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // Overriding finish puts the slide-out animation on every exit path, both cancel and
        // success, to match the slide-in set in start.
        overridePendingTransition(0, R.anim.anim_common_push_bottom_out);
    }

    @Override
    public void onImageUploaded(UploadResult result) {
        // A failed upload hides the preview and clears uploadedImage, so no hidden image is sent
        // on submit.
        if (result == null || TextUtils.isEmpty(result.publicUrl)) {
            showToast("图片上传失败");
            uploadedImage = null;
            removeImageButton.setVisibility(View.GONE);
            evidenceImage.setVisibility(View.GONE);
            return;
        }

        uploadedImage = result;
        removeImageButton.setVisibility(View.VISIBLE);
        evidenceImage.setVisibility(View.VISIBLE);
        // The preview loads from the uploaded public URL rather than the locally picked Uri, so it
        // shows the picture that will be submitted.
        com.bumptech.glide.Glide.with(getApplicationContext()).load(result.publicUrl).into(evidenceImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the presenter built in onCreate; runs on every destroy, including the one
        // after finish.
        presenter.unsubscribe();
    }
}
