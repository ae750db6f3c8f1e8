package app.presenter;

import app.callback.UpdateCallback;
import vpn.aidl.VpnState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred handling of a server request error: the view is first reset to Idle. Code 200002 shows
 * the China-limit dialog, and any other code, including -1 from onError, shows the connection-failed
 * message.
 */
public final class ServerErrorAction extends Lambda implements Function0 {
    public final ServerConnCallback callback;
    public final int errorCode;

    public ServerErrorAction(ServerConnCallback callback, int errorCode) {
        super(0);
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public Object invoke() {
        UpdateCallback updateCallback = (UpdateCallback) callback.presenter.view;
        if (updateCallback != null) {
            updateCallback.onResult(VpnState.Idle);
        }
        if (this.errorCode == 200002) {
            UpdateCallback updateCallback2 = (UpdateCallback) callback.presenter.view;
            if (updateCallback2 != null) {
                updateCallback2.showChinaLimitDialog();
            }
        } else {
            callback.presenter.showConnectFailed();
        }
        return Unit.INSTANCE;
    }
}
