package com.huantansheng.easyphotos.utils.bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in (stubs/) for EasyPhotos' save callback: the outcome of EasyPhotos.saveBitmapToDir.
 */
public interface SaveBitmapCallBack {
    void onSuccess(File file);

    void onIOFailed(IOException exception);

    void onCreateDirFailed();
}
