/*
 * Deferred step queued by ServerConnCallback when the server response carries an update entry
 * whose new flag is false. When run, it resets the view to Idle and then passes that update to
 * onVersionInfo with silent set to true, in place of connecting.
 */
package app.presenter;

import app.callback.UpdateCallback;
import vpn.aidl.VpnState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ralvidor.connect.freevpn.key.http.entity.ServerConnEntity;

public final class UpdateResultAction extends Lambda implements Function0 {
    public final ConnectPresenter presenter;
    public final ServerConnEntity entity;

    public UpdateResultAction(ConnectPresenter connectPresenter, ServerConnEntity serverConnEntity) {
        super(0);
        this.presenter = connectPresenter;
        this.entity = serverConnEntity;
    }

    @Override
    public Object invoke() {
        UpdateCallback updateCallback = (UpdateCallback) presenter.view;
        if (updateCallback != null) {
            updateCallback.onResult(VpnState.Idle);
        }
        UpdateCallback updateCallback2 = (UpdateCallback) presenter.view;
        if (updateCallback2 != null) {
            // The update is read from the stored response when the action runs.
            updateCallback2.onVersionInfo(this.entity.getUpdate(), true);
        }
        return Unit.INSTANCE;
    }
}
