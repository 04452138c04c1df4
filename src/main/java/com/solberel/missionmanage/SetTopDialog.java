/*
 * A dialog where the user enters a number of set-top hours and sees what they would cost. Typing
 * is debounced: each text change reschedules a runnable 800 ms ahead, that runnable posts a
 * message to mHandler, and the handler runs doEditOKWork to show the hour and money deduction.
 * Each show() fetches fund info and fills in the remaining hours and balance, with loading and
 * error tips going through the IMissionManageView passed in. dismiss() drops the pending runnable
 * and cancels the fund request, so neither reaches the views after closing.
 */
package com.solberel.missionmanage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.R;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserFundInfoParser;
import com.solberel.util.Logger;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SetTopDialog extends Dialog {
    private EditText mSetTopInput = null;
    private TextView mMemberSetTopRemainTV = null;
    private TextView mSetTopRemainDeductTV = null;
    private TextView mBalanceReaminTV = null;
    private TextView mBalanceDeductTV = null;
    private TextView mChargeBtn = null;
    private TextView mConfirmBtn = null;

    private IMissionManageView mView = null;
    /**
     * Subscription of the latest fund request, cleared to null in dismiss().
     */
    private Subscription mFundSubscription = null;
    private static final int MESSAGE_EDIT_OK = 1;
    /**
     * Receives MESSAGE_EDIT_OK from mRunnable and runs doEditOKWork; any other message does
     * nothing.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(MESSAGE_EDIT_OK == msg.what) {
                doEditOKWork();
            }
        }
    };

    /**
     * Scheduled by the text watcher; it only sends the message, so the work itself runs in
     * mHandler's handleMessage.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MESSAGE_EDIT_OK);
        }
    };

    /**
     * Computes the deduction shown for the typed hours. Empty or non-numeric input makes parseInt
     * throw, and the method then returns early, leaving the previous deduction text in place. The
     * number is widened to double, so 12 shows as -12.0 hours and -¥60.0, at five per hour.
     */
    private void doEditOKWork() {
        Logger.d("edit input watcher", "handleMessage() returned:" + "输入完成");
        String value = mSetTopInput.getText().toString();
        int num = 0;
        try {
            num = Integer.parseInt(value);
        } catch (Exception e) {
            return ;
        }
        double cost = num; //注意，这里是以5块一次来计算的
        if(TextUtils.isEmpty(value)) {
            return;
        }
        mSetTopRemainDeductTV.setText("-" + cost + "小时");
        mBalanceDeductTV.setText("-¥" + cost*5.0);
    }

    /**
     * Builds the whole view in the constructor, so every field is set before show() can be called.
     */
    public SetTopDialog(Context context, IMissionManageView view) {
        super(context);
        mView = view;
        initView();
    }

    private void initView() {
        // The content must be set first, since the findViewById calls below search this layout.
        setContentView(R.layout.mission_set_top_dialog);
        Window dlgWindow = getWindow();
        if(dlgWindow != null) {
            //设置对话框的显示居中
            dlgWindow.setGravity(Gravity.CENTER);
            // A transparent window background means only the layout's own drawing shows around the
            // content.
            dlgWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //改变对话框的大小，宽度占满屏幕
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        mSetTopInput = (EditText)findViewById(R.id.set_top_input);
        mMemberSetTopRemainTV = (TextView)findViewById(R.id.member_remained_total);
        mSetTopRemainDeductTV = (TextView)findViewById(R.id.member_remained_deduct);
        mBalanceReaminTV = (TextView)findViewById(R.id.balance_remain);
        mBalanceDeductTV = (TextView)findViewById(R.id.balance_deduct);
        mChargeBtn = (TextView)findViewById(R.id.charge_btn);
        mConfirmBtn = (TextView)findViewById(R.id.confirm_btn);

        mSetTopInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending runnable before reposting restarts the 800 ms wait, so only
                // the last change in a burst triggers the work: typing 1 and then 2 within 800 ms
                // computes once, for 12.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //充值按钮的点击暂未处理
        mChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void show() {
        // super.show() runs first, so the dialog is on screen before the request starts.
        super.show();
        refreshFundInfo();  //每次显示对话框时都需要拉取最新数据来更新UI
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops any pending debounce so doEditOKWork never runs after closing.
        mHandler.removeCallbacks(mRunnable);
        if (mFundSubscription != null && !mFundSubscription.isUnsubscribed()) {
            mFundSubscription.unsubscribe();
            // Loading is hidden here only when the request was still running, because onNext and
            // onError already hide it once a reply arrives.
            mView.hideLoading();
        }
        // Cleared so that the next show() starts from a fresh subscription.
        mFundSubscription = null;
    }

    /**
     * This subscription is stored so that dismiss() cancels it, and a late response does not
     * write to the dialog's views.
     */
    private void refreshFundInfo() {
        NetworkRequest request = new NetworkRequest.Builder().setUrl("https://api.example/api/v1/fund")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UserFundInfoParser())
                .build();

        mFundSubscription = NetworkEngine.getInstance().<UserFundInfo>request(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<UserFundInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserFundInfo resp) {
                        // Hidden before the checks so that every outcome clears the tip.
                        mView.hideLoading();
                        if (resp == null) {
                            mView.showErrTip("获取用户资金账户失败~请重试");
                            return;
                        }
                        if(resp.code != 0) {
                            mView.showErrTip(resp.msg);
                            return;
                        }

                        // Only a code 0 reply updates the remaining hours and balance; errors
                        // leave the old text in place.
                        mMemberSetTopRemainTV.setText("（剩余" + resp.taskTopNum + "小时）");
                        mBalanceReaminTV.setText("（剩余" + resp.taskBalance + "元）");
                    }
                });
    }
}
