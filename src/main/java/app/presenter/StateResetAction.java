/*
 * Deferred failure step queued by ConnectFlowAction when a connect fails. Running it calls
 * showConnectFailed on that flow's presenter.
 */
package app.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StateResetAction extends Lambda implements Function0 {
    public final ConnectFlowAction flow;

    public StateResetAction(ConnectFlowAction connectFlowAction) {
        super(0);
        this.flow = connectFlowAction;
    }

    @Override
    public Object invoke() {
        this.flow.presenter.showConnectFailed();
        return Unit.INSTANCE;
    }
}
