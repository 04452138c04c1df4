/*
 * Collects phone, password and nickname, blocks submission until the protocol checkbox is on, and
 * passes the input to LoginPresenter. The LoginView methods do the rest: onLoginResult puts the
 * token in the HttpClient headers and UserPrefs and then calls presenter.onLoginSaved, and
 * onUserInfoLoaded saves the profile and finishes with RESULT_OK. The protocol flag starts from
 * AppPrefs and changes when the checkbox is tapped or when a REQUEST_CODE_PROTOCOL request returns
 * OK. The presenter is created last in onCreate and detached in onDestroy.
 */
package com.solberel.clockin.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.clockin.protocol.PrivacyPolicyActivity;
import com.solberel.clockin.protocol.UserProtocolActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserPrefs;
import com.solberel.util.AppPrefs;

import com.quarinia.dm.networklib.HttpClient;

public class LoginActivity extends BaseActivity implements LoginView{

    /**
     * Intent extra key; onUserInfoLoaded stores RESULT_LOGIN_OK under it.
     */
    public static final String EXTRA_LOGIN_RESULT = "login_result";
    /**
     * Request code that HomeActivity's click handlers pass to start.
     */
    public static final int REQUEST_CODE_LOGIN = 11;
    /**
     * onActivityResult checks for this code to mark the protocol as accepted.
     */
    public static final int REQUEST_CODE_PROTOCOL = 12;
    public static final int RESULT_LOGIN_OK = 1;
    public static final int REQUEST_CODE_ALT = 10;

    private LoginPresenter presenter = null;
    private TextView getVerifyCodeBtn = null;
    private TextView nextBtn = null;
    private EditText phoneInput = null;
    private EditText passwordInput = null;
    private EditText nickNameInput = null;

    private TextView privacyText = null; //隐私政策
    private TextView userProtocolText = null; //用户协议

    private RelativeLayout contentLayout = null;
    private ImageView phoneClearBtn = null;
    private ImageView iconImage = null;

    private ImageView protocolStatusBtn = null; //用户协议选中按钮

    private int countdownSeconds = 60;

    /**
     * Loaded from AppPrefs in onCreate; nextBtn refuses to log in while it is false.
     */
    private boolean isProtocolAccepted = false;

    private LoginResult lastLoginResult = null;

    /**
     * Uses startActivityForResult, so the caller receives the result set in onUserInfoLoaded.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as start but adds the taskId string under the key "taskId".
     */
    public static void startWithTask(Activity context, int requestCode, String taskId) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLoginResult(@NonNull LoginResult response) {
        // The message is saved before the code check, so it is stored for failed logins too.
        AppPrefs.saveLoginMessage(response.msg);

        if (response.code != 0) {
            //服务器提示登录错误
            showToast(response.msg);
            return;
        }
        // A successful response without data stops here with no toast.
        if (response.data == null) {
            return;
        }
        // A null auth gives an empty header value; UserPrefs.setToken below gets the same value,
        // so the header and the stored token match.
        HttpClient.getInstance().getHeaders().addHeader("Authorization", response.auth == null ? "" : response.auth.token);
        lastLoginResult = response;

        LoginResult.LoginData result = response.data;
        // Each setter returns the UserPrefs, which lets all the fields be written in one chain.
        UserPrefs.get(LoginActivity.this)
                .setUserId(result.userId)
                .setToken(response.auth == null ? "" : response.auth.token)

                .setPhone(result.phone)
                .setNickName(result.nickName)
                .setAvatarUrl(result.avatarUrl)
                .setGender(result.gender)
                .setLevel(result.level)
                .setExpire(result.expire);

        // Called only after the token is in both the headers and UserPrefs.
        presenter.onLoginSaved();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * Long duration is used here.
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean response) {
        // A null response or a nonzero code leaves the screen open with no result set.
        if (response == null){
            showToast("获取用户信息失败");
            return;
        }
        if (response.code != 0){
            showToast(response.msg);
            return;
        }

        // The profile is saved through the application context.
        UserPrefs.get(getApplicationContext()).saveUserInfo(response);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOGIN_RESULT, RESULT_LOGIN_OK);
        // The caller gets RESULT_OK plus EXTRA_LOGIN_RESULT = RESULT_LOGIN_OK; any other exit from
        // this screen sets no result here.
        setResult(RESULT_OK, intent);

