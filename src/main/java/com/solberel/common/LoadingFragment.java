/*
 * Base fragment that gives subclasses a short toast and at most one loading dialog it tracks.
 * showLoading closes any tracked dialog that is still showing, then creates and shows a new one.
 * dismissLoading closes the dialog and forgets it.
 */
package com.solberel.common;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solberel.views.dialog.LoadingDialog;

public class LoadingFragment extends Fragment {

    private LoadingDialog loadingDialog = null;

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String text) {
        // Dismisses an earlier dialog before replacing the stored reference.
        dismissLoading();
        loadingDialog = new LoadingDialog(getContext(), text);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // A tracked dialog that is no longer showing keeps its reference until the next
        // showLoading overwrites it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
