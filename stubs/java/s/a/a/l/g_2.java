package s.a.a.l;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Stand-in for the Kotlin stdlib and kotlinx-coroutines top-level functions merged under this
 * obfuscated name; each call hands on to the real one. A mask bit set means "use the default"
 * for that parameter, as in Kotlin's $default methods.
 */
public final class g_2 {
    private g_2() {
    }

    /** launch(scope, context, start, block): mask bit 1 takes EmptyCoroutineContext, bit 2 CoroutineStart.DEFAULT. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job b0(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block,
            int mask, Object unused) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    /** lazy(mode, initializer), seen as a v.e. */
    public static <T> v.e<T> c0(v.f mode, Function0<? extends T> initializer) {
        Lazy<T> lazy = LazyKt.lazy(LazyThreadSafetyMode.valueOf(mode.name()), initializer);
        return new v.e<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }

    /** Result.throwOnFailure(). */
    public static void I0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** listOf(element). */
    public static <T> List<T> e0(T element) {
        return CollectionsKt.listOf(element);
    }

    /** Job.cancel(cause): mask bit 1 takes a null cause. */
    public static void p(Job job, CancellationException cause, int mask, Object unused) {
        job.cancel((mask & 1) != 0 ? null : cause);
    }

    /** Closeable.closeFinally(cause). */
    public static void u(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** compareValues(a, b). */
    public static <T extends Comparable<?>> int w(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    /** Array.toList(). */
    public static <T> List<T> O0(T[] array) {
        return ArraysKt.toList(array);
    }
}
