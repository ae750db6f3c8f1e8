/*
 * Callback taking success, connect-now and report flags. ServerConnCallback builds it for the ping
 * check, and calls it directly with success false when the server list is empty. On success it
 * either starts the VPN or reports a connect success, then stores the report flag. On failure it
 * queues a failure message and reports a connect failure.
 */
package app.presenter;

import app.core.VpnServerHelper;
import app.quality.UsageReporter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ConnectFlowAction extends Lambda implements Function3 {
    public final ConnectPresenter presenter;

    public ConnectFlowAction(ConnectPresenter connectPresenter) {
        super(3);
        this.presenter = connectPresenter;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        boolean success = (Boolean) obj;
        boolean connectNow = (Boolean) obj2;
        boolean reportEnabled = (Boolean) obj3;
        if (success) {
            if (!connectNow) {
                // Mask 2 clears failed, so this reports a success and queues ConnectSuccessAction.
                ConnectPresenter.connect$default(this.presenter, true, false, 2);
            } else {
                VpnServerHelper.connect();
            }
            UsageReporter.reportEnabled = reportEnabled;
        } else {
            ConnectPresenter connectPresenter = this.presenter;
            // Runs showConnectFailed when the presenter's 10002 event handler invokes
            // pendingAction.
            connectPresenter.pendingAction = new StateResetAction(this);
            ConnectPresenter.connect$default(connectPresenter, false, true, 1);
        }
        return Unit.INSTANCE;
    }
}
