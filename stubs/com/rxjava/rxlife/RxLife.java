package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

/**
 * Stand-in for the RxLife library: {@code observable.to(RxLife.toMain(owner))} delivers on the
 * Android main thread and disposes the subscription when the owner reaches ON_DESTROY.
 */
public class RxLife {

    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
