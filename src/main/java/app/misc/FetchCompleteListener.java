/*
 * Ends the remote config fetch-and-activate chain that RemoteAbTestConfig starts; one shared
 * INSTANCE serves every call, and the outcome is read through isSuccessful but not acted on.
 */
package app.misc;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class FetchCompleteListener<TResult> implements OnCompleteListener<Boolean> {
    public static final FetchCompleteListener INSTANCE = new FetchCompleteListener();

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Boolean> task) {
        Intrinsics.checkNotNullParameter(task, "it");
        task.isSuccessful();
    }
}
