/*
 * Launch screen. It clears the login flag, starts a token refresh when a token is stored, fetches
 * member info, clears the web view disk cache and asks for five runtime permissions. Whether the
 * permissions are granted or denied, it opens HomeActivity 3000 ms later and finishes itself.
 * onDestroy cancels the token refresh and drops the pending navigation.
 */
package com.solberel.launch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.just.agentweb.AgentWebConfig;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserPrefs;
import com.solberel.home.HomeActivity;
import com.solberel.login.AutoLoginHelper;
import com.solberel.member.MemberManager;
import com.solberel.permission.PermissionCallback;
import com.solberel.permission.PermissionManager;
import com.solberel.permission.PermissionRequest;

import java.util.List;

public class LaunchActivity extends BaseActivity {
    /**
     * Main-thread handler that holds the delayed navigation, so onDestroy can remove it.
     */
    private Handler handler = new Handler();
    /**
     * Created only when a stored token exists, so it stays null otherwise.
     */
    private AutoLoginHelper autoLoginHelper = null;

    private void goToHome() {
        Intent intent = new Intent(LaunchActivity.this, HomeActivity.class);
        startActivity(intent);
        // Finishing keeps the back button from returning to the launch screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Marked as logged out on every launch, before the token refresh starts.
        UserPrefs.getInstance(this).setLogin(false);
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getToken())) {
            autoLoginHelper = new AutoLoginHelper(LaunchActivity.this);
            autoLoginHelper.refreshToken();
        }
        MemberManager.getInstance(getApplicationContext()).fetchMemberInfo();
        AgentWebConfig.clearDiskCache(getApplicationContext());
        PermissionManager pm = PermissionManager.get(this);
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        pm.request(builder.build(), new PermissionCallback() {
            @Override
            public void onGranted() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToHome();
                    }
                }, 3000);
            }

            @Override
            public void onDenied(List<String> permissions) {
                // A denial takes the same 3000 ms path, so the app goes on with whatever
                // permissions were granted.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToHome();
                    }
                }, 3000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (null != autoLoginHelper) {
            autoLoginHelper.cancelRequest();
        }
        // Passing null removes every pending callback, so a destroyed activity never starts
        // HomeActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
