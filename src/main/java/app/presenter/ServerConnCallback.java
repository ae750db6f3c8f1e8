/*
 * Handles the server-list response for a connect attempt and turns it into a connect result on the
 * presenter. Request errors and failure codes queue a ServerErrorAction. An update entry whose new
 * flag is false queues an update prompt. A missing server list or missing config queues a
 * ConnectErrorAction. Each of these then reports a failure through connect$default. Otherwise
 * every server is wrapped for pinging, and a coroutine reaches the outcome through
 * ConnectFlowAction.
 */
package app.presenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.allen.library.exception.ApiException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import app.core.VpnServerHelper;
import app.callback.UpdateCallback;
import app.domain.DomainCheckCallback;
import app.quality.CheckQualityContinuation;
import app.quality.PingWrap;
import de.blinkt.openvpn.VpnProfile;
import vpn.aidl.VpnState;

import ralvidor.connect.freevpn.key.http.entity.Server;
import ralvidor.connect.freevpn.key.http.entity.ServerConnEntity;

public final class ServerConnCallback extends DomainCheckCallback<ServerConnEntity> {
    public final ConnectPresenter presenter;

    public ServerConnCallback(ConnectPresenter connectPresenter) {
        super(false, 1);
        this.presenter = connectPresenter;
    }

    @Override
    public void onError(ApiException error) {
        super.onError(error);
        ConnectPresenter connectPresenter = this.presenter;
        // With -1 the deferred action takes its generic branch and shows the connection-failed
        // message.
        connectPresenter.pendingAction = new ServerErrorAction(this, -1);
        ConnectPresenter.connect$default(connectPresenter, false, true, 1);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        ConnectPresenter connectPresenter = this.presenter;
        // The server's own error code is kept, so the deferred action can choose a dialog from it.
        connectPresenter.pendingAction = new ServerErrorAction(this, errorCode);
        ConnectPresenter.connect$default(connectPresenter, false, true, 1);
    }

    @Override
    public void onSuccess(ServerConnEntity serverConnEntity) {
        ConnectPresenter connectPresenter = this.presenter;
        // While in the background, the response is discarded and the view is only reset to Idle.
        if (connectPresenter.inBackground) {
            UpdateCallback updateCallback = (UpdateCallback) connectPresenter.view;
            if (updateCallback != null) {
                updateCallback.onResult(VpnState.Idle);
            }
        } else if (serverConnEntity.getUpdate() != null && !serverConnEntity.getUpdate().getNew()) {
            connectPresenter.pendingAction = new UpdateResultAction(connectPresenter, serverConnEntity);
            ConnectPresenter.connect$default(connectPresenter, false, true, 1);
        } else {
            Collection<Server> servers = serverConnEntity.getServers();
            if (servers != null && !servers.isEmpty()) {
                // The profile is parsed once more if the earlier parse left it null. If it is
                // still null, failure is reported with ConnectErrorAction 0.
                if (connectPresenter.config == null) {
                    connectPresenter.loadKeyConfig();
                }
                if (connectPresenter.config == null) {
                    connectPresenter.pendingAction = new ConnectErrorAction(0, connectPresenter);
                    ConnectPresenter.connect$default(connectPresenter, false, true, 1);
                } else {
                    List<Server> serverList = serverConnEntity.getServers();
                    VpnProfile profile = connectPresenter.config;
                    // The flow action carries the outcome back to the presenter, either directly
                    // below or from the ping coroutine.
                    ConnectFlowAction flowAction = new ConnectFlowAction(connectPresenter);
                    if (serverList.isEmpty()) {
                        flowAction.invoke(Boolean.FALSE, !VpnServerHelper.useLocalProfile, Boolean.FALSE);
                    } else {
                        // ping every server in the background before connecting
                        ArrayList<PingWrap> pings = new ArrayList<>();
                        for (Server server : serverList) {
                            pings.add(new PingWrap(server.getIp(), 0, server, 2));
                        }
                        // Launched in GlobalScope with the default context, so it does not end
                        // with the presenter. It receives the ping list, the flow action, the
                        // servers and the profile.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckQualityContinuation(pings, flowAction, serverList, profile));
                    }
                }
            } else {
                // A null or empty server list reports failure with ConnectErrorAction 1.
                connectPresenter.pendingAction = new ConnectErrorAction(1, connectPresenter);
                ConnectPresenter.connect$default(connectPresenter, false, true, 1);
            }
        }
    }
}
