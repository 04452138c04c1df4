package com.solberel.common;

import android.content.Context;

/**
 * The rules of a list, in the tip dialog.
 */
public class RuleDialog extends TipDialog {

    public RuleDialog(Context context) {
        super(context);
    }

    public void showRule(String title, String rule) {
        showWithMessage(title, rule);
    }

    public void show(String title, String rule) {
        showWithMessage(title, rule);
    }
}
