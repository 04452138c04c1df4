/*
 * Centered dialog that lets the user change their nickname. The save button checks the input,
 * sends a PUT to the user modify endpoint, and reports the outcome through the PersonalInfoView it
 * was built with. Requests live in a CompositeSubscription. dismiss unsubscribes it and sets it to
 * null, and show creates a new one, so the dialog can be shown again after closing. On success the
 * view's refreshProfile reloads the profile before the dialog closes.
 */
package com.solberel.personalinfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.R;
import com.solberel.common.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class NicknameDialog extends Dialog {

    private EditText nicknameInput = null;
    private TextView saveButton = null;
    private TextView cancelButton = null;

    /**
     * Receives toasts, the loading indicator and the profile refresh. It is never null-checked, so
     * callers must pass one.
     */
    private PersonalInfoView view = null;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public NicknameDialog(Context context, PersonalInfoView view1) {
        super(context);
        view = view1;
        setupViews();
    }

    @Override
    public void show(){
        // dismiss leaves this null, so a dialog shown again needs a fresh container before save
        // can add a request to it.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        super.show();
    }

    private void setupViews(){
        setContentView(R.layout.dialog_nickname);

        nicknameInput = findViewById(R.id.nickNameEditText);
        saveButton = findViewById(R.id.saveButton);
        cancelButton = findViewById(R.id.cancelButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查昵称输入
                String nickname = nicknameInput.getText().toString();
                if (TextUtils.isEmpty(nickname)) {
                    view.showToast("请输入昵称");
                    return;
                }

                // Stays empty if the charset is unavailable, and then fails the length check
                // below.
                String realName = "";
                try {
                    // Re-decoding the GB2312 bytes as ISO-8859-1 maps each byte to one char, so
                    // the length counts bytes. A GB2312 Chinese character counts as 2 and an ASCII
                    // letter as 1. For example, two Chinese characters give 4 and pass, while
                    // "abc" gives 3 and is rejected.
                    realName = new String(nickname.getBytes("GB2312"), StandardCharsets.ISO_8859_1);
                } catch (UnsupportedEncodingException e) {
                }

                // Both bounds are inclusive, so 4 through 16 bytes are accepted.
                if(realName.length() > 16 || realName.length() < 4){
                    view.showToast("请输入4-16个字符的昵称");
                    return;
                }

                // The nickname is sent as typed; the converted string serves only for the length
                // check.
                updateNickname(nickname);
            }
        });

        this.setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout draw its own background.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

        dialogWindow.setGravity(Gravity.CENTER); //从中间弹出
    }

    private void updateNickname(String nickname) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/user/modify");
        builder.method(NetworkRequest.HttpMethod.PUT);
        builder.addParam("nickName", nickname);
        builder.parser(new ApiResponseParser());
        NetworkRequest request = builder.build();
        Observable<ApiResponse> observable = NetworkManager.getInstance().execute(request);
        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // callbacks can touch the view directly.
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the thread that subscribes, here the main thread of the click
                        // handler, so showing the loading indicator is allowed.
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<ApiResponse>() {
            @Override
            public void onNext(ApiResponse response) {
                view.dismissLoading();
                // A null response, as from an empty body, shows a generic failure. A non-zero code
                // shows the server's msg.
                if (response == null) {
                    view.showToast("修改失败，请重试");
                } else if (response.code != 0) {
                    view.showToast(response.msg);
                } else {
                    view.showToast("修改成功");
                    // The profile is reloaded through the host's own request, and then dismiss
                    // closes the dialog and cancels the dialog's subscriptions.
                    view.refreshProfile();
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                // A failed request hides the loading indicator and shows the Throwable's message.
                view.showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void dismiss(){
        // Unsubscribing cancels any request still in flight, so its callbacks cannot reach the
        // view after the dialog closes. Touching outside, which cancels the dialog, also ends up
        // here.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.dismiss();
    }
}
