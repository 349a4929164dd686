package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Stand-in for the RxLife library's ObservableLife: delivers on the main thread and disposes the
 * subscription when the owner reaches ON_DESTROY. subscribe is called on the main thread.
 */
public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        CompositeDisposable subscription = new CompositeDisposable();
        LifecycleEventObserver onDestroy = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                subscription.dispose();
            }
        };
        lifecycle.addObserver(onDestroy);
        upstream.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription::add)
                .doFinally(() -> lifecycle.removeObserver(onDestroy))
                .subscribe(observer);
    }
}
