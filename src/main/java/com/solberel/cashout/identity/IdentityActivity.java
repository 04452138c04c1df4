/*
 * Collects an ID number and a name, passes them to IdentityPresenter.verify, and on a zero result
 * code stores them in UserManager and finishes; it first opens a cashout screen if the Intent
 * chose a fund type. onCreate binds the views, reads the fundType and payType extras, pre-fills a
 * name already held in UserManager, sets the click listeners, and only then calls
 * presenter.attach(). The IdentityView callbacks onUserInfoLoaded and onIdentityResult receive the
 * presenter's results. The confirm click writes idNum and realName, and onIdentityResult reads
 * those same fields, so they hold whatever was last submitted.
 */
package com.solberel.cashout.identity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.cashout.publish.PublishBalanceCashoutActivity;
import com.solberel.cashout.user.UserBalanceCashoutActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.TipDialog;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserManager;

public class IdentityActivity extends BaseActivity implements IdentityView {

    // 接受提现资金类型
    public static final String KEY_FUND_TYPE = "fundType";
    /**
     * Extra key for payType, which is passed unchanged to whichever cashout screen opens after a
     * successful verification.
     */
    private static final String KEY_PAY_TYPE = "paytype";
    private EditText idNumInput = null;
    private EditText nameInput = null;
    private TextView confirmBtn = null;
    private TextView tipText = null;
    private TextView bottomBtn = null;
    private IdentityPresenter presenter = null;
    /**
     * Written by the confirm click just before verify and read again in onIdentityResult, which
     * saves these exact values.
     */
    private String idNum = "";
    private String realName = "";
    /**
     * Defaults to -1 when the extra is absent, as with start and startForResult; a successful
     * verification then only saves the data and finishes.
     */
    private int fundType = -1;
    private String payType = "";
    private String userId = "";
    private String userToken = "";

