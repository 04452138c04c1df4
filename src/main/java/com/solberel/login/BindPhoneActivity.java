/*
 * Lets a user bind a phone number: they request an SMS code, enter it, and submit once the
 * agreement box is ticked. Button clicks go to PhoneBindPresenter, which reports back through the
 * PhoneBindView callbacks. A sent code starts a 60-second countdown on a Handler that keeps the
 * send button disabled. A successful bind triggers a user-info fetch, and only a successful fetch
 * saves the info and finishes with result 1 under result_key_bind_phone; failures set result 0 and
 * keep the screen open.
 */
package com.solberel.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.protocol.ProtocolActivity;
import com.solberel.util.StringUtils;

public class BindPhoneActivity extends BaseActivity implements PhoneBindView {
    private PhoneBindPresenter presenter = null;
    private TextView sendCodeButton = null;
    private TextView submitButton = null;
    private EditText phoneInput = null;
    private EditText codeInput = null;
    private TextView protocolLink = null;
    private ImageView clearPhoneButton = null;
    private ImageView agreeCheckBox = null;
    /**
     * Whether the user has accepted the agreement; submit is refused with a toast while this is
     * false.
     */
    private boolean agreed = false;
    /**
     * Seconds left before the send button is enabled again; reset to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;
    // ticks once per second until the resend button is enabled again
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace from 60: the first message shows 59, and each later tick, one second
                // apart, decrements and reposts. 0 is shown once, then the next tick re-enables
                // the button and resets the count to 60, so about 61 seconds pass.
                if (countdownSeconds <= 0) {
                    enableSendCode();
                    countdownSeconds = 60;
                } else {
                    countdownSeconds--;
                    showCountdown(countdownSeconds);
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Opened for a result, so the caller receives the result_key_bind_phone extra set on success
     * or failure.
     */
    public static void start(Activity owner, int requestCode) {
        Intent intent = new Intent(owner, BindPhoneActivity.class);
        owner.startActivityForResult(intent, requestCode);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code passed to ProtocolActivity in onCreate; accepting the protocol
        // there ticks the box here.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            agreed = true;
            agreeCheckBox.setImageResource(R.drawable.login_ico_checked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        protocolLink = findViewById(R.id.protocol_link);
        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.startForResult(BindPhoneActivity.this, 12);
            }
        });
        sendCodeButton = findViewById(R.id.btn_send_sms);
        submitButton = findViewById(R.id.btn_phone_register);
        phoneInput = findViewById(R.id.et_phone_number);
        codeInput = findViewById(R.id.et_sms_code);
        clearPhoneButton = findViewById(R.id.btn_clear_phone);
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is assigned at the end of onCreate, before any click can be
                // delivered.
                presenter.sendCode(phoneInput.getText().toString());
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the agreement flag is checked; empty phone or code fields are still passed
                // to the presenter.
                if (agreed) {
                    presenter.bindPhone(phoneInput.getText().toString(), codeInput.getText().toString());
                } else {
                    Toast.makeText(BindPhoneActivity.this, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                }
            }
        });
        agreeCheckBox = findViewById(R.id.cb_agree);
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreed) {
                    agreed = true;
                    agreeCheckBox.setImageResource(R.drawable.login_ico_checked);
                } else {
                    agreed = false;
                    agreeCheckBox.setImageResource(R.drawable.login_ico_normal);
                }
            }
        });
        // The helper's result is inverted. When it returns false, the box starts ticked and agreed
        // is true; when it returns true, the user must tick the box.
        agreed = StringUtils.requiresManualAgreement(this);
        if (!agreed) {
            agreed = true;
            agreeCheckBox.setImageResource(R.drawable.login_ico_checked);
        } else {
            agreed = false;
            agreeCheckBox.setImageResource(R.drawable.login_ico_normal);
        }
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule: the submit button gets the highlighted style
                // only when both fields are non-empty. This changes its look but not whether it
                // can be clicked.
                String phoneNo = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                if (!TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(code)) {
                    submitButton.setBackgroundResource(R.drawable.login_btn_phone_register_shape);
                    submitButton.setTextColor(Color.parseColor("#333333"));
                } else {
                    submitButton.setBackgroundResource(R.drawable.login_btn_login_shape);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNo = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                if (!TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(code)) {
                    submitButton.setBackgroundResource(R.drawable.login_btn_phone_register_shape);
                    submitButton.setTextColor(Color.parseColor("#333333"));
                } else {
                    submitButton.setBackgroundResource(R.drawable.login_btn_login_shape);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        presenter = new PhoneBindPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler no longer touches the views of a destroyed
        // activity.
        countdownHandler.removeCallbacksAndMessages(null);
        // Cancels the presenter's pending requests so no callback arrives after destruction.
        presenter.unsubscribe();
    }

    @Override
    public void showLoading(String message) {
        super.showLoading(message);
    }

    @Override
    public void onBindSuccess(BindResult result) {
        // A null result only shows a message. A nonzero code also sets result 0 but keeps the
        // screen open. Code 0 goes on to fetch user info, whose outcome reaches showUserInfo.
        if (result == null) {
            showMessage("手机号绑定失败，请重试");
        } else if (!(result.code == 0)) {
            showMessage(result.msg);
            Intent data = new Intent();
            data.putExtra("result_key_bind_phone", 0);
            setResult(RESULT_OK, data);
        } else {
            showMessage("手机号绑定成功");
            presenter.fetchUserInfo();
        }
    }

    /**
     * Sets both clickable and enabled to false and dims the text, so taps are ignored during the
     * countdown.
     */
    public void disableSendCode() {
        sendCodeButton.setTextColor(Color.parseColor("#F0B2B2"));
        sendCodeButton.setClickable(false);
        sendCodeButton.setEnabled(false);
    }

    public void enableSendCode() {
        // Restores the label that showCountdown replaced with the remaining seconds.
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
    }

    public void showCountdown(int second) {
        sendCodeButton.setTextColor(Color.parseColor("#F0B2B2"));
        sendCodeButton.setText("重新发送(" + second + "s)");
    }

    @Override
    public void onSendCodeSuccess(BindPhoneResult result) {
        // The server message is shown on both paths; only code 0 disables the button and starts
        // the countdown with an immediate first tick.
        showMessage(result.msg);
        if (result.code != 0) {
            enableSendCode();
        } else {
            disableSendCode();
            countdownHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            showMessage("获取用户信息失败");
            Intent data = new Intent();
            data.putExtra("result_key_bind_phone", 0);
            setResult(RESULT_OK, data);
        } else if (userInfo.code != 0) {
            showMessage(userInfo.msg);
            Intent data = new Intent();
            data.putExtra("result_key_bind_phone", 0);
            setResult(RESULT_OK, data);
        } else {
            // Only this path saves the user info, records result 1 and closes the screen.
            UserPrefs.getInstance(getApplicationContext()).saveUserInfo(userInfo);
            Intent data = new Intent();
            data.putExtra("result_key_bind_phone", 1);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
