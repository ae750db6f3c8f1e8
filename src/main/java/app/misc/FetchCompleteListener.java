package app.misc;

import g.h.b.c.j.h;

import kotlin.jvm.internal.Intrinsics;

/**
 * Attached once as the last step of the fetch chain started in RemoteAbTestConfig.
 */
public final class FetchCompleteListener<TResult> implements g.h.b.c.j.c<Boolean> {
    public static final FetchCompleteListener INSTANCE = new FetchCompleteListener();

    @Override // g.h.b.c.j.c
    public final void a(h<Boolean> task) {
        Intrinsics.checkNotNullParameter(task, "it");
        task.l();
    }
}
