/*
 * A sheet-style screen that lets the user take a photo or pick one from the album, and returns its
 * Uri to the caller under "pic_uri". The caller supplies the target folder and file name as the
 * "pic_dir" and "pic_name" extras. The camera path creates that file and passes its file Uri to
 * the camera, then returns the same Uri on success. The album path returns the picked Uri. Both
 * paths go through runtime permission requests on API 23+, and picUri is saved across recreation
 * so a camera result can still find its file.
 */
package com.solberel.common.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solberel.util.Logger;

import java.io.File;

public class TakePhoneOrAlbumActivity extends Activity {
    private TextView cameraButton;
    private TextView albumButton;
    private TextView closeButton;

    private Uri picUri;
    private String picDir;
    private String picName;

    /**
     * Runs at the end of onCreate, before either button can start the camera with a file Uri.
     */
    private void configureStrictMode() {
        //allow file://
        final StrictMode.VmPolicy.Builder newbuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(newbuilder.build());
        newbuilder.detectFileUriExposure();
    }

    private void openCamera() {
        // Requires the pic_dir and pic_name extras: a null path or name makes the File constructor
        // throw.
        File mPhotoFile = new File(this.picDir);
        if (!mPhotoFile.exists()) {
            mPhotoFile.mkdirs();
        }

        File vFile = new File(mPhotoFile, this.picName);
        try {
            // Any earlier file with the same name is replaced by an empty one. Errors here are
            // only logged, and the camera is still started.
            if(vFile.exists()){
                vFile.delete();
            }
            vFile.createNewFile();
        }catch (Exception e){
            Logger.error("err", e.getMessage());
        }

        // The camera's result intent is not read; picUri is what onActivityResult hands back for
        // request 11.
        picUri = Uri.fromFile(vFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        // Request code 11 is matched in onActivityResult as the camera result.
        startActivityForResult(intent, 11);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 12 is matched in onActivityResult as the album result.
        startActivityForResult(intent, 12);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so the path survives if this activity is recreated while the
        // camera is in front.
        outState.putParcelable("pic_uri", this.picUri);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation is used for the screen being revealed; only the given exit animation
        // resource plays.
        overridePendingTransition(0 , 2130772009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (12 == requestCode) {
            if (RESULT_OK == resultCode) {
                try {
                    // If data is null, the NullPointerException is caught and logged, and the
                    // activity stays open without setting a result.
                    Uri originalUri = data.getData();        //获得图片的uri
                    Intent result = new Intent();
                    result.putExtra("pic_uri", originalUri);
                    setResult(RESULT_OK, result);
                    finish();
                } catch (Exception err) {
                    Logger.info("TakePhoneOrAlbum", err.getMessage());
                }
            } else if (RESULT_CANCELED == resultCode) {
                // Result codes other than OK and CANCELED leave the activity open, on both paths.
                finish();
            }
        } else if (11 == requestCode) {
            if (RESULT_OK == resultCode) {
                Intent result = new Intent();
                // Returns the Uri of the file created in openCamera, which the camera wrote into.
                result.putExtra("pic_uri", this.picUri);
                setResult(RESULT_OK, result);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "您取消了", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // No decor padding, full width and content height make the window sit as a sheet rather
        // than a full screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        setContentView(2131427421);

        this.cameraButton = (TextView) this.findViewById(2131231503);
        this.albumButton = (TextView) this.findViewById(2131230825);
        this.closeButton = (TextView) this.findViewById(2131230897);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePhoneOrAlbumActivity.this.finish();
            }
        });

        // The extras are read on every create, but picUri comes back only from saved state.
        this.picDir = this.getIntent().getStringExtra("pic_dir");
        this.picName = this.getIntent().getStringExtra("pic_name");
        if (savedInstanceState != null) {
            this.picUri = savedInstanceState.getParcelable("pic_uri");
        }

        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 the camera permission comes from install time, so the camera opens
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if(ContextCompat.checkSelfPermission(TakePhoneOrAlbumActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED){
                        String[] mStringArray = new String[]{Manifest.permission.CAMERA};
                        // Request 101 is handled in onRequestPermissionsResult, which opens the
                        // camera once it is granted.
                        ActivityCompat.requestPermissions(TakePhoneOrAlbumActivity.this, mStringArray, 101);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            }
        });
        this.albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // The request is made on every tap, even when both permissions are already
                    // held, so the album always opens through onRequestPermissionsResult with code
                    // 22.
                    TakePhoneOrAlbumActivity.this.requestPermissions(
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            22
                    );
                } else {
                    openAlbum();
                }
            }
        });

        this.configureStrictMode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        if(22 == requestCode) {
            // Only the second entry, the storage permission, is checked. For example, camera
            // denied and storage granted still opens the album.
            if (grantResult.length > 1 && grantResult[1] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                Toast.makeText(this, "应用需要获取权限，请同意权限后再试", Toast.LENGTH_SHORT).show();
            }
        } else if(101 == requestCode) {
            // Index 0 is the only permission asked for under code 101, the camera.
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "相机权限禁用了。请开启相机权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
