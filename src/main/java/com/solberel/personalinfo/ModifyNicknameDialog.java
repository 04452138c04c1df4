/*
 * Dialog that checks a nickname the user typed and submits it to the server, reporting progress
 * and outcome through an IPersonalInfoView. A confirm click validates the text, then
 * modifyNickname sends a PUT whose response ModifyNicknameResultParser turns into a
 * ModifyNicknameResult, delivered on the main thread. The request's subscription lives in mSubs,
 * which dismiss unsubscribes and clears and show recreates, so closing the dialog stops any
 * pending response from reaching the view.
 */
package com.solberel.personalinfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ModifyNicknameDialog extends Dialog {

    /**
     * Holds the in-flight request; it is null between a dismiss and the next show, so
     * modifyNickname must only run while the dialog is shown.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private EditText mNickNameInput = null;
    private TextView mConfirmBTN = null;
    private TextView mCancleBtn = null;
    private IPersonalInfoView mView = null;

    public ModifyNicknameDialog(Context context, IPersonalInfoView view) {
        super(context);
        mView = view;
        initView();
    }

    private void initView() {
        setContentView(R.layout.modify_nickname_layout);

        mNickNameInput = (EditText) findViewById(R.id.nickname_input);
        mConfirmBTN = (TextView) findViewById(R.id.confirm_btn);
        mCancleBtn = (TextView) findViewById(R.id.cancle_btn);
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyNicknameDialog.this.dismiss();
            }
        });
        mConfirmBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = mNickNameInput.getText().toString();
                if (TextUtils.isEmpty(nickname)) {
                    mView.showErrTip("请输入昵称");
                    return;
                }
                // Stays empty if the encoding is unavailable, which then fails the minimum-length
                // check below.
                String latin1Str = "";
                // Encoding to GB2312 and reading each byte back as one ISO-8859-1 char makes the
                // length a byte count: a Chinese character counts 2, an ASCII letter 1. For
                // example, two Chinese characters give 4 and pass, "abc" gives 3 and fails, and
                // nine Chinese characters give 18 and fail.
                try {
                    latin1Str = new String(nickname.getBytes("GB2312"), StandardCharsets.ISO_8859_1);
                } catch (UnsupportedEncodingException e) {
                }
                if (latin1Str.length() > 16 || latin1Str.length() < 4) {
                    mView.showErrTip("请输入4-16个字符的昵称");
                    return;
                }
                modifyNickname(nickname);
            }
        });

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
    }

    private void modifyNickname(String nickname) {
        String url = "https://api.taskhub.example/api/v1/user/modify";
        NetworkRequest request = new NetworkRequest.Builder().setUrl(url)
                .setMethod(NetworkRequest.Method.PUT)
                .addQuery("nickName", nickname)
                .setParser(new ModifyNicknameResultParser())
                .build();
        Observable result = NetworkEngine.getInstance().request(request);
        // Network work runs on the io scheduler and results are observed on the main thread, so
        // the subscriber can touch views directly.
        mSubs.add(result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<ModifyNicknameResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ModifyNicknameResult modifyNicknameResult) {
                        mView.hideLoading();
                        // The parser returns null for an empty response body.
                        if (modifyNicknameResult == null) {
                            mView.showErrTip("修改失败，请重试");
                            return;
                        }
                        // Any nonzero code is shown with the server's message; a response with no
                        // code field parses as 0 and counts as success.
                        if (modifyNicknameResult.code != 0) {
                            mView.showErrTip(modifyNicknameResult.msg);
                            return;
                        }
                        mView.showErrTip("修改成功");
                        mView.refreshUserInfo();
                        dismiss();
                    }
                }));
    }

    @Override
    public void show() {
        if (mSubs == null || mSubs.isUnsubscribed()) {
            mSubs = new CompositeSubscription();
        }
        super.show();
    }

    /**
     * Unsubscribing first means a request still pending when the dialog closes never reaches
     * onNext or onError.
     */
    @Override
    public void dismiss() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
        super.dismiss();
    }
}
