/*
 * Screen where the user sees or enters the Alipay account and name used for a cash-out. onCreate
 * first fills the fields from cached UserPrefs, then asks the presenter for fresh user info, which
 * arrives in showUserInfo and is applied the same way. Both paths leave the fields editable if
 * either value is empty, and locked if both are set. The bind button checks both fields and passes
 * them to the publish-balance or user-balance cash-out screen, chosen by the "fundtype" extra. The
 * unbind button goes through the presenter, and onUnbindResult reports the outcome.
 */
package com.solberel.cashout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.cashout.publish.PublishBalanceCashoutActivity;
import com.solberel.cashout.user.UserBalanceCashoutActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.util.Logger;

public class AlipayAccountBindActivity extends BaseActivity implements AlipayBindView {

    /**
     * Assigned only at the end of onCreate; the unbind click and onDestroy both dereference it.
     */
    private AlipayBindPresenter bindPresenter = null;
    private EditText mAccountInput = null;
    private EditText mNameInput = null;

    private TextView bindButton = null;
    private TextView statusText = null;
    private TextView unBindButton = null;

    // 0: publish balance, 1: user balance
    private int type = 0;

    /**
     * The type travels as the "fundtype" extra read in onCreate; only 0 and 1 lead to a cash-out
     * screen.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, AlipayAccountBindActivity.class);
        intent.putExtra("fundtype", type);
        activity.startActivity(intent);
    }

    /**
     * Saves to prefs first so the next onCreate starts from these server values, then applies the
     * same unlocked or locked layout as onCreate; keep the two branches in step when changing
     * either.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        UserPrefs.getInstance(this).saveUserInfo(userInfo);
        if (TextUtils.isEmpty(userInfo.alipayAccount) || TextUtils.isEmpty(userInfo.alipayNickname)) {
            mAccountInput.setEnabled(true);
            mNameInput.setEnabled(true);
            mAccountInput.setTextColor(Color.parseColor("#232323"));
            mNameInput.setTextColor(Color.parseColor("#232323"));
            unBindButton.setVisibility(View.GONE);
            statusText.setText("绑定支付宝");
        } else {
            statusText.setText("当前账户");
            mAccountInput.setText(userInfo.alipayAccount);
            mNameInput.setText(userInfo.alipayNickname);
            mAccountInput.setEnabled(false);
            mNameInput.setEnabled(false);
            mAccountInput.setTextColor(Color.parseColor("#CCCCCC"));
            mNameInput.setTextColor(Color.parseColor("#CCCCCC"));
            unBindButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_account_bind);

        initTitleBar();

        // A missing extra falls back to 0, the publish-balance flow.
        type = getIntent().getIntExtra("fundtype", 0);
        mAccountInput = findViewById(R.id.et_input_content);
        mNameInput = findViewById(R.id.et_input_name);

        bindButton = findViewById(R.id.btn_bind_zhifubao);
        unBindButton = findViewById(R.id.tv_unbind_zhifubao);
        statusText = findViewById(R.id.header_title);

        // Cached prefs give an immediate state before the network reply, which may later overwrite
        // it through showUserInfo.
        if (TextUtils.isEmpty(UserPrefs.getInstance(this).alipayAccount)
                || TextUtils.isEmpty(UserPrefs.getInstance(this).alipayNickname)) {
            mAccountInput.setEnabled(true);
            mNameInput.setEnabled(true);
            mAccountInput.setTextColor(Color.parseColor("#232323"));
            mNameInput.setTextColor(Color.parseColor("#232323"));
            unBindButton.setVisibility(View.GONE);
            statusText.setText("绑定支付宝");
        } else {
            Logger.log("mAccountInput", UserPrefs.getInstance(this).alipayAccount);
            statusText.setText("当前账户");
            mAccountInput.setText(UserPrefs.getInstance(this).alipayAccount);
            mNameInput.setText(UserPrefs.getInstance(this).alipayNickname);
            mAccountInput.setEnabled(false);
            mNameInput.setEnabled(false);
            mAccountInput.setTextColor(Color.parseColor("#CCCCCC"));
            mNameInput.setTextColor(Color.parseColor("#CCCCCC"));
            unBindButton.setVisibility(View.VISIBLE);
        }

        unBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always sends the constant 1, regardless of the fundtype field.
                bindPresenter.unbind(1);
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is not trimmed, so input made only of spaces passes the emptiness checks
                // below.
                String alipayAccount = mAccountInput.getText().toString();
                String alipayName = mNameInput.getText().toString();
                if (TextUtils.isEmpty(alipayAccount)) {
                    showMessage("请输入支付宝账号");
                    return;
                }
                if (TextUtils.isEmpty(alipayName)) {
                    showMessage("请输入支付宝姓名");
                    return;
                }
                // For a type other than 0 or 1 neither screen is started, and the click only
                // closes this screen.
                if (type == 0) {
                    PublishBalanceCashoutActivity.start(AlipayAccountBindActivity.this, alipayAccount, alipayName, "alipay");
                } else if (type == 1) {
                    UserBalanceCashoutActivity.start(AlipayAccountBindActivity.this, alipayAccount, alipayName, "alipay");
                }
                // Finishing removes this screen from the back stack, so returning from the
                // cash-out screen skips it.
                finish();
            }
        });
        // Clicks are dispatched only after onCreate returns, so the listeners above always see the
        // presenter set.
        bindPresenter = new AlipayBindPresenter(this);
        bindPresenter.loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not reach this destroyed screen.
        bindPresenter.unsubscribe();
    }

    /**
     * A null response stands for a request error, since the presenter maps onError to null. A
     * non-zero code shows the server's msg. On success only the title changes, and the fields keep
     * their current state.
     */
    @Override
    public void onUnbindResult(BindResponse response) {
        if (response == null) {
            showMessage("解绑失败，请重试");
            return;
        }
        if (response.code != 0) {
            showMessage(response.msg);
            return;
        }
        statusText.setText("绑定支付宝");
        showMessage("解绑申请已提交，请耐心等待");
    }
}
