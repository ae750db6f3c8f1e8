package com.google.android.gms.dynamic;

/**
 * Stand-in for com.google.android.gms.dynamic.ObjectWrapper: wraps a value handed across the
 * SDK's binder.
 */
public final class ObjectWrapper<T> {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
