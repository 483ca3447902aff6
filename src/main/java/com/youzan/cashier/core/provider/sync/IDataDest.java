package com.youzan.cashier.core.provider.sync;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Observable;

/** A place that locally kept data of one class is uploaded to. */
public interface IDataDest<T> {

    /**
     * The class sync is keyed by; must not be null.
     */
    @NonNull
    Class getDataClass();

    /** Uploads data; emits whether the upload was accepted. */
    @NonNull
    Observable<Boolean> upload(List<T> data);

    /**
     * Receives the outcome of an upload; what to keep is left to the implementation.
     */
    void onUploadResult(boolean success);
}
