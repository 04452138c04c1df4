package com.solberel.subscribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.JvmStatic;

import com.solberel.R;
import com.solberel.databinding.ActivityMyAttentionBinding;
import com.solberel.databinding.TitleBarBinding;
import com.solberel.common.BaseViewBindingActivity;

/**
 * Hosts a MyAttentionFragment in R.id.fl_content below a title bar. The layout comes from the
 * binding returned by createBinding.
 */
public final class MyAttentionActivity extends BaseViewBindingActivity<ActivityMyAttentionBinding> {
    public static final Companion Companion = new Companion();

    private static final void onBackClicked(MyAttentionActivity myAttentionActivity, View view) {
        myAttentionActivity.finish();
    }

    /**
     * Adds a new fragment unless the container already holds one, such as a fragment restored
     * after recreation. Since it is private, initViews is its only caller.
     */
    private final void initFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) != null) {
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fl_content, new MyAttentionFragment());
        // Unlike commit(), this does not throw if the activity state was already saved, but the
        // add can then be lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initViews() {
        ActivityMyAttentionBinding binding = (ActivityMyAttentionBinding) getBinding();
        TitleBarBinding titleBar = binding.titleBar;
        titleBar.backBtn.setOnClickListener(view -> onBackClicked(this, view));
        titleBar.titleText.setText("我的关注");
        initFragment();
    }

    @Override
    protected ActivityMyAttentionBinding createBinding() {
        ActivityMyAttentionBinding binding = ActivityMyAttentionBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void onRetry() {
    }

    /**
     * Static entry point for Java callers. It only delegates to Companion.start.
     */
    @JvmStatic
    public static final void startACTION(Context context) {
        Companion.start(context);
    }

    public static final class Companion {
        private Companion() {
        }

        @JvmStatic
        public final void start(Context context) {
            context.startActivity(new Intent(context, MyAttentionActivity.class));
        }
    }
}
