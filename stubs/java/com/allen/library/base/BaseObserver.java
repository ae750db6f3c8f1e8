package com.allen.library.base;

import com.allen.library.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for RxHttpUtils' observer base: onNext hands the value to onResponse; onError turns the
 * throwable into an ApiException, which goes through onError(ApiException) to the error hook
 * doOnError.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onResponse(T data);

    /**
     * Error hook.
     */
    public void doOnError(ApiException error) {
    }

    public void onError(ApiException error) {
        doOnError(error);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiException.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
