package com.github.shadowsocks.utils;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the shadowsocks step that turns TCP Fast Open on through a root shell (a suspend
 * block answering the shell's output). No root shell is asked here, so nothing changes and the
 * answer is null, as on a phone without su.
 */
public final class EnableTcpFastOpen implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    public EnableTcpFastOpen(Continuation<?> completion) {
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super String> continuation) {
        return null;
    }
}
