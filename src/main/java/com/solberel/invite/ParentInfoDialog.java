/*
 * Centered pop-up that shows one ParentInfo. The constructor inflates the layout, caches its views
 * and makes confirm and close both dismiss the dialog. showUserInfo then shows the dialog and
 * fills the views. So showUserInfo needs the views that initView has already looked up.
 */
package com.solberel.invite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.upload.OssUploader;

public class ParentInfoDialog extends Dialog {

  private ImageView closeButton = null;
  private ImageView avatarView = null;
  private TextView nickNameView = null;
  private TextView confirmButton = null;
  private TextView idView = null;

  public ParentInfoDialog(Context context, InviteView view) {
    super(context);
    initView();
  }

  /**
   * Runs from the constructor, so every view field is set before showUserInfo can be called.
   */
  private void initView() {
    setContentView(R.layout.dialog_parent_info);
    nickNameView = (TextView) findViewById(R.id.tv_nick_name);
    idView = (TextView) findViewById(R.id.tv_id);
    avatarView = (ImageView) findViewById(R.id.iv_avatar);
    confirmButton = (TextView) findViewById(R.id.tv_confirm);
    closeButton = (ImageView) findViewById(R.id.iv_close);

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    // setLayout(-1, -2) is MATCH_PARENT width and WRAP_CONTENT height, and ColorDrawable(0) is
    // fully transparent, so only the layout's own background shows.
    setCanceledOnTouchOutside(true);
    Window window = getWindow();
    window.setLayout(-1, -2);
    window.setBackgroundDrawable(new ColorDrawable(0));
    window.setGravity(Gravity.CENTER);
  }

  public void showUserInfo(final ParentInfo parentInfo) {
    // The dialog is shown before the views are bound, and the binding below updates the views
    // already on screen.
    super.show();
    // Glide is tied to the application context rather than the dialog's context.
    RequestManager requestManager = Glide.with(getContext().getApplicationContext());
    OssUploader.getInstance(getContext()).identity(parentInfo.avatar);
    // The avatar is circle-cropped, and default_head_icon is shown if the load fails.
    requestManager.load(parentInfo.avatar).error(R.drawable.default_head_icon)
      .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
      .into(avatarView);
    nickNameView.setText(parentInfo.nickName);
    // The id is shown after a full-width colon label. A missing parentId parses to 0 and shows as
    // "ID：0".
    idView.setText("ID：" + parentInfo.parentId);


  }

  @Override
  public void dismiss() {
    super.dismiss();
  }
}
