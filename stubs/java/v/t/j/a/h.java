package v.t.j.a;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import v.t.d;

/**
 * Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under its obfuscated name; it is the
 * real SuspendLambda: a(value, completion) is create, e(result) is invokeSuspend (subclasses add
 * invoke as k through v.w.b.p). A completion that is not a v.t.d (as from launch) is wrapped.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class h extends SuspendLambda implements d<Object> {
    public h(int arity, d completion) {
        super(arity, completion);
    }

    public abstract d<v.o> a(Object value, d<?> completion);

    public abstract Object e(Object result);

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        d<?> wrapped = completion instanceof d ? (d<?>) completion : new Wrapper(completion);
        return (Continuation<Unit>) (Continuation) a(value, wrapped);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return e(result);
    }

    /** A real Continuation seen as a v.t.d; context and results go straight to it. */
    private static final class Wrapper implements d<Object> {
        private final Continuation target;

        Wrapper(Continuation<?> target) {
            this.target = target;
        }

        @Override
        public CoroutineContext getContext() {
            return target.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            target.resumeWith(result);
        }
    }
}
