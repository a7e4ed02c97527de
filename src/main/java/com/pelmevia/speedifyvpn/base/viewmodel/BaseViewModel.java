/*
 * Base for data-binding view models that also observe a lifecycle owner. Subclasses share one
 * load-state field, read through getLoadState, and an optional disposable handle. onDestroy calls
 * d() on that handle when one was assigned, and the other lifecycle callbacks keep the interface's
 * empty defaults.
 */
package com.pelmevia.speedifyvpn.base.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import e.a.a.c.a_2;

public abstract class BaseViewModel extends BaseObservable implements DefaultLifecycleObserver {
    /**
     * Typed with a wildcard, so code holding this reference can read values only as Object and
     * cannot set one without a cast.
     */
    public final ObservableField<?> observableState = new ObservableField<>();
    @Nullable
    public a_2 disposable;

    public ObservableField<?> getLoadState() {
        return observableState;
    }

    // Hook for subclasses; does nothing by default.
    public void reset() {
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // The field is null until a subclass assigns it, and this check keeps onDestroy from
        // throwing when nothing was assigned.
        if (this.disposable != null) {
            this.disposable.d();
        }
    }

}
