/*
 * Follows the suspend-lambda pattern: create builds a fresh task for each launch, invoke builds
 * one and runs invokeSuspend. label records whether the wait loop was entered, so a resume after
 * suspension ends with Unit instead of waiting again.
 */
package app.shared.vpn.core.ui.main;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.ui.ads.MainAdLoader;

/**
 * The connect-time job of the main screen (a coroutine block for launch): waits for the connect
 * ad through the loader's wait loop, then runs next, which ends the wait on the loader's side.
 */
public final class ProgressTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainAdLoader controller;
    public final Function0<Unit> next;
    private int label;

    public ProgressTask(MainAdLoader controller, Function0<Unit> next, Continuation completion) {
        super(2, completion);
        this.controller = controller;
        this.next = next;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ProgressTask(controller, next, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ProgressTask) (Object) create(scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call, so when the loop suspends and later resumes,
                // invokeSuspend lands in case 1.
                label = 1;
                // COROUTINE_SUSPENDED means the loop parked this coroutine; returning it hands
                // control back until the loop completes.
                if (controller.connectAdWaitLoop(next, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Resumed: rethrows any failure the wait loop ended with, otherwise finishes.
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Any other label means resume came before invoke had set the task up.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
