package app.shared.vpn.core.ui.main;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.ui.ads.MainAdLoader;

/**
 * The disconnect-time job of the main screen (a coroutine block for launch): waits for the
 * disconnect ad through the loader's wait loop, which then stops the tunnel and shows the ad.
 */
public final class ResetProgressTask extends v.t.j.a.h implements v.w.b.p {
    public final MainAdLoader controller;
    private int label;

    public ResetProgressTask(MainAdLoader controller, v.t.d completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public v.t.d<v.o> a(Object value, v.t.d<?> completion) {
        return (v.t.d<v.o>) (v.t.d) new ResetProgressTask(controller, completion);
    }

    @Override
    public Object k(Object scope, Object completion) {
        return ((ResetProgressTask) (Object) a(scope, (v.t.d<?>) completion)).e(Unit.INSTANCE);
    }

    @Override
    public Object e(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (controller.disconnectAdWaitLoop(this) == suspended) {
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
