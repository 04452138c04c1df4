/*
 * Shows the avatar, nickname and ID from a MasterInfoResult in a centered, full-width dialog.
 * Views are bound once in the constructor, and show(MasterInfoResult) fills them after displaying
 * the dialog; the inherited show() leaves them with layout defaults. The OK button, the close
 * button and a touch outside all just dismiss it.
 */
package com.solberel.spread;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunOSSUtils;

public class InviteCodeAlreadyDialog extends Dialog {

    private ImageView mCloseBtn = null;
    private ImageView mHeadImg = null;
    private TextView mNicknameTV = null;
    private TextView mOKBtn = null;
    private TextView mMasterIDTV = null; // 师父的ID

    private ISpreadView mView = null;

    public InviteCodeAlreadyDialog(Context context,  ISpreadView view) {
        super(context);
        mView = view;
        initView();
    }

    private void initView(){
        setContentView(R.layout.invite_code_already_dialog);

        mNicknameTV = (TextView) findViewById(R.id.master_nickname);
        mMasterIDTV = (TextView)findViewById(R.id.master_id);
        mHeadImg = (ImageView) findViewById(R.id.master_headimg);
        mOKBtn = (TextView) findViewById(R.id.ok_btn);
        mCloseBtn = (ImageView) findViewById(R.id.close_btn);

        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // Window settings come after setContentView so the dialog spans the screen width, sizes to
        // its content and drops the default window background.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void show(MasterInfoResult masterInfoResult){
        super.show();
//        加载头像url
        Glide.with(getContext()).load(AliyunOSSUtils.getInstance(getContext()).getUrlByPublicUrl(masterInfoResult.avatar)).error(R.drawable.default_head_img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImg);
        mNicknameTV.setText(masterInfoResult.nickname);
        // id comes from parentId and defaults to 0, so a response without it shows ID：0.
        mMasterIDTV.setText("ID："+masterInfoResult.id);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
