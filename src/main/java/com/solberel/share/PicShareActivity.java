/*
 * Shows a poster share screen with the user's avatar and a QR code, and lets the user save the
 * whole poster as an image. onCreate requires a logged-in user, loads the avatar with Glide and
 * reads the invite content from the start intent. It then asks PicSharePresenter to build the QR
 * bitmap, which comes back through showQrCode. The save button draws shareLayout into a bitmap and
 * has EasyPhotos write it into the share picture directory. The outcome is reported with a
 * message.
 */
package com.solberel.share;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.member.UserPrefs;
import com.solberel.views.CircleImageView;

import java.io.File;
import java.io.IOException;

/**
 * 海报分享
 */

public class PicShareActivity extends BaseActivity implements PicShareView{
    /**
     * Both start and onCreate use this extra key, so the invite content set by one is read by the
     * other.
     */
    private static final String EXTRA_KEY_INVITE_CODE = "extra_key_invite_code";
    /**
     * ShareDialogActivity passes a full signup address with the invite code appended, and that
     * whole string is what gets encoded.
     */
    private String inviteCode = "";

    private PicSharePresenter presenter = null;

    private ImageView qrImageView = null; //邀请码二维码
    private TextView saveButton = null; //保存图片

    private RelativeLayout shareLayout = null; //分享布局，生成图片
    private CircleImageView avatarView = null; //用户头像


    public static void start(Activity context, String inviteCode){
        Intent intent = new Intent(context, PicShareActivity.class);
        intent.putExtra(EXTRA_KEY_INVITE_CODE, inviteCode);
        context.startActivity(intent);
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        // A null bitmap from the generator is reported as a QR generation failure, and the image
        // view is left unchanged.
        if(bitmap == null){
            showMessage("二维码生成失败");
        }else{
            qrImageView.setImageBitmap(bitmap);
        }
    }

    //截屏返回图片
    private static Bitmap captureView(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out. A width
        // or height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing renders the view and all its children, so the saved picture matches what
        // shareLayout shows. If the user saves before the QR code arrives, the poster is saved
        // without it.
        view.draw(canvas);

        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427419);
        initTitleBar();

        // The login check runs before any view lookup. A logged-out user sees a message and the
        // screen closes, and the return stops the rest of onCreate from running on a finishing
        // activity.
        if(!UserPrefs.getInstance(this).isLoggedIn()){
            showMessage("请登录后再试");
            finish();
            return;
        }

        avatarView = findViewById(R.id.avatar);
        // The avatar is cropped to a circle, and the error drawable is shown if loading fails.
        Glide.with(this)
                .load(UserPrefs.getInstance(this).getAvatar())
                .error(2131165330)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatarView);
        inviteCode = getIntent().getStringExtra(EXTRA_KEY_INVITE_CODE);

        qrImageView = (ImageView)findViewById(R.id.qrCodeImage);
        shareLayout = (RelativeLayout)findViewById(R.id.shareLayout);
        saveButton = (TextView)findViewById(R.id.saveTV);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //生成邀请码图片，从shareLayout截屏后生成图片
                Bitmap bitmap = captureView(shareLayout);
                // The bitmap is written into the directory from CacheDirManager with the
                // share_img_ file prefix. Each callback reports one result: the directory could
                // not be created, the write failed, or the save succeeded and the user is told to
                // check the gallery.
                com.huantansheng.easyphotos.EasyPhotos.saveBitmapToDir(PicShareActivity.this, CacheDirManager.getSharePicPath(PicShareActivity.this).getAbsolutePath(), "share_img_", bitmap, true, new com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack() {
                    @Override
                    public void onCreateDirFailed() {
                        showMessage("图片保存失败，目录不存在");
                    }

                    @Override
                    public void onIOFailed(IOException e) {
                        showMessage("图片保存失败!");
                    }

                    @Override
                    public void onSuccess(File file) {
                        showMessage("图片保存成功，请到相册中查看");
                    }
                });
            }
        });

        //生成二维码
        presenter = new PicSharePresenter(PicShareActivity.this);
        // The presenter starts only after the views are bound, because showQrCode writes into
        // qrImageView as soon as the bitmap arrives.
        presenter.loadQrCode(inviteCode);
    }
}
