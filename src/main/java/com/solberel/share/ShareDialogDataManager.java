/*
 * Has no fields or behaviour; ShareDialogPresenter creates one per presenter.
 */
package com.solberel.share;

public class ShareDialogDataManager {

    public ShareDialogDataManager() {

    }
}
