package n.a;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Stand-in for kotlinx.coroutines.Dispatchers under its obfuscated name: a is Default (typed d0,
 * as its callers hold it), c is IO.
 */
public final class r0 {
    public static final d0 a = new d0(Dispatchers.getDefault());
    public static final CoroutineDispatcher c = Dispatchers.getIO();

    private r0() {
    }
}
