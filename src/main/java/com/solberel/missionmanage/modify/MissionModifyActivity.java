/*
 * Drives the screen for editing an existing task: onCreate wires the widgets, builds a
 * MissionModifyPresenter and asks it to load the task named by the "task_id" extra, and the
 * presenter answers through the MissionModifyView callbacks implemented here. The presenter owns
 * the open mode and the step list; as the tab handlers treat them, mode 0 shows no open-mode
 * panel, 1 the link panel and 2 the image panel. Step views are built into itemContainer, both
 * from loaded data and from the add menu. Image picks for a step are parked in pendingItem until
 * onActivityResult routes the result back. QR images are handed to the presenter for upload, and
 * the outcome returns through onUploadResult.
 */
package com.solberel.missionmanage.modify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.PopupWindowCompat;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.upload.UploadResult;
import com.solberel.detail.TaskDetail;
import com.solberel.personalinfo.PhotoPickDialog;
import com.solberel.publish.ActionPopupWindow;
import com.solberel.publish.PublishActivity;
import com.solberel.publish.TaskInfo;
import com.solberel.publish.preview.PreviewActivity;
import com.solberel.util.BitmapUtils;
import com.solberel.util.SafeClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MissionModifyActivity extends BaseActivity implements MissionModifyView {

    private TextView titleView = null;
    private MissionModifyPresenter presenter = null;
    /**
     * Replaced in onCreate by the "task_id" extra, which is null when the starting intent lacks
     * it.
     */
    private String taskId = "";
    private RelativeLayout loadingLayout = null;
    private LinearLayout itemContainer = null;
    private TextView submitButton = null;
    private TextView publishButton = null;
    private TextView addItemButton = null;
    /**
     * Step waiting for an image pick: set by pickDescImage or pickCollectImage and read in
     * onActivityResult for request codes 16 and 17.
     */
    private MissionStep pendingItem = null;
    private TextView backButton = null;
    private EditText descriptionInput = null;
    private TextView descriptionCounter = null;
    private TextView contentCounter = null;
    private TextView linkTab = null;
    private TextView imageTab = null;
    private LinearLayout linkLayout = null;
    private LinearLayout imageLayout = null;
    private EditText linkUrlInput = null;
    private EditText linkTextInput = null;
    private EditText imageTextInput = null;
    private RelativeLayout qrUploadLayout = null;
    private ImageView qrImageView = null;
    private ImageView qrDeleteButton = null;

    /**
     * Starts the camera so that it writes into a fresh, empty file in the external cache. The
     * previous file is deleted first, so the result for this request code is always the newest
     * capture. Any IOException is only logged, and then no camera is started.
     */
    private void launchCamera(int requestCode) {
        File outputFile = new File(getExternalCacheDir() + File.separator + "output_image.jpg");
        try {
            if (!outputFile.getParentFile().exists())
                outputFile.getParentFile().mkdirs();
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, "com.solberel.workwall.fileprovider", outputFile);
            } else {
                imageUri = Uri.fromFile(outputFile);
            }
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent1, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera output location, written by launchCamera and uploaded when request 61 returns
     * RESULT_OK.
     */
    private Uri imageUri;


    /**
     * Only the storage permission is checked. When it is missing, this requests storage and camera
     * together under code 1 and returns without opening the camera, so a capture starts only from
     * a call made while that permission is already granted.
     */
    private void checkCameraPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this
                , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, 1);
        } else {
            launchCamera(requestCode);
        }
    }


    /**
     * Each of the three menu choices builds one step type against itemContainer, with this
     * activity as its callback, and hands it to presenter.addStep.
     */
    private void showAddMenu() {
        ActionPopupWindow window = new ActionPopupWindow(this);
        window.setListener(new ActionPopupWindow.ActionListener() {
            @Override
            public void onTopClick() {
                DescriptionStep step = new DescriptionStep(MissionModifyActivity.this, itemContainer, MissionModifyActivity.this);
                presenter.addStep(step);
            }

            @Override
            public void onMiddleClick() {
                CollectStep step = new CollectStep(MissionModifyActivity.this, itemContainer, MissionModifyActivity.this);
                presenter.addStep(step);
            }

            @Override
            public void onBottomClick() {
                VerifyItemView step = new VerifyItemView(MissionModifyActivity.this, itemContainer, MissionModifyActivity.this);
                presenter.addStep(step);
            }
        });
        // right-align the popup with the add button
        int xoff = addItemButton.getWidth() - window.getContentView().getMeasuredWidth();
        // Example: a 300px add button and a popup measured at 200px give xoff 100.
        PopupWindowCompat.showAsDropDown(window, addItemButton, xoff, 0, Gravity.END);
    }

    /**
     * The caller gets RESULT_OK with a "task_status" extra once onModifySuccess runs.
     */
    public static void startModify(Activity activity, int requestCode, String taskId) {
        Intent intent = new Intent(activity, MissionModifyActivity.class);
        intent.putExtra("task_id", taskId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like onDescAdded and onCollectAdded, this callback from a step view passes the step to
     * presenter.removeStep.
     */
    @Override
    public void onVerifyAdded(VerifyItemView view) {
        presenter.removeStep(view);
    }

    @Override
    public void hideQrImage() {
        qrImageView.setVisibility(View.GONE);
        qrDeleteButton.setVisibility(View.GONE);
    }

    @Override
    public void openPreview(TaskInfo taskInfo) {
        PreviewActivity.start(this, taskInfo, 2);
    }

    @Override
    public void addCollectView(CollectStep view) {
        itemContainer.addView(view.createView());
    }

    @Override
    public void addDescView(DescriptionStep view) {
        itemContainer.addView(view.createView());
    }

    @Override
    public void onDescAdded(DescriptionStep descriptionStep) {
        presenter.removeStep(descriptionStep);
    }

    @Override
    public void onCollectAdded(CollectStep collectStep) {
        presenter.removeStep(collectStep);
    }

    /**
     * Stores the step and opens the picker under request 16. onActivityResult then forwards the
     * raw result intent to that step.
     */
    @Override
    public void pickDescImage(DescriptionStep descriptionStep) {
        pendingItem = descriptionStep;
        BitmapUtils.pickImage(this, 1, 0, true, 16);
    }

    @Override
    public void showLoading2(String msg) {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as pickDescImage, but under request 17.
     */
    @Override
    public void pickCollectImage(CollectStep collectStep) {
        pendingItem = collectStep;
        BitmapUtils.pickImage(this, 1, 0, true, 17);
    }

    /**
     * Fills the form from the loaded task. The spinner is hidden first, and a null task only shows
     * an error toast. The open mode is stored in the presenter before the panels are set: in mode
     * 2 openUrl is loaded as the QR image, in mode 1 it fills the URL field, and any other value
     * hides both panels.
     */
    @Override
    public void showTaskDetail(TaskDetail taskDetail) {
        loadingLayout.setVisibility(View.GONE);
        TaskDetail.MissionInfo missionInfo = taskDetail.task;
        if (missionInfo == null) {
            showToast("获取任务信息失败，请重试");
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        descriptionInput.setText(missionInfo.taskExplain);
        presenter.setTaskType(missionInfo.openType);
        if (presenter.getTaskType() == 2) {
            linkTab.setBackgroundResource(2131165625);
            imageTab.setBackgroundResource(2131165626);
            linkLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            imageTextInput.setText(missionInfo.openDesc);
            qrImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(missionInfo.openUrl).into(qrImageView);
            qrDeleteButton.setVisibility(View.VISIBLE);
        } else if (presenter.getTaskType() == 1) {
            linkTab.setBackgroundResource(2131165626);
            imageTab.setBackgroundResource(2131165625);
            linkLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            linkTextInput.setText(missionInfo.openDesc);
            linkUrlInput.setText(missionInfo.openUrl);
        } else {
            linkTab.setBackgroundResource(2131165625);
            imageTab.setBackgroundResource(2131165625);
            linkLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        }

        // Each step is appended to the presenter's list and renumbered before its view is added,
        // so displayed numbers stay in list order. Types other than "desp", "collect" and "verify"
        // are skipped without a view.
        int i = 0;
        titleView.setText(missionInfo.taskTitle);
        List<TaskDetail.TaskStep> steps = taskDetail.steps;
        if (steps == null || steps.size() == 0)
            return;
        while (i < steps.size()) {
            TaskDetail.TaskStep taskStep = steps.get(i);
            View stepView;
            if (TextUtils.equals(taskStep.type, "desp")) {
                DescriptionStep descriptionStep = new DescriptionStep(this, itemContainer, this);
                stepView = descriptionStep.bindView(taskStep);
                presenter.getSteps().add(descriptionStep);
                presenter.renumberSteps();
                itemContainer.addView(stepView);
            } else if (TextUtils.equals(taskStep.type, "collect")) {
                CollectStep collectStep = new CollectStep(this, itemContainer, this);
                stepView = collectStep.bindView(taskStep);
                presenter.getSteps().add(collectStep);
                presenter.renumberSteps();
                itemContainer.addView(stepView);
            } else if (TextUtils.equals(taskStep.type, "verify")) {
                VerifyItemView verifyStep = new VerifyItemView(this, itemContainer, this);
                stepView = verifyStep.bindView(taskStep);
                presenter.getSteps().add(verifyStep);
                presenter.renumberSteps();
                itemContainer.addView(stepView);
            }
            i++;
        }
    }

    @Override
    public boolean isValid() {
        return this.presenter.validateSteps();
    }

    /**
     * Shows the server message, then returns the new status to the caller of startModify and
     * closes the screen.
     */
    @Override
    public void onModifySuccess(TaskStatusResult taskStatusResult) {
        showToast(taskStatusResult.message);
        Intent intent = new Intent();
        intent.putExtra("task_status", taskStatusResult.taskStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Results other than RESULT_OK are ignored. Codes 16 and 17 go to pendingItem. Code 15, from
     * the album, uploads the first picked photo. Code 61, from the camera, uploads imageUri, also
     * tagged 15. Code 21 closes this screen only when "preview_result" is 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                pendingItem.onActivityResult(requestCode, resultCode, data);
            }
        }  else if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                pendingItem.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                presenter.uploadImage(resultPhotos.get(0).uri, 15);
            }
        } else if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                int resultCode1 = data.getIntExtra("preview_result", 0);
                if (resultCode1 == 2) {
                    finish();
                }
            }
        } else if (requestCode == 61) {
            if (resultCode == RESULT_OK) {
                presenter.uploadImage(imageUri, 15);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427394);
        initTitleBar();
        // taskId is read before any listener can fire and is later passed to loadTask,
        // previewMission and commitModify.
        taskId = getIntent().getStringExtra("task_id");

        backButton = findViewById(R.id.title_bar_back);
        // Back opens PublishActivity and finishes this screen, rather than just returning to the
        // previous activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.start(MissionModifyActivity.this);
                finish();
            }
        });
        descriptionCounter = findViewById(R.id.description_counter);
        contentCounter = findViewById(R.id.content_counter);
        descriptionInput = findViewById(R.id.description_input);
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, for example 37 characters gives "37/200".
                descriptionCounter.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        linkTab = findViewById(R.id.link_tab);
        imageTab = findViewById(R.id.image_tab);
        linkLayout = findViewById(R.id.link_layout);
        imageLayout = findViewById(R.id.image_layout);
        // Toggles the link mode: from 0 or 2 it selects mode 1 and shows the link panel, and
        // tapping it again in mode 1 clears the mode back to 0.
        linkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getTaskType() == 0) {
                    linkTab.setBackgroundResource(2131165626);
                    imageTab.setBackgroundResource(2131165625);
                    linkLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
                    presenter.setTaskType(1);
                } else if (presenter.getTaskType() == 1) {
                    linkTab.setBackgroundResource(2131165625);
                    imageTab.setBackgroundResource(2131165625);
                    linkLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    presenter.setTaskType(0);
                } else {
                    linkTab.setBackgroundResource(2131165626);
                    imageTab.setBackgroundResource(2131165625);
                    linkLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
                    presenter.setTaskType(1);
                }
            }
        });
        // Mirror of the link tab: selects mode 2 from 0 or 1, and clears mode 2 back to 0.
        imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getTaskType() == 0) {
                    linkTab.setBackgroundResource(2131165625);
                    imageTab.setBackgroundResource(2131165626);
                    linkLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                    presenter.setTaskType(2);
                } else if (presenter.getTaskType() == 2) {
                    linkTab.setBackgroundResource(2131165625);
                    imageTab.setBackgroundResource(2131165625);
                    linkLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    presenter.setTaskType(0);
                } else {
                    linkTab.setBackgroundResource(2131165625);
                    imageTab.setBackgroundResource(2131165626);
                    linkLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                    presenter.setTaskType(2);
                }
            }
        });

        linkUrlInput = findViewById(R.id.link_url_input);
        linkTextInput = findViewById(R.id.link_text_input);
        imageTextInput = findViewById(R.id.image_text_input);
        imageTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentCounter.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qrUploadLayout = findViewById(R.id.qr_upload_layout);
        // Both sources end in an upload. The camera uses request 61 after the permission check,
        // and the album uses request 15.
        qrUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickDialog dialog = new PhotoPickDialog(MissionModifyActivity.this, new PhotoPickDialog.PhotoPickListener() {
                    @Override
                    public void onCameraClick() {
                        checkCameraPermission(61);
                    }

                    @Override
                    public void onAlbumClick() {
                        BitmapUtils.pickImage(MissionModifyActivity.this, 1, 0, false, 15);
                    }
                });
                dialog.show();
            }
        });
        qrImageView = findViewById(R.id.qr_image_view);
        qrDeleteButton = findViewById(R.id.qr_delete_button);
        qrDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the presenter is told; the QR views are hidden when it calls back through
                // hideQrImage.
                presenter.clear();
            }
        });
        titleView = findViewById(R.id.mission_modify_title);
        loadingLayout = findViewById(R.id.modify_loading);
        itemContainer = findViewById(R.id.mission_item_container);
        submitButton = findViewById(R.id.mission_modify_submit);
        publishButton = findViewById(R.id.mission_modify_publish);
        addItemButton = findViewById(R.id.mission_add_item);
        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });
        // Collects the open-mode URL and text for preview. In mode 2 the URL comes from
        // presenter.getDescription, not from a field. An empty URL in mode 1 or 2 shows a toast
        // and stops. Mode 0 sends empty strings.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                String text = "";
                if (presenter.getTaskType() == 2) {
                    url = presenter.getDescription();
                    text = imageTextInput.getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        showToast("请上传悬赏打开方式二维码图片");
                        return;
                    }
                } else if (presenter.getTaskType() == 1) {
                    url = linkUrlInput.getText().toString();
                    text = linkTextInput.getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        showToast("请填写悬赏打开方式网址");
                        return;
                    }
                }
                presenter.previewMission(taskId, url, text, descriptionInput.getText().toString());
            }
        });
        // Runs the same checks as the submit button, but commits the change through
        // presenter.commitModify instead of previewing.
        publishButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String url = "";
                String text = "";
                if (presenter.getTaskType() == 2) {
                    url = presenter.getDescription();
                    text = imageTextInput.getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        showToast("请上传悬赏打开方式二维码图片");
                        return;
                    }
                } else if (presenter.getTaskType() == 1) {
                    url = linkUrlInput.getText().toString();
                    text = linkTextInput.getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        showToast("请填写悬赏打开方式网址");
                        return;
                    }
                }
                presenter.commitModify(taskId, url, text, descriptionInput.getText().toString());
            }
        });

        // Created last, after every listener is attached. The listeners read presenter only when
        // clicked, so none sees it null. loadTask then triggers showTaskDetail.
        presenter = new MissionModifyPresenter(this, this);
        presenter.loadTask(taskId);
    }

    @Override
    public void addVerifyView(VerifyItemView view) {
        itemContainer.addView(view.createView());
    }

    /**
     * A null result or an empty publicUrl, which the repository emits on failure, hides the QR
     * preview and delete button. Otherwise both are shown and the uploaded image is loaded.
     */
    @Override
    public void onUploadResult(UploadResult result) {
        if (result == null || TextUtils.isEmpty(result.publicUrl)) {
            showToast("图片上传失败");
            qrDeleteButton.setVisibility(View.GONE);
            qrImageView.setVisibility(View.GONE);
            return;
        }
        qrDeleteButton.setVisibility(View.VISIBLE);
        qrImageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(result.publicUrl).into(qrImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop pending subscriptions so that no callback reaches this destroyed
        // activity.
        presenter.unsubscribe();
    }
}
