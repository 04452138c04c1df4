/*
 * Contract for screens that show and hide a loading indicator with a message.
 */
package com.solberel.common;

public interface LoadingView {
    void showLoading(String text);
    void dismissLoading();
}
