/*
 * Process-wide event bus: post pushes any object into one shared subject, and observeEvent or
 * observeIntent hand each subscriber only the items of one class, delivered on the Android main
 * thread. Because the subject is a PublishSubject, nothing is replayed, so a subscriber sees only
 * what is posted after it subscribes.
 */
package com.youzan.cashier.core.rxbus;

import android.content.Intent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxBus {
    private final SerializedSubject<Object, Object> subject;

    private RxBus() {
        // Wrapping in SerializedSubject lets post be called from several threads at once without
        // breaking the stream's ordering rules.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    private static class Holder {
        private static final RxBus instance = new RxBus();
    }

    public static synchronized RxBus getInstance() {
        return Holder.instance;
    }

    public <T> Observable<T> observeEvent(Class<T> eventClass) {
        return subject
                .ofType(eventClass)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void post(Object eventObject) {
        subject.onNext(eventObject);
    }

    public Observable<Intent> observeIntent() {
        return subject
                .ofType(Intent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
