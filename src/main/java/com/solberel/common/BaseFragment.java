/*
 * Fragment base offering one tracked loading dialog and a short toast for errors. Its methods have
 * the same signatures as ILoadingView and IChargeView.showErrTip, so subclasses can implement
 * those views without more code.
 */
package com.solberel.common;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solberel.views.dialog.LoadingDialog;

public class BaseFragment extends Fragment {
    private LoadingDialog mLoading = null;

    /**
     * Each call hides an earlier dialog, then builds a new one and replaces mLoading.
     */
    public void showLoading(String msg) {
        hideLoading();
        mLoading = new LoadingDialog(getContext(), msg);
        mLoading.show();
    }

    public void hideLoading() {
        // Only a dialog that is still showing is dismissed and dropped; one already closed stays
        // referenced until the next showLoading replaces it.
        if(mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    public void showErrTip(String errTip) {
        // getContext returns null once the fragment is detached, so call this only while the
        // fragment is attached.
        Toast.makeText(getContext(), errTip, Toast.LENGTH_SHORT).show();
    }
}
