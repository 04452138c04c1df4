/*
 * Turns an RxJava 1 Observable into a blocking test call by subscribing, then pumping
 * Robolectric's main looper until a terminal event arrives. The same polling loop, idleUntil,
 * serves any condition the tests wait on. result expects completion and returns the last emitted
 * item; error expects failure and returns its Throwable.
 */
package com.solberel.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;

/**
 * Waits for an Observable that delivers on the main looper, idling the looper meanwhile.
 */
public class Rx {

    /**
     * Returns the last onNext value, or null when the observable completed without emitting.
     */
    public static <T> T result(Observable<T> observable) {
        Object[] outcome = await(observable);
        if (outcome[1] != null) {
            throw new AssertionError("onError", (Throwable) outcome[1]);
        }
        @SuppressWarnings("unchecked") T value = (T) outcome[0];
        return value;
    }

    public static Throwable error(Observable<?> observable) {
        Object[] outcome = await(observable);
        if (outcome[1] == null) {
            throw new AssertionError("expected onError, got " + outcome[0]);
        }
        return (Throwable) outcome[1];
    }

    /**
     * Returns a two-slot array: index 0 holds the last emitted value, index 1 the error, and at
     * most one of them is non-null.
     */
    private static Object[] await(Observable<?> observable) {
        AtomicReference<Object[]> done = new AtomicReference<>();
        Object[] value = new Object[1];
        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object o) {
                value[0] = o;
            }

            @Override
            public void onCompleted() {
                // compareAndSet keeps only the first terminal event.
                done.compareAndSet(null, new Object[]{value[0], null});
            }

            @Override
            public void onError(Throwable e) {
                done.compareAndSet(null, new Object[]{null, e});
            }
        });
        idleUntil(() -> done.get() != null);
        return done.get();
    }

    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // Long enough for a machine that also runs another build.
        long end = System.currentTimeMillis() + 30000;
        // Each pass advances the looper's clock 50 ms, running due posts, then sleeps 5 ms of real
        // time so work on other threads, such as stub-server requests, can progress.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast often carries the app's error text, so it goes into the failure
                // message.
                throw new AssertionError("timed out; latest message: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
