/*
 * Gives each screen toasts, a loading dialog that each showLoading replaces, forwarding of
 * permission results to PermissionManager, and back-button wiring for the title bar; showMessage
 * and hideLoading simply delegate to showToast and dismissLoading.
 */
package com.solberel.common;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.solberel.R;
import com.solberel.permission.PermissionManager;
import com.solberel.views.dialog.LoadingDialog;

/**
 * Base of the app's screens: toasts, one loading dialog at a time, and the title bar's back
 * button.
 */
public class BaseActivity extends Activity implements LoadingView {

    /**
     * The dialog showLoading last opened, or null; dismissLoading clears it even when that dialog
     * was already closed.
     */
    private LoadingDialog loadingDialog = null;

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String text) {
        showToast(text);
    }

    @Override
    public void showLoading(String text) {
        // Closing first keeps a second showLoading from leaving the earlier dialog on screen with
        // no reference left to dismiss it.
        dismissLoading();
        loadingDialog = new LoadingDialog(this, text);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed on unchanged to this activity's PermissionManager after the
        // superclass has seen it.
        PermissionManager.get(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The title bar's back button, where the layout has one, closes the screen.
     */
    public void initTitleBar() {
        // Needs the content view set first; a layout without title_back_btn gets no listener
        // instead of a crash.
        View back = findViewById(R.id.title_back_btn);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
