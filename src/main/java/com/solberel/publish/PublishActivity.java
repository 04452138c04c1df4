/*
 * Collects the fields of a new paid task, validates them, and hands them to PublishPresenter to
 * publish (submitTask) or to save (saveDraft). The activity also acts as the presenter's TaskView
 * and shows whatever the presenter reports back. onCreate binds every view and listener, then
 * builds the presenter, seeds three attachment steps and starts loading categories, verify state
 * and member settings. A debounced handler recomputes the prepaid total from unit price, count,
 * the stored service charge and the fee flag. Picked or captured images carry request codes that
 * onActivityResult uses to send each image to the QR upload or to the step panel in mediaHandler.
 */
package com.solberel.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.PopupWindowCompat;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.TipDialog;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.common.category.Category;
import com.solberel.common.category.CategoryAdapter;
import com.solberel.common.category.CategoryListResponse;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.upload.UploadResult;
import com.solberel.member.MemberCenterActivity;
import com.solberel.personalinfo.PhotoPickDialog;
import com.solberel.publish.preview.PreviewActivity;
import com.solberel.util.BitmapUtils;
import com.solberel.util.Logger;
import com.solberel.util.NetworkUtils;
import com.solberel.util.SafeClickListener;
import com.solberel.util.StringUtils;
import com.solberel.views.switchline.SwitchLineView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishActivity extends BaseActivity implements TaskView {
    /**
     * Request code of the camera launch that was waiting on a permission prompt.
     * openCameraWithPermission stores it so onRequestPermissionsResult can resume with the same
     * code (61, 62 or 63).
     */
    private int pendingRequestCode;
    private CategoryAdapter taskLineAdapter = null;
    private SwitchLineView switchLine = null;
    private PublishPresenter presenter = null;

    private EditText headerEdit = null;
    private LinearLayout titleLayout = null;

    private EditText descriptionEdit = null;
    private LinearLayout descriptionLayout = null;

    // 验收时间
    private RadioGroup reviewGroup = null;
    private EditText noteEdit = null;
    private LinearLayout reviewTimeLayout = null;

    private RadioGroup payTypeGroup = null;
    private LinearLayout urlLayout = null;

    // 任务单价
    private EditText unitPriceEdit = null;
    // 任务数量
    private EditText countEdit = null;

    // 网址方式
    private TextView imageTab = null;
    // 二维码方式
    private TextView qrTab = null;
    // 更多菜单
    private TextView moreButton = null;
    // 步骤容器
    private LinearLayout attachmentContainer = null;
    // 网址方式
    private LinearLayout imageLayout = null;
    // 二维码方式
    private LinearLayout qrLayout = null;

    // 以下为二维码方式
    // 拍照按钮
    private RelativeLayout cameraLayout = null;
    // 二维码预览
    private ImageView qrPreview = null;
    // 删除图片
    private ImageView deleteQrButton = null;

    // 底部按钮
    private TextView submitButton = null;
    private TextView saveButton = null;

    // 拍照输出图片
    private Uri photoUri;

    private EditText projectNameEdit = null;
    private EditText taskTitleEdit = null;
    private EditText remarkEdit = null;
    // 悬赏打开方式网址
    private EditText payUrlEdit = null;
    private EditText payUrlNoteEdit = null;
    private EditText qrNoteEdit = null;
    /**
     * Step panel that opened the latest photo dialog. Results for codes 16, 17, 62 and 63 are
     * forwarded to it, so it must be set before those results arrive.
     */
    private PublishStep mediaHandler = null;
    private TextView totalPriceText = null;
    private TextView memberButton = null;
    private TextView remarkCounter = null;
    private TextView qrCounter = null;
    // 发布规则说明
    private ImageView helpIcon = null;
    private LinearLayout feeLayout = null;
    /**
     * Mirrors feeLayout's visibility. While true, the price handler adds a flat 0.5 to the total.
     */
    private boolean feeShown = false;
    // 当前分类最低单价
    private BigDecimal minUnitPrice = new BigDecimal("0.15");
    // 过滤项目名称中的emoji表情
    private InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects the whole inserted chunk if any char is a UTF-16 surrogate half, which is
            // how characters outside the Basic Multilingual Plane, including most emoji, are
            // stored. Returning "" inserts nothing; returning null accepts the source unchanged.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PublishActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A caller that starts the screen this way gets RESULT_OK with a "task_status" extra from
     * showTaskResult after a successful publish.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PublishActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Despite the name, this shows the fee area and sets feeShown, so the next price recalculation
     * includes the extra 0.5.
     */
    @Override
    public void hideLoading() {
        feeShown = true;
        feeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the QR preview and its delete button after the presenter drops the uploaded image URL,
     * for example after deleteQrButton calls clearImageUrl.
     */
    @Override
    public void onImageUrlCleared() {
        qrPreview.setVisibility(View.GONE);
        deleteQrButton.setVisibility(View.GONE);
    }

    /**
     * Opens the preview with request code 21. onActivityResult closes this screen when the preview
     * returns preview_result 2.
     */
    @Override
    public void showTaskDetail(TaskInfo taskInfo) {
        PreviewActivity.startForResult(this, 21, taskInfo);
    }

    /**
     * Writes the name into headerEdit, the field whose layout opens the time-limit picker.
     */
    @Override
    public void showPriceInfo(PriceInfo priceInfo) {
        headerEdit.setText(priceInfo.name);
    }

    /**
     * Writes the label into descriptionEdit, the field whose layout opens the interval picker.
     */
    @Override
    public void showFilter(LabelValue filter) {
        descriptionEdit.setText(filter.label);
    }

    /**
     * Remembers the panel so its image comes back to it. The camera result arrives under code 62
     * and the album result under code 16.
     */
    @Override
    public void showOrderDetail(ImageTextStep panel) {
        mediaHandler = panel;
        PhotoPickDialog dialog = new PhotoPickDialog(this, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void onCameraClick() {
                openCameraWithPermission(62);
            }

            @Override
            public void onAlbumClick() {
                BitmapUtils.pickImage(PublishActivity.this, 1, 0, false, 16);
            }
        });
        dialog.show();
    }

    /**
     * Appends the panel's freshly created view to the shared attachment container.
     */
    @Override
    public void showTemplate(VerifyPanel panel) {
        attachmentContainer.addView(panel.createView());
    }

    /**
     * Asks the presenter to drop this step.
     */
    @Override
    public void showOrder(ImageTextStep position) {
        presenter.removeStep(position);
    }

    /**
     * Writes the validity label into noteEdit, the field inside reviewTimeLayout that opens the
     * validity picker.
     */
    @Override
    public void showCategory(ValidityOption validity) {
        noteEdit.setText(validity.label);
    }

    @Override
    public void showReward(CollectPanel panel) {
        attachmentContainer.addView(panel.createView());
    }

    /**
     * Checks network first, then each field in screen order, and stops at the first failure with a
     * toast. Only when all checks pass are the values sent to presenter.commitMission.
     */
    public void submitTask() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络连接，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        // 项目名称
        String projectName = projectNameEdit.getText().toString();
        if (TextUtils.isEmpty(projectName)) {
            showToast("请输入项目名称");
            return;
        }
        // 任务标题
        String templateTitle = taskTitleEdit.getText().toString();
        if (TextUtils.isEmpty(templateTitle)) {
            showToast("请输入任务标题");
            return;
        }
        // 任务单价
        String unitPriceStr = unitPriceEdit.getText().toString();
        if (TextUtils.isEmpty(unitPriceStr)) {
            showToast("请输入任务单价");
            return;
        }
        float unitPrice;
        try {
            // The price is rounded half-up to two places before any checks, so "0.155" becomes
            // 0.16. Input that BigDecimal cannot parse, such as "." or "", falls into the catch.
            unitPrice = new BigDecimal(unitPriceStr)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            showToast("请输入合法任务单价");
            return;
        }
        if (unitPrice <= 0) {
            showToast("请输入合法任务单价");
            return;
        }
        // 单价限制
        if (unitPrice < minUnitPrice.floatValue()) {
            // The comparison uses the rounded value against the current category minimum. With the
            // default 0.15, input "0.149" rounds to 0.15 and passes, while "0.144" rounds to 0.14
            // and is refused.
            showToast("该分类下任务单价不能低于" + minUnitPrice + "元");
            return;
        }
        // 任务数量
        String countStr = countEdit.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            showToast("请输入任务数量");
            return;
        }
        int count;
        try {
            count = Integer.parseInt(countStr);
        } catch (Exception e) {
            showToast("请输入合法任务数量");
            return;
        }
        if (count <= 0) {
            showToast("请输入合法任务数量");
            return;
        }
        // Counts 1 through 9 parse fine but are refused here; 10 is the smallest accepted count.
        if (count < 10) {
            showToast("任务数量最少10个");
            return;
        }
        // 任务说明
        String instruction = remarkEdit.getText().toString();
        if (TextUtils.isEmpty(instruction)) {
            showToast("请输入任务说明");
            return;
        }
        // The presenter reports -1 until the user has picked a value in the matching picker.
        if (presenter.getTimeLimit() == -1) {
            showToast("请选择完成时间");
            return;
        }
        if (presenter.getValidHours() == -1) {
            showToast("请选择审核时间");
            return;
        }
        // 打赏方式
        String requirement = "";
        String payUrl = "";
        // getCount holds the reward-open mode set by the two tabs. For 2, the URL is the uploaded
        // QR image from the presenter and the note comes from qrNoteEdit. For 1, both come from
        // the URL fields. For 0, both stay empty and no check is made.
        if (presenter.getCount() == 2) {
            // 二维码方式
            payUrl = presenter.getImageUrl();
            requirement = qrNoteEdit.getText().toString();
            if (TextUtils.isEmpty(payUrl)) {
                showToast("请上传悬赏打开方式二维码图片");
                return;
            }
        } else if (presenter.getCount() == 1) {
            payUrl = payUrlEdit.getText().toString();
            requirement = payUrlNoteEdit.getText().toString();
            if (TextUtils.isEmpty(payUrl)) {
                showToast("请填写悬赏打开方式网址");
                return;
            }
        }
        // At this point the price is two-place, positive and not below minUnitPrice, and the count
        // is at least 10.
        presenter.commitMission(projectName, templateTitle,
                unitPrice, count, instruction,
                payUrl, requirement);
    }

    /**
     * Runs the same field checks as submitTask, without the network check, and then passes the
     * values to presenter.submitParams.
     */
    public void saveDraft() {
        // 项目名称
        String projectName = projectNameEdit.getText().toString();
        if (TextUtils.isEmpty(projectName)) {
            showToast("请输入项目名称");
            return;
        }
        // 任务标题
        String templateTitle = taskTitleEdit.getText().toString();
        if (TextUtils.isEmpty(templateTitle)) {
            showToast("请输入任务标题");
            return;
        }
        // 任务单价
        String unitPriceStr = unitPriceEdit.getText().toString();
        if (TextUtils.isEmpty(unitPriceStr)) {
            showToast("请输入任务单价");
            return;
        }
        float unitPrice;
        try {
            unitPrice = new BigDecimal(unitPriceStr)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            showToast("请输入合法任务单价");
            return;
        }
        if (unitPrice <= 0) {
            showToast("请输入合法任务单价");
            return;
        }
        // 单价限制
        if (unitPrice < minUnitPrice.floatValue()) {
            showToast("该分类下任务单价不能低于" + minUnitPrice + "元");
            return;
        }
        // 任务数量
        String countStr = countEdit.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            showToast("请输入任务数量");
            return;
        }
        int count;
        try {
            count = Integer.parseInt(countStr);
        } catch (Exception e) {
            showToast("请输入合法任务数量");
            return;
        }
        if (count <= 0) {
            showToast("请输入合法任务数量");
            return;
        }
        if (count < 10) {
            showToast("任务数量最少10个");
            return;
        }
        // 任务说明
        String instruction = remarkEdit.getText().toString();
        if (TextUtils.isEmpty(instruction)) {
            showToast("请输入任务说明");
            return;
        }
        if (presenter.getTimeLimit() == -1) {
            showToast("请选择完成时间");
            return;
        }
        if (presenter.getValidHours() == -1) {
            showToast("请选择审核时间");
            return;
        }
        // 打赏方式
        String requirement = "";
        String payUrl = "";
        if (presenter.getCount() == 2) {
            // 二维码方式
            payUrl = presenter.getImageUrl();
            requirement = qrNoteEdit.getText().toString();
            if (TextUtils.isEmpty(payUrl)) {
                showToast("请上传悬赏打开方式二维码图片");
                return;
            }
        } else if (presenter.getCount() == 1) {
            payUrl = payUrlEdit.getText().toString();
            requirement = payUrlNoteEdit.getText().toString();
            if (TextUtils.isEmpty(payUrl)) {
                showToast("请填写悬赏打开方式网址");
                return;
            }
        }
        presenter.submitParams(projectName, templateTitle,
                unitPrice, count, instruction,
                payUrl, requirement);
    }

    /**
     * Asks the presenter to drop this step.
     */
    @Override
    public void showRewardDetail(CollectPanel panel) {
        presenter.removeStep(panel);
    }

    /**
     * Created as an activity field, so it binds to the main thread's looper, and handleMessage may
     * touch views. Only message 1 is handled; inputRunnable posts it after typing stops.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                Logger.info("edit input watcher", "handleMessage() returned:输入完成 ");
                String priceStr = unitPriceEdit.getText().toString();
                double priceDbl;
                try {
                    // An empty or malformed price throws here and returns. The total shown earlier
                    // stays on screen.
                    priceDbl = Double.parseDouble(priceStr);
                } catch (Exception e) {
                    return;
                }
                if (TextUtils.isEmpty(priceStr)) {
                    return;
                }
                String countStr = countEdit.getText().toString();
                if (TextUtils.isEmpty(countStr)) {
                    return;
                }
                int prefix;
                try {
                    prefix = Integer.parseInt(countStr);
                } catch (Exception e) {
                    return;
                }
                // Total = count × price, plus that product times the stored service-charge rate,
                // plus 0.5 while feeShown. Example: count 100, price 0.2, rate 0.1 gives 20 + 2 +
                // 0.5 = 22.5.
                double total = prefix * priceDbl;
                double fee = UserPrefs.getInstance(PublishActivity.this).getServiceCharge() * total;
                total += fee;
                // 费用说明区域显示时额外加收0.5元
                if (feeShown) {
                    total += 0.5;
                }
                // 格式化显示
                BigDecimal decimal = new BigDecimal(total);
                // Building the BigDecimal from the double keeps its binary value exactly. The
                // half-up rounding to two places is what removes artifacts such as
                // 22.500000000000004.
                decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                double value = decimal.doubleValue();
                Logger.debug("【Prepay value】", "" + value);
                totalPriceText.setText(value + "元");
            }
        }
    };
    // 输入停止后计算预付金额
    private Runnable inputRunnable = new Runnable() {
        // Only posts message 1. The removeCallbacks/postDelayed pairs that schedule this runnable
        // turn it into an 800 ms debounce.
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * A response with code 0 and status 1 counts as a member. The rates are stored in UserPrefs,
     * the join button is hidden and the total is recomputed. Status other than 1 stores non-member
     * and shows the button. A null or failed response only shows the button and leaves the stored
     * flag as it was.
     */
    @Override
    public void showMemberInfo(MemberInfo memberInfo) {
        if (memberInfo != null && memberInfo.code == 0) {
            if (memberInfo.status == 1) {
                memberButton.setVisibility(View.GONE);
                UserPrefs.getInstance(this)
                        .setServiceCharge(memberInfo.serviceCharge)
                        .setTaskDiscount(memberInfo.taskDiscount)
                        .setWithdraw(memberInfo.withdraw)
                        .setMember(1);
                // 会员费率更新后重新计算预付金额
                handler.removeCallbacks(inputRunnable);
                // Recomputes because the handler reads the service charge from UserPrefs, which
                // was just updated.
                handler.postDelayed(inputRunnable, 800);
            } else {
                memberButton.setVisibility(View.VISIBLE);
                UserPrefs.getInstance(this).setMember(0);
            }
        } else {
            memberButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remembers the panel so its image comes back to it. The camera result arrives under code 63
     * and the album result under code 17.
     */
    @Override
    public void showRewardList(CollectPanel panel) {
        mediaHandler = panel;
        PhotoPickDialog dialog = new PhotoPickDialog(this, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void onCameraClick() {
                openCameraWithPermission(63);
            }

            @Override
            public void onAlbumClick() {
                BitmapUtils.pickImage(PublishActivity.this, 1, 0, false, 17);
            }
        });
        dialog.show();
    }

    @Override
    public void resetForm() {

    }

    /**
     * Routes results by request code. 15 is a QR album pick. 16 and 17 are album picks for
     * mediaHandler. 21 is the preview. 41 is the member center, which reloads settings whatever
     * the result. 61 is a QR photo. 62 and 63 are step photos. Camera results carry no data, so
     * the shared photoUri is used. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected photo is used; the pick is launched asking for one
                // image.
                ArrayList<Photo> result = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // 图片选择
                presenter.uploadImage(result.get(0).uri, 15);
            }
        } else if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                // Hands the raw result to the panel stored when its dialog was shown. The panel
                // reads the picked image itself.
                mediaHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK) {
                mediaHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 21) {
            // 任务预览返回
            if (resultCode == Activity.RESULT_OK) {
                // Only result value 2 closes this screen. Any other value leaves the form open for
                // editing.
                int result = data.getIntExtra("preview_result", 0);
                if (result == 2) {
                    finish();
                }
            }

        } else if (requestCode == 41) {
            // 点击开通会员
            presenter.loadSettings();
        } else if (requestCode == 61) {
            // 返回二维码拍照
            if (resultCode == Activity.RESULT_OK) {
                // Reuses request code 15, so a camera capture takes the same upload path as an
                // album pick for the QR image.
                presenter.uploadImage(photoUri, 15);
            }
        } else if (requestCode == 62) {
            // 返回图文拍照
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote into photoUri, so only that URI is handed to the step panel.
                mediaHandler.onUriPicked(photoUri);
            }
        } else if (requestCode == 63) {
            // 返回拍照
            if (resultCode == Activity.RESULT_OK) {
                mediaHandler.onUriPicked(photoUri);
            }
        }
    }

    /**
     * Captures into one fixed file in the external cache dir, so every capture overwrites the last
     * one and photoUri always points at it. If an IOException occurs, no camera is launched and
     * photoUri keeps its old value.
     */
    private void startCameraCapture(int requestCode) {
        // 创建File对象，用于存储拍照后的图片
        File outputImage = new File(getExternalCacheDir() + File.separator + "output_image.jpg");
        try {
            // Creates the cache directory if it is missing, so createNewFile below does not fail.
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            // Deletes any earlier capture, so the new file starts empty.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            // 将File对象转换为Uri并启动照相程序
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(this, "com.solberel.workwall.fileprovider", outputImage);
            } else {
                photoUri = Uri.fromFile(outputImage);
            }

            // With EXTRA_OUTPUT set, the camera writes the full image to photoUri. The result
            // intent then carries no image, which is why onActivityResult reads photoUri.
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(camera, requestCode);
        } catch (IOException e) {
            // The failure is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Both storage write and camera permission are required. If either is missing, both are
     * requested and the capture waits for onRequestPermissionsResult.
     */
    private void openCameraWithPermission(int requestCode) {
        pendingRequestCode = requestCode;
        // 相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission request code 1 is the only case onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, 1);
        } else {
            startCameraCapture(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first grant result, which is WRITE_EXTERNAL_STORAGE, and the CAMERA permission must
        // both be granted. An empty or denied result starts nothing.
        if (grantResults != null && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                    // Resumes the camera launch that the permission prompt interrupted, using the
                    // stored request code.
                    startCameraCapture(pendingRequestCode);
                    break;
            }
        }
    }

    /**
     * Replaces the default back behaviour. The screen closes only when the user confirms losing
     * the entered content; cancel keeps it open.
     */
    @Override
    public void onBackPressed() {
        TitleConfirmDialog dialog = new TitleConfirmDialog(this);
        dialog.showWithCallback("提示", "您输入的内容还未发布，确认返回，您将丢失已输入内容哦~", new TitleConfirmDialog.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * Every findViewById and listener runs before the presenter exists. Listeners that call
     * presenter only fire on later user input, after the presenter has been built at the end of
     * this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initTitleBar();

        qrCounter = findViewById(R.id.counter);
        helpIcon = findViewById(R.id.icon_help);
        // Shows the platform's publishing-rules notice in a TipDialog.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog dialog = new TipDialog(PublishActivity.this);
                dialog.showWithMessage("提示", "发布悬赏的商家需要遵守用户协议，悬赏需要合法合规合理，严禁发布涉及黄、赌、毒、诈骗等内容的违法悬赏。违规内容平台有权做出不限于下架任务、冻结账号乃至移交公安机关的处罚。");
            }
        });
        feeLayout = findViewById(R.id.fee_layout);
        // 任务分类
        switchLine = findViewById(R.id.switch_line);
        // 合计费用
        totalPriceText = findViewById(R.id.total_price);
        memberButton = findViewById(R.id.tv_join_vip);
        memberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 41 makes onActivityResult reload the member settings when the
                // member center returns.
                MemberCenterActivity.startForResult(PublishActivity.this, 41);
            }
        });

        headerEdit = findViewById(R.id.header_edit);

        titleLayout = findViewById(R.id.title_layout);
        // Hides the soft keyboard first, so the picker is not covered by it.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起软键盘
                InputMethodManager mInputMethodManager = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // 选择完成时限
                presenter.showTimeLimitPicker();
            }
        });

        descriptionEdit = findViewById(R.id.description_edit);
        descriptionLayout = findViewById(R.id.description_layout);
        descriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起软键盘
                InputMethodManager mInputMethodManager = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Opens the interval picker. The chosen label comes back through showFilter.
                presenter.showIntervalPicker();
            }
        });

        reviewGroup = findViewById(R.id.radio_group_1);
        // radio_1 hides the review-time row and radio_2 shows it. Other ids change nothing.
        reviewGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radio_1) {
                    reviewTimeLayout.setVisibility(View.GONE);
                } else if (i == R.id.radio_2) {
                    reviewTimeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        noteEdit = findViewById(R.id.note_edit);
        reviewTimeLayout = findViewById(R.id.review_layout);
        reviewTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showValidityPicker();
            }
        });

        payTypeGroup = findViewById(R.id.radioGroup_pay_tpes);
        urlLayout = findViewById(R.id.url_layout);
        // The image option hides the URL row and turns auto-submit off in the presenter. The URL
        // option shows the row and turns it on.
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_type_image) {
                    urlLayout.setVisibility(View.GONE);
                    presenter.setAutoSubmit(false);
                } else if (checkedId == R.id.radio_type_url) {
                    urlLayout.setVisibility(View.VISIBLE);
                    presenter.setAutoSubmit(true);
                }
            }
        });

        taskLineAdapter = new CategoryAdapter(this);
        switchLine.setAdapter(taskLineAdapter);
        switchLine.setOnItemClickListener(new SwitchLineView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's category list, which showUserInfo fills.
                Category category = taskLineAdapter.getCategories().get(position);
                // 切换选中的分类
                taskLineAdapter.clearSelection();
                category.selected = !category.selected;
                unitPriceEdit.setHint("不低于" + category.minimum.toString() + "元");
                // Later validation in submitTask and saveDraft compares against this minimum, and
                // the hint shows the same figure. Before any tap the default is 0.15.
                minUnitPrice = new BigDecimal(category.minimum.toString());
                taskLineAdapter.notifyDataSetChanged();
                presenter.setTaskType(category);
            }
        });

        // 网址方式
        imageTab = findViewById(R.id.tab_choose_image);
        // 二维码方式
        qrTab = findViewById(R.id.tab_choose_qr);
        // 网址方式
        imageLayout = findViewById(R.id.layout_choose_image);
        // 二维码方式
        qrLayout = findViewById(R.id.layout_choose_qr);
        // Toggles URL mode. From 0 or 2 it switches to mode 1 and shows imageLayout. From 1 it
        // returns to 0 and hides both layouts. The presenter's count is the single source of the
        // mode that submitTask reads.
        imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getCount() == 0) {
                    imageTab.setBackgroundResource(R.drawable.publish_tab_active_right);
                    qrTab.setBackgroundResource(R.drawable.publish_tab_inactive_left);
                    imageLayout.setVisibility(View.VISIBLE);
                    qrLayout.setVisibility(View.GONE);
                    presenter.setCount(1);
                } else if (presenter.getCount() == 1) {
                    imageTab.setBackgroundResource(R.drawable.publish_tab_inactive_left);
                    qrTab.setBackgroundResource(R.drawable.publish_tab_inactive_left);
                    imageLayout.setVisibility(View.GONE);
                    qrLayout.setVisibility(View.GONE);
                    presenter.setCount(0);
                } else {
                    imageTab.setBackgroundResource(R.drawable.publish_tab_active_right);
                    qrTab.setBackgroundResource(R.drawable.publish_tab_inactive_left);
                    imageLayout.setVisibility(View.VISIBLE);
                    qrLayout.setVisibility(View.GONE);
                    presenter.setCount(1);
                }
            }
        });
        // Mirror of the URL tab. From 0 or 1 it switches to QR mode 2 and shows qrLayout. From 2
        // it returns to 0 and hides both layouts.
        qrTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getCount() == 0) {
                    imageTab.setBackgroundResource(R.drawable.publish_tab_inactive_left);
                    qrTab.setBackgroundResource(R.drawable.publish_tab_active_right);
                    imageLayout.setVisibility(View.GONE);
                    qrLayout.setVisibility(View.VISIBLE);
                    presenter.setCount(2);
                } else if (presenter.getCount() == 2) {
                    qrTab.setBackgroundResource(R.drawable.publish_tab_inactive_left);
                    imageTab.setBackgroundResource(R.drawable.publish_tab_inactive_left);
                    imageLayout.setVisibility(View.GONE);
                    qrLayout.setVisibility(View.GONE);
                    presenter.setCount(0);
                } else {
                    qrTab.setBackgroundResource(R.drawable.publish_tab_active_right);
                    imageTab.setBackgroundResource(R.drawable.publish_tab_inactive_left);
                    imageLayout.setVisibility(View.GONE);
                    qrLayout.setVisibility(View.VISIBLE);
                    presenter.setCount(2);
                }
            }
        });

        moreButton = findViewById(R.id.more_button);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadMenu();
            }
        });

        unitPriceEdit = findViewById(R.id.unit_price_edit);
        countEdit = findViewById(R.id.count_edit);
        // Price filter rules: only digits and '.' get through, and a deletion (empty source)
        // always passes. Once dest has a point, a second '.' is refused, and so is any insertion
        // more than two places after the point. The edit is applied to dest and parsed, and the
        // edit is refused if the result does not parse or exceeds 1000. For an insertion, returning
        // dest.subSequence(dstart, dend) + s yields just s.
        unitPriceEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String s = source.toString();
                        String d = dest.toString();
                        if (TextUtils.isEmpty(s)) {
                            return "";
                        }
                        // The whole source must consist of digits and points. Empty source has
                        // already returned, so the regex never sees a deletion.
                        Pattern pattern = Pattern.compile("([0-9]|\\.)*");
                        Matcher matcher = pattern.matcher(source);
                        if (d.contains(".")) {
                            if (!matcher.matches()) {
                                return "";
                            } else {
                                // When dest already contains a point, a lone "." is refused. This
                                // is the second-point rule, handled before the position check.
                                if (".".equals(source.toString())) {
                                    return "";
                                }
                                // 已经输入小数点的情况下，只能输入小数点后两位
                                int index = d.indexOf(".");
                                // The distance is measured from the point to the end of the
                                // replaced range. In dest "1.23", typing at the end gives dend 4
                                // and index 1, so the distance is 3 and the key is refused.
                                int dex = dend - index;
                                if (dex > 2) {
                                    return dest.subSequence(dstart, dend);
                                }
                            }
                        } else {
                            if (!matcher.matches()) {
                                return "";
                            } else {
                                // A point cannot start an empty field. "." alone would not parse
                                // as a price.
                                if (".".equals(source.toString()) && TextUtils.isEmpty(d)) {
                                    return "";
                                }
                                // While the field holds exactly "0", only a point may follow. This
                                // prevents values such as "05".
                                if (!".".equals(source.toString()) && "0".equals(d)) {
                                    return "";
                                }
                            }
                        }
                        // 数字限制
                        double s0;
                        try {
                            // The parse checks the text as it would read after the edit. A dest of
                            // "12" with "5" typed at position 1 becomes "152".
                            s0 = Double.parseDouble(d.substring(0, dstart) + s + d.substring(dend));
                        } catch (NumberFormatException e) {
                            return dest.subSequence(dstart, dend);
                        }
                        // A value of exactly 1000 is still allowed. "999" followed by "9" gives
                        // 9999 and is refused.
                        if (s0 > 1000) {
                            return dest.subSequence(dstart, dend);
                        }
                        // Accepts the edit. For a plain insertion the replaced range is empty, so
                        // only s is inserted.
                        return dest.subSequence(dstart, dend) + s;
                    }
                }
        });
        unitPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending runnable and re-posts it. The total is
                // recomputed only once 800 ms pass without another change in price or count.
                handler.removeCallbacks(inputRunnable);
                handler.postDelayed(inputRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shares the same runnable as the price field, so edits in either field restart
                // one common 800 ms timer.
                handler.removeCallbacks(inputRunnable);
                handler.postDelayed(inputRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        attachmentContainer = findViewById(R.id.order_attach_layout);

        // 二维码上传
        cameraLayout = findViewById(R.id.camera_layout);
        // The QR picker uses code 61 for the camera and code 15 for the album. Both results end in
        // presenter.uploadImage.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickDialog dialog = new PhotoPickDialog(PublishActivity.this, new PhotoPickDialog.PhotoPickListener() {
                    @Override
                    public void onCameraClick() {
                        openCameraWithPermission(61);
                    }

                    @Override
                    public void onAlbumClick() {
                        BitmapUtils.pickImage(PublishActivity.this, 1, 0, false, 15);
                    }
                });
                dialog.show();
            }
        });
        qrPreview = findViewById(R.id.header_image);
        deleteQrButton = findViewById(R.id.clear_button);
        // Only asks the presenter to clear. The preview is hidden later, when the presenter calls
        // onImageUrlCleared.
        deleteQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空已上传的二维码
                presenter.clearImageUrl();
            }
        });

        // 底部按钮
        saveButton = findViewById(R.id.save_button);
        submitButton = findViewById(R.id.pay_button);

        projectNameEdit = findViewById(R.id.project_name_edit);
        taskTitleEdit = findViewById(R.id.task_title_edit);
        // 过滤emoji表情并限制长度
        InputFilter emojiFilter1 = new InputFilter.LengthFilter(9);
        // Filters run in array order. The emoji filter rejects surrogate input first, then the
        // length filter caps the name at 9 chars.
        projectNameEdit.setFilters(new InputFilter[]{emojiFilter, emojiFilter1});
        // 计算总字数
        taskTitleEdit.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the current change, so an over-long edit can be
            // rolled back to it.
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // setText below fires this watcher again. The nested pass captures the reverted
                // text in beforeTextChanged, so the texts match and the recursion stops after one
                // extra round. When StringUtils.getLength exceeds 16, the earlier text is restored
                // and the cursor is moved to its end.
                if (!previousText.equals(text)) {
                    // 如果文本有变化，才进行操作，防止在setText()中反复回调，死循环
                    if (StringUtils.getLength(text) > 16) {
                        // 当字符超过16个，屏蔽后续字符，并保存之前正确的字符
                        text = previousText;
                    }
                    // 设置经过处理后的文本
                    taskTitleEdit.setText(text);
                    // 更换光标位置，当执行完后，回调走afterTextChanged(Editable s)
                    taskTitleEdit.setSelection(text.length());
                }
            }
        });
        remarkEdit = findViewById(R.id.remark_edit);
        // 任务说明计数
        remarkCounter = findViewById(R.id.counter_remark);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only displays the current length against 200. No filter here limits the text.
                int count = charSequence.length();
                remarkCounter.setText(count + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        payUrlEdit = findViewById(R.id.pay_url_edit);
        payUrlNoteEdit = findViewById(R.id.pay_url_note_edit);
        // 二维码说明计数
        qrNoteEdit = findViewById(R.id.qr_url_note_edit);
        qrNoteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same display-only counter for the QR note.
                int count = charSequence.length();
                qrCounter.setText(count + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });
        // Publishing goes through SafeClickListener's onSafeClick, while the save button uses a
        // plain listener.
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                submitTask();
            }
        });

        // The presenter is built only after every view is bound, because its TaskView callbacks
        // write to those views.
        presenter = new PublishPresenter(this, this);
        // Mode 0 means no reward-open method is chosen; the tab listeners move between 0, 1 and 2.
        presenter.setCount(0);
        // Seeds one step of each kind. The presenter keeps the list, and each panel gets
        // attachmentContainer and this activity as its host.
        presenter.addStep(new ImageTextStep(this, attachmentContainer, this));
        presenter.addStep(new CollectPanel(this, attachmentContainer, this));
        presenter.addStep(new VerifyPanel(this, attachmentContainer, this));
        // Starts the three loads. Categories come back through showUserInfo, and member data
        // through showMemberInfo.
        presenter.loadTaskTypes();
        presenter.checkVerifyState();
        // 加载当前用户会员情况
        presenter.loadSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each of the three menu entries adds one new step of its type to the presenter, sharing the
     * same container as the seeded steps.
     */
    private void showUploadMenu() {
        ActionPopupWindow window = new ActionPopupWindow(this);
        window.setListener(new ActionPopupWindow.ActionListener() {
            @Override
            public void onTopClick() {
                ImageTextStep position = new ImageTextStep(PublishActivity.this, attachmentContainer, PublishActivity.this);
                presenter.addStep(position);
            }

            @Override
            public void onMiddleClick() {
                CollectPanel panel = new CollectPanel(PublishActivity.this, attachmentContainer, PublishActivity.this);
                presenter.addStep(panel);
            }

            @Override
            public void onBottomClick() {
                VerifyPanel panel = new VerifyPanel(PublishActivity.this, attachmentContainer, PublishActivity.this);
                presenter.addStep(panel);
            }
        });
        // The popup is anchored by a raw view id and aligned to the end edge, with no offset.
        PopupWindowCompat.showAsDropDown(window, findViewById(2131230811), 0, 0, Gravity.END);
    }

    /**
     * Asks the presenter to drop this step.
     */
    @Override
    public void showTemplateDetail(VerifyPanel panel) {
        presenter.removeStep(panel);
    }

    /**
     * Shows the category row and fills the adapter. Category taps index into this list.
     */
    @Override
    public void showUserInfo(CategoryListResponse response) {
        switchLine.setVisibility(View.VISIBLE);
        taskLineAdapter.setCategories(response.categories);
        taskLineAdapter.notifyDataSetChanged();
    }

    /**
     * Tells the user the publish balance cannot cover the fee. Confirming opens the recharge
     * screen with request code 31.
     */
    @Override
    public void finishPublish() {
        // The stored balance is rounded half-up to two places for display, so 3.456 shows as
        // "3.46".
        String balance = new BigDecimal(UserPrefs.getInstance(this).getTaskBalance()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showMessage("您的发布余额仅剩" + balance + "元，无法支付本次费用", new TitleConfirmDialog.ButtonListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                ChargeActivity.startForResult(PublishActivity.this, 31);
            }
        });
    }

    @Override
    public void showOrderList(ImageTextStep panel) {
        attachmentContainer.addView(panel.createView());
    }

    /**
     * Shows the server message, returns the task status to the caller as RESULT_OK and closes the
     * screen.
     */
    @Override
    public void showTaskResult(CreateTaskResponse response) {
        showToast(response.message);
        Intent intent = new Intent();
        intent.putExtra("task_status", response.taskStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Hides the fee area and clears feeShown, so the next recalculation drops the 0.5.
     */
    @Override
    public void showEmpty() {
        feeShown = false;
        feeLayout.setVisibility(View.GONE);
    }

    /**
     * Only hides the category row; the URL itself is not used here.
     */
    @Override
    public void showUploadedUrl(String url) {
        switchLine.setVisibility(View.GONE);
    }

    /**
     * A result with a non-empty public URL shows the preview and delete button and loads the image
     * with Glide. A null result or empty URL shows a failure toast and hides both.
     */
    @Override
    public void showUploadedImage(UploadResult fileUrl) {
        if (fileUrl != null && !TextUtils.isEmpty(fileUrl.publicUrl)) {
            deleteQrButton.setVisibility(View.VISIBLE);
            qrPreview.setVisibility(View.VISIBLE);
            Glide.with(this).load(fileUrl.publicUrl).into(qrPreview);
        } else {
            showToast("图片上传失败");
            deleteQrButton.setVisibility(View.GONE);
            qrPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the presenter drop its pending work when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
