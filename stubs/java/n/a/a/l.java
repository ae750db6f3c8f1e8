package n.a.a;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;

/**
 * Stand-in for kotlinx.coroutines.internal.MainDispatcherLoader under its obfuscated name: b is
 * dispatcher (Dispatchers.Main).
 */
public final class l {
    public static final MainCoroutineDispatcher b = MainDispatcherLoader.dispatcher;

    private l() {
    }
}
