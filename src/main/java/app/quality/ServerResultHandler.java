/*
 * Turns the outcome of a server search into the next step. With no server, failure goes to the
 * outer callback of the owning action; with a server, a ProfileWriter coroutine starts on the main
 * dispatcher.
 */
package app.quality;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import ralvidor.connect.freevpn.key.http.entity.Server;

public final class ServerResultHandler
extends Lambda
implements Function1 {
    public final CheckQualityContinuation.PingListAction owner;

    public ServerResultHandler(CheckQualityContinuation.PingListAction callback) {
        super(1);
        this.owner = callback;
    }

    @Override
    public Object invoke(Object object) {
        Server server = (Server) object;
        if (server == null) {
            Function3 resultCallback = this.owner.outer.callback;
            // The flags are false, false and true, whereas ProfileSaver's success path passes
            // true, true and the reconnect flag.
            resultCallback.invoke(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE);
        } else {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ProfileWriter(this, server));
        }
        return Unit.INSTANCE;
    }
}
