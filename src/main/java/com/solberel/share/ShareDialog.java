/*
 * Builds a share sheet dialog from share_dialog_layout, looking up one row for each share target
 * plus a cancel button. Its window is sized to full width at content height and centred on a
 * transparent background. initView runs from the constructor, so the view fields are set before
 * show or dismiss is called. mSubs holds Rx subscriptions tied to the dialog's lifetime, and
 * dismiss tears them down before closing the window.
 */
package com.solberel.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;

import rx.subscriptions.CompositeSubscription;

public class ShareDialog extends Dialog {

    /**
     * Created with the dialog and unsubscribed on the first dismiss; after that the field is null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    private LinearLayout mShareWXSessionBtn = null;
    private LinearLayout mShareQQSessionBtn = null;
    private LinearLayout mShareQRCodeBtn = null;
    private LinearLayout mShareFriendBtn = null;
    private LinearLayout mShareSpaceBtn = null;
    private LinearLayout mShareLinkBtn = null;
    private TextView mCancleBtn = null;

    public ShareDialog(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        setContentView(R.layout.share_dialog_layout);
        mShareWXSessionBtn = (LinearLayout) findViewById(R.id.share_wx_session);
        mShareQQSessionBtn = (LinearLayout) findViewById(R.id.share_qq_session);
        mShareQRCodeBtn = (LinearLayout) findViewById(R.id.share_qr_code);
        mShareFriendBtn = (LinearLayout) findViewById(R.id.share_friend);
        mShareSpaceBtn = (LinearLayout) findViewById(R.id.share_qq_space);
        mShareLinkBtn = (LinearLayout) findViewById(R.id.share_link);

        mShareWXSessionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mShareQQSessionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mShareQRCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mShareSpaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mShareLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mShareWXSessionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mCancleBtn = (TextView) findViewById(R.id.cancle_btn);

        // Touching outside the sheet cancels it; Dialog.cancel goes through dismiss, so the
        // subscriptions are cleared on that path too.
        setCanceledOnTouchOutside(true);
        final Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {

        // 取消订阅
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
        super.dismiss();
    }
}
