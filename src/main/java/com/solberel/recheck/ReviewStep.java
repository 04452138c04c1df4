package com.solberel.recheck;

import android.content.Intent;
import android.net.Uri;

/**
 * Base for one step of the review form: each subclass fixes its type in the constructor, supplies
 * its submission data, and receives image results routed from the host.
 */
public abstract class ReviewStep {
    /**
     * 步骤类型1为截图，类型2为示例图片，类型3为录入
     */
    private int type = -1;

    public ReviewStep(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returning null means the step adds nothing to submitSteps.
     */
    public abstract RecheckInfo getStepData();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onImageUri(Uri uri);
}
