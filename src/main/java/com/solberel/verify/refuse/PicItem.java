package com.solberel.verify.refuse;

import android.content.Context;

import com.solberel.common.upload.UploadResult;

/**
 * One uploaded refusal picture; its listener takes it off the screen that shows it.
 */
public class PicItem {

    public interface RemoveListener {
        void onRemove(PicItem item);
    }

    private final UploadResult picData;

    public PicItem(Context context, RemoveListener listener, UploadResult picData) {
        this.picData = picData;
    }

    public UploadResult getPicData() {
        return picData;
    }
}
