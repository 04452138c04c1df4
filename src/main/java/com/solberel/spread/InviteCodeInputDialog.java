/*
 * Collects an invite code and submits it as a POST query parameter, reporting progress and results
 * through the ISpreadView passed in. Empty input shows a tip and sends nothing; otherwise the
 * request runs on the io scheduler and its result is handled on the main thread. A reply with code
 * 0 shows the server msg and closes the dialog. Each request is held in mSubs so dismiss can
 * cancel it and hide the loading indicator.
 */
package com.solberel.spread;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 邀请码输入的弹框
 */
public class InviteCodeInputDialog extends Dialog {

    /**
     * dismiss unsubscribes and nulls this, and show recreates it, so commits are expected only
     * between show and dismiss.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    private EditText mInviteCodeInput = null; // 邀请码输入的输入框
    private TextView mCommitBtn = null;
    private ImageView mCloseBtn = null;
    private ISpreadView mView = null;

    public InviteCodeInputDialog(Context context, ISpreadView view) {
        super(context);
        mView = view;
        initView();
    }

    private void initView(){
        setContentView(R.layout.invite_code_input_dialog_layout);

        mInviteCodeInput = (EditText) findViewById(R.id.input);
        mCommitBtn = (TextView)findViewById(R.id.commit_btn);
        mCloseBtn = (ImageView) findViewById(R.id.close_btn);

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inviteCode = mInviteCodeInput.getText().toString();
                // Only empty text is rejected; whitespace-only codes are sent as typed.
                if(TextUtils.isEmpty(inviteCode)){
                    mView.showErrTip("请输入邀请码");
                    return;
                }
                commitInviteCode(inviteCode);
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
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
    }

    private void commitInviteCode(String inviteCode){
        String url = "https://api.app.example/api/v1/userInvite/inviteCode";
        NetworkRequest networkRequest = new NetworkRequest.Builder().setUrl(url).setMethod(NetworkRequest.Method.POST).addQuery("inviteCode", inviteCode).setParser(new CommitInviteCodeParser()).build();
        Observable observable = NetworkEngine.getInstance().request(networkRequest);
        // doOnSubscribe sits after subscribeOn, so it runs on the subscribing thread, here the
        // main-thread click, and showLoading appears before the io work starts.
        Subscription secSubscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mView.showLoading("请稍后...");
            }
        }).subscribe(new Subscriber<CommitInviteCodeResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mView.hideLoading();
                // The exception message is shown as-is and can be null.
                mView.showErrTip(throwable.getMessage());
            }

            @Override
            public void onNext(CommitInviteCodeResult commitInviteCodeResult) {
                mView.hideLoading();
                // A null result comes from the parser's empty-body case.
                if(commitInviteCodeResult == null){
                    mView.showErrTip("提交失败，请重试");
                    return;
                }
                // A nonzero code keeps the dialog open so the user can correct the input.
                if(commitInviteCodeResult.code != 0){
                    mView.showErrTip(commitInviteCodeResult.msg);
                    return;
                }
                // On code 0 the server msg serves as the success tip before closing.
                mView.showErrTip(commitInviteCodeResult.msg); // 展示提示
                dismiss();
            }
        });

        mSubs.add(secSubscription);
    }

    @Override
    public void show() {
        if(mSubs == null){
            mSubs = new CompositeSubscription();
        }
        super.show();

    }

    @Override
    public void dismiss() {
        // hideLoading runs only while mSubs is still live, so a second dismiss skips it; mSubs
        // stays null until the next show.
        if(mSubs != null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs = null;
            mView.hideLoading();
        }
        super.dismiss();
    }
}
