/*
 * Builds the subclass's view binding once, through a Kotlin lazy value, and installs its root view
 * as the content view. onCreate then runs four hooks in a fixed order: onBeforeInit, initViews,
 * initData, onAfterInit. Only initViews and createBinding must be implemented; the other hooks do
 * nothing by default.
 */
package com.solberel.common;

import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.solberel.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseViewBindingActivity<T extends ViewBinding> extends BaseFragmentActivity {

    @NotNull
    private final Lazy lazyBinding = LazyKt.lazy(new ViewBindingFactory());

    // Creates the binding lazily on first access
    final class ViewBindingFactory extends Lambda<T> implements Function0<T> {
        ViewBindingFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final T invoke() {
            return BaseViewBindingActivity.this.createBinding();
        }
    }

    private final T getBindingValue() {
        return (T) lazyBinding.getValue();
    }

    @NotNull
    protected abstract T createBinding();

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The first getBinding call happens here, after super.onCreate, so createBinding runs at
        // this point and the hooks below all see the same binding.
        setContentView(getBinding().getRoot());
        onBeforeInit();
        initViews();
        initData();
        onAfterInit();
    }

    protected void onBeforeInit() {
    }

    protected abstract void initViews();

    protected void onAfterInit() {
    }

    protected void initData() {
    }

    public void onRetry() {
    }

    @NotNull
    protected final T getBinding() {
        return getBindingValue();
    }

    @NotNull
    protected View createEmptyView() {
        // With a null parent the inflated view is not attached, so the caller must add it to a
        // container itself.
        View inflate = getLayoutInflater().inflate(R.layout.layout_empty_data_tip, null);
        return inflate;
    }
}
