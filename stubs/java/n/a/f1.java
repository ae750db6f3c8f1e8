package n.a;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

/**
 * Stand-in for kotlinx.coroutines.GlobalScope under its obfuscated name: o is INSTANCE; its
 * context is the real GlobalScope's.
 */
public final class f1 implements CoroutineScope {
    public static final f1 o = new f1();

    private f1() {
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return GlobalScope.INSTANCE.getCoroutineContext();
    }
}
