/*
 * Abstract base that obliges every presenter to implement onDestroy for teardown.
 */
package com.solberel.common;

public abstract class BasePresenter {
    public abstract void onDestroy();
}
