/*
 * Builds a centered, wrap-content help dialog with three controls: a toggle that records in the
 * user_preferences store whether the tip should be suppressed, a link that opens
 * AcceptRulesActivity, and a close button. Callers check the static shouldShowTip before
 * constructing and showing it. The toggle writes 1 under education_tip_show to suppress future
 * showings and 0 to restore them. Views are looked up once in initViews from the constructor, and
 * the toggle listener is attached in show().
 */
package com.solberel.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.web.AcceptRulesActivity;

public class EducationTipDialog extends Dialog {

    private ImageView helpImage = null;
    private LinearLayout checkContainer = null;
    private TextView helpText = null;
    private TextView closeText = null;
    /**
     * Toggle state for this dialog instance, where 0 pairs with the close icon and 1 with the open
     * icon; it starts at 0 for every new instance.
     */
    private int checkState = 0;
    /**
     * Kept separately from the Dialog's own context because the help link launches
     * AcceptRulesActivity from it.
     */
    private Activity activity = null;

    public EducationTipDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        this.initViews();
    }

    private void initViews() {
        this.setContentView(R.layout.dialog_education_tip);
        helpImage = (ImageView)findViewById(R.id.cb_no_need);
        checkContainer = (LinearLayout)findViewById(R.id.layout_save_work);
        helpText = (TextView) findViewById(R.id.tv_help);
        closeText = (TextView) findViewById(R.id.tv_close);

        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        w.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setGravity(Gravity.CENTER);

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.taskhelp.example/help.html?title=0";
                // Opens the help page in AcceptRulesActivity; nothing here dismisses the dialog,
                // so it stays open underneath.
                AcceptRulesActivity.start(activity, url);
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns true when education_tip_show is 0 or has never been written, since getInt falls back
     * to 0; once the toggle has stored 1, this returns false.
     */
    public static boolean shouldShowTip(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        return sp.getInt("education_tip_show", 0) == 0;
    }

    @Override
    public void show() {
        // The toggle listener is attached here rather than in initViews, so it is set again on
        // every show; each tap flips checkState and persists the new value at once.
        checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkState == 0) {
                    helpImage.setImageResource(R.drawable.open);
                    checkState = 1;
                    //get sp
                    // 0-off 1-on
                    SharedPreferences sp = getContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("education_tip_show", 1);
                    // commit writes synchronously, so a shouldShowTip call right after this tap
                    // already sees 1.
                    editor.commit();
                }
                else {
                    helpImage.setImageResource(R.drawable.close);
                    checkState = 0;
                    //get sp
                    SharedPreferences sp = getContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Writing 0 undoes the suppression, so shouldShowTip returns true again on its
                    // next check.
                    editor.putInt("education_tip_show", 0);
                    editor.commit();
                }
            }
        });

        super.show();
    }
}
