/*
 * Deferred success notice that connect$default queues when a connect succeeds. When it is run, it
 * sends the view onFailure with the string connect_success, and does nothing if the view is null.
 */
package app.presenter;

import app.callback.UpdateCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectSuccessAction extends Lambda implements Function0 {
    public final ConnectPresenter presenter;

    public ConnectSuccessAction(ConnectPresenter connectPresenter) {
        super(0);
        this.presenter = connectPresenter;
    }

    @Override
    public Object invoke() {
        UpdateCallback updateCallback = (UpdateCallback) presenter.view;
        if (updateCallback != null) {
            updateCallback.onFailure("connect_success");
        }
        return Unit.INSTANCE;
    }
}
