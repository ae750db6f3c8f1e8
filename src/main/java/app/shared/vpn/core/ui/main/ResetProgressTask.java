/*
 * Uses the same suspend-lambda pattern as the connect task, with no callback to pass on. create
 * makes a new task for each launch, and label keeps a resumed task from entering the wait loop
 * twice.
 */
package app.shared.vpn.core.ui.main;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.ui.ads.MainAdLoader;

/**
 * The disconnect-time job of the main screen (a coroutine block for launch): waits for the
 * disconnect ad through the loader's wait loop, which then stops the tunnel and shows the ad.
 */
public final class ResetProgressTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainAdLoader controller;
    private int label;

    public ResetProgressTask(MainAdLoader controller, Continuation completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ResetProgressTask(controller, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ResetProgressTask) (Object) create(scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set first, so the resume after a suspension takes case 1 rather than calling the
                // loop again.
                label = 1;
                // When the loop parks the coroutine, the suspended marker is passed up unchanged
                // so the dispatcher resumes this task later.
                if (controller.disconnectAdWaitLoop(this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // After resuming, a failed wait rethrows here; a normal one returns Unit.
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Reached only when resume comes before invoke has set the task up.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
