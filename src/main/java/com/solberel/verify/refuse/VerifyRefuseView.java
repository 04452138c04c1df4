package com.solberel.verify.refuse;

/**
 * What RefusePresenter hands back to a refusal screen.
 */
public interface VerifyRefuseView {

    void showLoading(String text);

    void dismissLoading();

    void showToast(String text);

    void addPicView(PicItem item);

    void removePicView(PicItem item);

    void onAuditSuccess(RefuseResult result);
}
