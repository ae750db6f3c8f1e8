package app.shared.vpn.core.ui.main;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import app.ui.ads.MainAdLoader;

/**
 * The connect-time job of the main screen (a coroutine block for launch): waits for the connect
 * ad through the loader's wait loop, then runs next, which ends the wait on the loader's side.
 */
public final class ProgressTask extends v.t.j.a.h implements v.w.b.p {
    public final MainAdLoader controller;
    public final Function0<Unit> next;
    private int label;

    public ProgressTask(MainAdLoader controller, Function0<Unit> next, v.t.d completion) {
        super(2, completion);
        this.controller = controller;
        this.next = next;
    }

    @Override
    public v.t.d<v.o> a(Object value, v.t.d<?> completion) {
        return (v.t.d<v.o>) (v.t.d) new ProgressTask(controller, next, completion);
    }

    @Override
    public Object k(Object scope, Object completion) {
        return ((ProgressTask) (Object) a(scope, (v.t.d<?>) completion)).e(Unit.INSTANCE);
    }

    @Override
    public Object e(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (controller.connectAdWaitLoop(next, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
