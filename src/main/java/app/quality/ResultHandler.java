/*
 * Reacts to a readiness flag for a list of servers: true starts the connection-test coroutine over
 * the list, and false ends the run through QualityTester.finish with a null server.
 */
package app.quality;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class ResultHandler
extends Lambda
implements Function1 {
    public final ArrayList $servers;
    public final QualityTester this$0;

    public ResultHandler(QualityTester qualityTester, ArrayList servers) {
        super(1);
        this.this$0 = qualityTester;
        this.$servers = servers;
    }

    @Override
    public Object invoke(Object ready) {
        StepResult result;
        // Unboxes the argument, so anything but a non-null Boolean throws here.
        if ((Boolean) ready) {
            // With GlobalScope and an empty context the coroutine runs on Dispatchers.Default, and
            // this call does not add it to the tester's job list.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TestConnectContinuation(this.this$0, this.$servers));
            result = new StepSucceeded<>(Unit.INSTANCE);
        } else {
            result = StepFailed.INSTANCE;
        }
        if (result instanceof StepFailed) {
            // finish passes null to onResult, clears it and tears down the proxy and the jobs.
            QualityTester.finish(this.this$0, null);
        } else if (!(result instanceof StepSucceeded)) {
            // Only reachable if result is neither StepFailed nor StepSucceeded.
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
