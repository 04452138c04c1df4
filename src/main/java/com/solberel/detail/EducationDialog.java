/*
 * Shows a centered, wrap-content dialog with a rules button, a close button and a toggle that
 * records a flag in the "user_preferences" SharedPreferences file. Both constructors build the
 * views through initView, and show attaches the toggle listener before displaying. Each tap flips
 * an in-memory 0/1 state, swaps the toggle image and commits the same value under
 * EDUCATION_TIP_SHOW_CONSTANT. The static isShow reads that stored value back, so once the toggle
 * is left selected, isShow returns false on later checks.
 */
package com.solberel.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.web.AcceptRulesActivity;

public class EducationDialog extends Dialog {

    private ImageView mShowTipImg = null;
    private LinearLayout mShowTipBtn = null;
    private TextView mRulesBtn = null;
    private TextView mStartEarnBtn = null;

    /**
     * Holds 0 or 1 and matches the value the toggle last wrote. It starts at 0 for every new
     * dialog whatever is stored, so the first tap on a fresh dialog always writes 1.
     */
    private int mIsShowTip = 0;

    /**
     * Host used to open the rules page; it stays null when the themed constructor receives a
     * context that is not an Activity.
     */
    private Activity mAcitvity = null;

    /**
     * Preference key in "user_preferences"; a stored 0, or no value at all, makes isShow return
     * true, and 1 makes it return false.
     */
    public static final String EDUCATION_TIP_SHOW_CONSTANT = "education_tip_show";



    /**
     * Applies the theme; the context doubles as the host activity only when it is an Activity.
     */
    public EducationDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            mAcitvity = (Activity) context;
        }
        initView();
    }

    /**
     * The activity given here opens the rules page; the other constructor uses its context when
     * that is an activity.
     */
    public EducationDialog(Context context, Activity acitvvity) {
        super(context);
        mAcitvity = acitvvity;
        initView();
    }

    private void initView() {
        // The findViewById calls below depend on this layout being set first; show later uses
        // mShowTipBtn and mShowTipImg, which are assigned here.
        setContentView(R.layout.education_dialog);

        mShowTipImg = findViewById(R.id.radio_btn);
        mShowTipBtn = findViewById(R.id.show_tip_btn);
        mRulesBtn = findViewById(R.id.rules_btn);
        mStartEarnBtn = findViewById(R.id.start_earn_btn);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();

        // 调整dialog背景大小
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Color 0 is fully transparent, so only the layout's own background is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);

        mRulesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.mission-app.example/help.html?title=0";
                AcceptRulesActivity.start(mAcitvity, url);
            }
        });

        mStartEarnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EducationDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Set here rather than in initView, so the listener is reattached on every show. The state
        // it toggles lives in the fields and survives repeated shows of the same instance.
        mShowTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsShowTip == 0) {
                    mShowTipImg.setImageResource(R.drawable.education_dialob_radio_bg_selected);
                    mIsShowTip = 1;

                    SharedPreferences pref = getContext().getSharedPreferences("user_preferences", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt(EDUCATION_TIP_SHOW_CONSTANT, 1);
                    // commit writes synchronously before the click handler returns; its boolean
                    // result is not checked.
                    editor.commit();
                } else {
                    mShowTipImg.setImageResource(R.drawable.education_dialog_radio_bg_default);
                    mIsShowTip = 0;

                    SharedPreferences pref = getContext().getSharedPreferences("user_preferences", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt(EDUCATION_TIP_SHOW_CONSTANT, 0);
                    editor.commit();
                }
            }
        });


        super.show();
    }

    /**
     * Uses 0 as the default, so a fresh install returns true. Any non-zero stored value returns
     * false; for example, after one tap the value 1 is stored and the result is false.
     */
    public static boolean isShow(Context context) {
        SharedPreferences pref = context.getSharedPreferences("user_preferences", Activity.MODE_PRIVATE);
        int isShow = pref.getInt(EDUCATION_TIP_SHOW_CONSTANT, 0);

        if (isShow == 0) {
            return true;
        }

        return false;
    }


}
