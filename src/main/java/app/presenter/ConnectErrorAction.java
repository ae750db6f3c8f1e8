package app.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred handling of a connect that failed before any server was tried: code 0 when the key.ov
 * profile did not load, 1 when the answer held no server. Either way the view is reset and shows
 * the connection-failed tips.
 */
public final class ConnectErrorAction extends Lambda<Unit> implements Function0<Unit> {
    public final int code;
    public final ConnectPresenter presenter;

    public ConnectErrorAction(int code, ConnectPresenter presenter) {
        super(0);
        this.code = code;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke() {
        presenter.showConnectFailed();
        return Unit.INSTANCE;
    }
}