    private void saveUserInfo(String code, String name) {
        UserManager.getInstance(this).setIdNum(code);
        UserManager.getInstance(this).setRealName(name);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, IdentityActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Use this when verification should lead straight to cashout: fundType 0 opens
     * UserBalanceCashoutActivity, and 1 opens PublishBalanceCashoutActivity.
     */
    public static void startWithFundType(Activity activity, int fundType, String paytype) {
        Intent intent = new Intent(activity, IdentityActivity.class);
        intent.putExtra(KEY_FUND_TYPE, fundType);
        intent.putExtra(KEY_PAY_TYPE, paytype);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, IdentityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfo) {
        UserManager.getInstance(this).setUserInfo(userInfo);
        // Counts the identity as already verified only when both fields are non-empty and neither
        // is the literal string "null"; for example, an idCardNum of "null" counts as missing.
        if (!TextUtils.isEmpty(userInfo.idCardNum) && !TextUtils.isEmpty(userInfo.idCardName) &&
                !userInfo.idCardNum.equals("null") && !userInfo.idCardName.equals("null")) {
            idNumInput.setTextColor(Color.parseColor("#CCCCCC"));
            nameInput.setTextColor(Color.parseColor("#CCCCCC"));
            // finish() does not return from this method, so the field updates below still run.
            finish();     // 已经完成实名认证，回到上个页面
        }

        // A known realName locks the name field so that only the ID number stays editable;
        // otherwise the field is cleared and unlocked.
        if (!TextUtils.isEmpty(userInfo.realName)) {
            nameInput.setText(userInfo.realName);
            nameInput.setTextColor(Color.parseColor("#CCCCCC"));
            nameInput.setEnabled(false);
        } else {
            nameInput.setText("");
            nameInput.setTextColor(Color.parseColor("#232323"));
            nameInput.setEnabled(true);
        }

        // The ID field is always cleared and re-enabled, so each call discards any ID number the
        // user has typed.
        idNumInput.setText("");
        idNumInput.setEnabled(true);
        idNumInput.setTextColor(Color.parseColor("#232323"));
    }

    @Override
    public void onIdentityResult(IdentityResult identity) {
        // A null result gets a generic retry toast, and a non-zero code shows the result's own
        // msg; in both cases nothing is saved and the screen stays open.
        if (identity == null) {
            showToast("认证失败，请重试");
            return;
        }
        if (identity.code != 0) {
            showToast(identity.msg);
            return;
        }

        showToast("认证成功");
        saveUserInfo(idNum, realName);  // 保存用户信息
        // Any other fundType, including -1, opens no screen; the activity finishes either way.
        if (fundType == 0) {
            UserBalanceCashoutActivity.start(this, UserPrefs.getInstance(this).alipayAccount, realName, payType);
        } else if (fundType == 1) {
            PublishBalanceCashoutActivity.start(this, UserPrefs.getInstance(this).alipayAccount, realName, payType);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        initTitleBar();
        idNumInput = (EditText) findViewById(R.id.id_num_input);
        nameInput = (EditText) findViewById(R.id.name_input);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        tipText = (TextView) findViewById(R.id.tip);
        bottomBtn = (TextView) findViewById(R.id.bottom_btn);

        presenter = new IdentityPresenter(this);

        fundType = getIntent().getIntExtra(KEY_FUND_TYPE, -1);
        userId = UserManager.getInstance(this).getUserId();
        userToken = UserManager.getInstance(this).getToken();
        // getStringExtra returns null when the key is absent, and that null is passed on as
        // payType.
        payType = getIntent().getStringExtra(KEY_PAY_TYPE);

        // Applies the same lock/unlock rule as onUserInfoLoaded, here using the realName already
        // cached in UserManager.
        if (!TextUtils.isEmpty(UserManager.getInstance(this).realName)) {
            nameInput.setText(UserManager.getInstance(this).realName);
            nameInput.setTextColor(Color.parseColor("#CCCCCC"));
            nameInput.setEnabled(false);
        } else {
            nameInput.setText("");
            nameInput.setTextColor(Color.parseColor("#232323"));
            nameInput.setEnabled(true);
        }

        // 设置提示文字红色显示
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#F44848"));
        SpannableString spannableString = new SpannableString(tipText.getText());
        // Offsets index into the tip text from the layout: characters 2 to 8, and 27 to the end,
        // get the color; the text must be at least 27 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(fcs, 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#F44848"));
        spannableString.setSpan(fcs2, 27, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String origin = idNumInput.getText().toString().replace(" ", "");
                String name = nameInput.getText().toString().replace(" ", "");
                // \s already covers \r, \n and \t, so every whitespace character is removed; for
                // example, "12 34\n" becomes "1234".
                String code = idNumInput.getText().toString().replaceAll("\r|\n|\t|\\s|\r\n", "");
                String iName = nameInput.getText().toString().replaceAll("\r|\n|\t|\\s|\r\n", "");

                idNum = code;
                realName = iName;
                // The only check here is that the value is non-empty after whitespace removal; an
                // input of only spaces counts as empty.
                if (TextUtils.isEmpty(idNum)) {
                    showToast("请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(realName)) {
                    showToast("请输入姓名");
                    return;
                }

                // idNum and realName are overwritten before validation, so a rejected click still
                // replaces the previous values.
                presenter.verify(idNum, realName);
            }
        });

        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog(IdentityActivity.this).showWithMessage("为什么需要实名认证",
                        "1.根据《网络安全法》相关规定，涉及到资金提供的相关操作，必须要求用户进行实名认证，仅需认证一次;\n\n" +
                                "2.为避免提现失败，请提交正确的支付宝实名认证姓名及身份证号码，以便通过验证;\n\n" +
                                "3.我们承诺:该信息只用作提现时认证使用，并保证不会泄露您的个人信息。");
            }
        });
        // Called only after the views and listeners exist, because the callbacks write to
        // nameInput and idNumInput.
        presenter.attach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with presenter.attach() in onCreate.
        presenter.detach();
    }
}