        LoginActivity.this.finish();
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A protocol result can only turn acceptance on, never off.
        if (requestCode == REQUEST_CODE_PROTOCOL && resultCode == RESULT_OK){
            //更新协议选择状态
            // 比较结果未使用
            if (!TextUtils.equals("all", "baidu")) {
                TextUtils.equals("all", "baidu1");
            }
            isProtocolAccepted = true;

            protocolStatusBtn.setImageResource(R.drawable.login_user_protocol_status_selected);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_majia);

        privacyText = findViewById(R.id.privacy_text);
        userProtocolText = findViewById(R.id.user_protocol_text);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐私政策
                PrivacyPolicyActivity.start(LoginActivity.this);
            }
        });
        userProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户协议
                UserProtocolActivity.start(LoginActivity.this);
            }
        });

        getVerifyCodeBtn = findViewById(R.id.get_verify_code_btn);
        nextBtn = findViewById(R.id.next_btn);

        phoneInput = findViewById(R.id.phone_input);
        passwordInput = findViewById(R.id.password_input);
        nickNameInput = findViewById(R.id.nick_name_input);

        //用户协议选中按钮
        protocolStatusBtn = findViewById(R.id.protocol_status_btn);
        protocolStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap flips the flag and the icon together: off becomes selected, selected
                // becomes unread.
                if (!isProtocolAccepted) {
                    //同意用户协议
                    isProtocolAccepted = true;
                    protocolStatusBtn.setImageResource(R.drawable.login_user_protocol_status_selected);
                }else{
                    //没同意用户协议
                    isProtocolAccepted = false;
                    protocolStatusBtn.setImageResource(R.drawable.login_protocal_unread);
                }
            }
        });

        phoneClearBtn = (ImageView) findViewById(R.id.phone_input_clear);

        phoneClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneInput.setText("");
            }
        });

        // Empty fields still reach presenter.login; only the protocol flag is checked here.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击提交登录
                if (!isProtocolAccepted) {
                    Toast.makeText(LoginActivity.this, "请先同意用户协议和隐私政策", Toast.LENGTH_LONG).show();
                    return;
                }
                presenter.login(
                        phoneInput.getText().toString(),
                        passwordInput.getText().toString(),
                        nickNameInput.getText().toString()
                );
            }
        });

        // All three watchers run the same check: the button gets the available style only when
        // both phone and password are non-empty. The nickname is not tested, so "a"/"b"/"" counts
        // as ready and "a"/""/"c" does not.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)){
                    nextBtn.setBackgroundResource(R.drawable.login_next_btn_avaible);
                    nextBtn.setTextColor(Color.parseColor("#333333"));
                }else{
                    nextBtn.setBackgroundResource(R.drawable.login_next_btn);
                    nextBtn.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)){
                    nextBtn.setBackgroundResource(R.drawable.login_next_btn_avaible);
                    nextBtn.setTextColor(Color.parseColor("#333333"));
                }else{
                    nextBtn.setBackgroundResource(R.drawable.login_next_btn);
                    nextBtn.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)){
                    nextBtn.setBackgroundResource(R.drawable.login_next_btn_avaible);
                    nextBtn.setTextColor(Color.parseColor("#333333"));
                }else{
                    nextBtn.setBackgroundResource(R.drawable.login_next_btn);
                    nextBtn.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        // Restores the saved acceptance before the icon is chosen below.
        isProtocolAccepted = AppPrefs.isProtocolAccepted(this);

        if (!isProtocolAccepted) {
            //未同意用户协议
            protocolStatusBtn.setImageResource(R.drawable.login_protocal_unread);
            // 比较结果未使用
            if (!TextUtils.equals("all", "baidu")) {
                TextUtils.equals("all", "baidu1");
            }
        }else{
            //同意用户协议
            protocolStatusBtn.setImageResource(R.drawable.login_user_protocol_status_selected);
        }

        // The click handlers read presenter only when clicked, which is after onCreate has set it
        // here.
        presenter = new LoginPresenter(LoginActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the presenter after super.onDestroy.
        presenter.detach();
    }
}
