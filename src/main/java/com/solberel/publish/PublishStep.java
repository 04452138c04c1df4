/*
 * Base for the step panels of the publish form: keeps an integer type code fixed at construction
 * and an index, and declares the hooks the presenter calls to number, validate, serialize and feed
 * picked images into each step.
 */
package com.solberel.publish;

import android.content.Intent;
import android.net.Uri;

public abstract class PublishStep {
    private int type = -1;
    private int index = 1;

    public PublishStep(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract void bindIndex(int index);

    public abstract boolean isComplete();

    public abstract TaskInfo.TaskStep buildParam();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onUriPicked(Uri uri);
}
