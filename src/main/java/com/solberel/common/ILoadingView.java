/*
 * Contract for showing a loading indicator with a message and for hiding it.
 */
package com.solberel.common;

public interface ILoadingView {
    void showLoading(String msg);
    void hideLoading();
}
