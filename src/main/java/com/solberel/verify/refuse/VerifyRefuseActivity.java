/*
 * A screen where the user writes a refusal reason and attaches pictures. A picked image goes to
 * VerifyRefusePresenter; its pictures come back as RefuseImgCtrl objects, whose views
 * onAddRefuseImg and onDeleteRefuseImg add to and remove from the pictures row. Confirm sends the
 * order id and the reason to the presenter. On success the activity sets RESULT_OK and finishes,
 * and the presenter is released in onDestroy.
 */
package com.solberel.verify.refuse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.aliyunoss.OSSObject;
import com.solberel.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Refuses a submitted order: the reason, and pictures that show why, go to the worker. The owner
 * sees RESULT_OK when the refusal went through.
 */
public class VerifyRefuseActivity extends BaseActivity implements IVerifyRefuseView, RefuseImgCtrl.OnItemOptListener {
    /**
     * Request code of the image picker, matched again in onActivityResult.
     */
    private static final int PICK_IMAGE = 11;
    private VerifyRefusePresenter presenter;
    private LinearLayout picsLayout;
    private EditText reasonInput;
    private String taskOrderId;

    /**
     * Starting it for a result lets the caller learn of a refusal through RESULT_OK; the order id
     * travels under the task_order_id extra.
     */
    public static void start(Activity activity, int requestCode, String taskOrderId) {
        Intent intent = new Intent(activity, VerifyRefuseActivity.class);
        intent.putExtra("task_order_id", taskOrderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_refuse);
        initTitleBar();
        taskOrderId = getIntent().getStringExtra("task_order_id");
        presenter = new VerifyRefusePresenter(this, this);
        picsLayout = findViewById(R.id.layout_pics);
        reasonInput = findViewById(R.id.et_content);
        findViewById(R.id.add_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapUtils.pickImage(VerifyRefuseActivity.this, 1, 0, false, PICK_IMAGE);
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonInput.getText().toString();
                // An empty reason stops the request with a toast; pictures are not required.
                if (TextUtils.isEmpty(reason)) {
                    showToast("请填写驳回原因");
                    return;
                }
                presenter.verifyRefuse(taskOrderId, reason);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // The picker returns its photos under keyOfEasyPhotosResult; only the first one is
            // used.
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (photos != null && !photos.isEmpty()) {
                Uri uri = photos.get(0).uri;
                presenter.addRefuseImg(uri, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showErrTip(String errTip) {
        showToast(errTip);
    }

    @Override
    public void onVerifyRefuseResult(VerifyRefuseResult result) {
        showToast("已驳回");
        // The result is set before finish so that the starting activity receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAddImg(OSSObject ossObject) {
    }

    @Override
    public void onAddRefuseImg(RefuseImgCtrl ctrl) {
        // Each picture's view is appended, so the pictures show in the order they are added.
        picsLayout.addView(ctrl.getContentView());
    }

    @Override
    public void onDeleteRefuseImg(RefuseImgCtrl ctrl) {
        picsLayout.removeView(ctrl.getContentView());
    }

    @Override
    public void onDeleteImg(RefuseImgCtrl ctrl) {
        // The view is not removed here; removal from the layout happens only in onDeleteRefuseImg.
        presenter.removeRefuseImg(ctrl);
    }
}
