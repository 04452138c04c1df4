/*
 * A form screen where the user writes a reason and attaches images before submitting a plea for a
 * task order. Callers open it with start, which passes two extras that onCreate reads back. Picked
 * photos go to PleaPresenter for upload, and each successful upload becomes a PleaImageItem whose
 * view is inserted into imageContainer; onRemove drops both the view and the list entry. Submit
 * checks for text and at least one image, builds a JSON array of image URLs and hands it to the
 * presenter. On success the screen sets RESULT_OK and closes, and onDestroy clears pending
 * requests.
 */
package com.solberel.mymission.plea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.upload.UploadResult;
import com.solberel.util.BitmapUtils;
import com.solberel.verify.report.ComplaintResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PleaActivity extends BaseActivity implements PleaView, PleaImageItem.Listener {

    private EditText descriptionInput = null;

    private RelativeLayout addImageLayout = null;

    private TextView submitButton = null;

    private LinearLayout imageContainer = null;

    private PleaPresenter presenter = null;

    /**
     * Uploaded images in display order; submit reads URLs from this list, not from the container's
     * views.
     */
    private List<PleaImageItem> imageItems = new ArrayList<>();

    private String taskOrderId = "";
    private String complaintDesUserId = "";

    /**
     * The extra keys written here must match those read in onCreate. The slide-in animation is
     * paired with the slide-out in finish.
     */
    public static void start(Activity activity, int requestCode, String taskOrderId, String complaintDesUserId){
        Intent intent = new Intent(activity, PleaActivity.class);
        intent.putExtra("task_order_id", taskOrderId);
        intent.putExtra("complaint_des_use_id", complaintDesUserId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.bottom_in, 0);
    }

    @Override
    public void onRemove(PleaImageItem item) {
        // Removing from both the container and the list keeps what is shown and what is submitted
        // in step.
        imageContainer.removeView(item.getItemView());
        imageItems.remove(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void onImageUploaded(UploadResult uploadResult) {
        // A null result or an empty publicUrl counts as a failed upload and adds nothing.
        if(uploadResult == null || TextUtils.isEmpty(uploadResult.publicUrl)){
            showMessage("图片上传失败");
            return;
        }
        PleaImageItem item = new PleaImageItem(uploadResult, this, this);
        imageItems.add(item);

        View itemView = item.createView();
        // Inserts at index childCount - 1, before the container's last child, so that child stays
        // at the end; with 3 children the new view goes to index 2.
        imageContainer.addView(itemView, imageContainer.getChildCount() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code of the photo picker opened below
        if(requestCode == 11 && resultCode == RESULT_OK){
            // Only the first photo of the picker result is uploaded.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            presenter.uploadImage(this, resultPhotos.get(0).uri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the decor padding and makes the window span the full width while its height fits
        // the content.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        setContentView(R.layout.activity_plea_layout);
        descriptionInput = (EditText) findViewById(R.id.reason_description);
        addImageLayout = (RelativeLayout) findViewById(R.id.btn_add_image);

        imageContainer = (LinearLayout) findViewById(R.id.report_images);

        submitButton = (TextView) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason stops submission with a prompt.
                if(TextUtils.isEmpty(descriptionInput.getText().toString())){
                    showMessage("请填写辩诉理由");
                    return;
                }
                String description = descriptionInput.getText().toString();
                // At least one uploaded image is required before anything is sent.
                if(imageItems == null || imageItems.size() == 0){
                    showMessage("请上传说明图片");
                    return;
                }

                // Builds an array like [{"pic": url1}, {"pic": url2}] in the order images were
                // added.
                JSONArray images = new JSONArray();
                try {
                    for (int i = 0; i < imageItems.size(); ++i) {
                        String imageUrl = imageItems.get(i).getUploadResult().publicUrl;
                        JSONObject imageObj = new JSONObject();
                        imageObj.put("pic", imageUrl);
                        images.put(imageObj);
                    }
                }catch (Exception e){

                }
                presenter.submitComplaint(taskOrderId, complaintDesUserId, description, images.toString());
            }
        });

        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BitmapUtils.pickImage(PleaActivity.this, 1, 0 ,true, 11);
            }
        });

        Intent intent = getIntent();
        // If an extra is absent, getStringExtra returns null, replacing the empty-string default.
        this.taskOrderId = intent.getStringExtra("task_order_id");
        this.complaintDesUserId = intent.getStringExtra("complaint_des_use_id");

        presenter = new PleaPresenter(this, this);
    }

    @Override
    public void onComplaintSubmitted(ComplaintResponse complaintResponse) {
        // RESULT_OK lets the activity that called start tell a successful plea from a plain close.
        showMessage("辩诉成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending upload and submit requests so their callbacks do not reach this destroyed
        // screen.
        presenter.unsubscribe();
    }
}
