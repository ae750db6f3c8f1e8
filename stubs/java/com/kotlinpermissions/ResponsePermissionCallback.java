package com.kotlinpermissions;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for kotlin-permissions' ResponsePermissionCallback, as onAccepted, onDenied and
 * onForeverDenied wrap their function in it: hands the permissions to a Function1.
 */
public class ResponsePermissionCallback {
    private final Function1<? super List<String>, ?> callback;

    public ResponsePermissionCallback(Function1<? super List<String>, ?> callback) {
        this.callback = callback;
    }

    public void onResult(List<String> permissions) {
        callback.invoke(permissions);
    }
}
