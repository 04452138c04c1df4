/*
 * One shared instance holds every setting of a full-screen image preview. Callers chain its
 * setters and then call start, and ImagePreviewActivity reads the same instance's package-private
 * fields and list when it opens. The instance is never reset, so a setting left from an earlier
 * preview carries into the next one unless it is set again. The context is held weakly, so start
 * does nothing once the screen that supplied it has been collected.
 */
package com.solberel.bigimg.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solberel.bigimg.library.view.listener.OnBigImageClickListener;
import com.solberel.bigimg.library.view.listener.OnBigImageLongClickListener;
import com.solberel.bigimg.library.view.listener.OnBigImagePageChangeListener;
import com.solberel.bigimg.library.view.listener.OnDownloadClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens images full screen, one page each: swipe between them, long-press to save. Set up through
 * the chained setters, then start(); the settings stay until the next preview is set up.
 */
public class ImagePreview {
    /**
     * A single instance created eagerly; both the builder calls and the preview screen go through
     * it, which is how the settings reach the screen without intent extras.
     */
    private static final ImagePreview instance = new ImagePreview();

    private WeakReference<Context> context;
    /**
     * The preview screen is handed this same list, so it is cleared and refilled in place rather
     * than replaced; changing it while a preview is open changes what that screen's pager reads.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Not range-checked here; the preview screen clamps it to the list's bounds.
     */
    private int index;
    String folderName = "";
    boolean showErrorToast;
    boolean enableClickClose = true;
    boolean showCloseButton;
    boolean showDownButton = true;
    boolean showIndicator = true;
    int errorPlaceHolder;
    OnBigImageClickListener clickListener;
    OnBigImageLongClickListener longClickListener;
    OnBigImagePageChangeListener pageChangeListener;
    OnDownloadClickListener downloadClickListener;

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = new WeakReference<>(context);
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Replaces any earlier images with this single one.
     */
    public ImagePreview setImage(String image) {
        images.clear();
        images.add(image);
        return this;
    }

    /**
     * Replaces the earlier images; a null list throws from addAll.
     */
    public ImagePreview setImageList(List<String> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        return this;
    }

    public ImagePreview setShowErrorToast(boolean show) {
        this.showErrorToast = show;
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enable) {
        this.enableClickClose = enable;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enable) {
        return this;
    }

    public ImagePreview setEnableDragCloseIgnoreScale(boolean ignore) {
        return this;
    }

    public ImagePreview setShowCloseButton(boolean show) {
        this.showCloseButton = show;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        this.showDownButton = show;
        return this;
    }

    public ImagePreview setShowIndicator(boolean show) {
        this.showIndicator = show;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int resId) {
        this.errorPlaceHolder = resId;
        return this;
    }

    public ImagePreview setBigImageClickListener(OnBigImageClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public ImagePreview setBigImageLongClickListener(OnBigImageLongClickListener listener) {
        this.longClickListener = listener;
        return this;
    }

    public ImagePreview setBigImagePageChangeListener(OnBigImagePageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    public ImagePreview setDownloadClickListener(OnDownloadClickListener listener) {
        this.downloadClickListener = listener;
        return this;
    }

    List<String> getImages() {
        return images;
    }

    int getIndex() {
        return index;
    }

    /**
     * Returns silently when the context has been collected or no image is set.
     */
    public void start() {
        Context context = this.context == null ? null : this.context.get();
        if (context == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
