/*
 * Performs one blocking HTTP request for a candidate server and, if it succeeds, reports that
 * server at most once across all tests sharing the same flag. The request comes in as a prepared
 * OkHttp Call. The shared AtomicBoolean decides which successful test wins, and onSuccess receives
 * the server. Each outcome is formatted into a log line with the proxy's name, host and the test
 * index, but QualityTester.log discards it.
 */
package app.quality;

import com.github.shadowsocks.database.Profile;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ralvidor.connect.freevpn.key.http.entity.Server;

import okhttp3.Call;
import okhttp3.Response;

@DebugMetadata(c = "ralvidor.connect.freevpn.key.quality.QualityTest$testProxyConn$1", f = "QualityTest.kt", l = {}, m = "invokeSuspend")
public final class ProxyConnTest
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final AtomicBoolean $connected;
    public final Profile $proxy;
    public final Function1 $onSuccess;
    public final Call $client;
    public final int $index;
    public final QualityTester this$0;
    public final Server server;

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Response response = this.$client.execute();
            // compareAndSet moves the shared flag from false to true for only one caller, so when
            // several tests succeed only the first reports its server; a failed response never
            // touches the flag.
            if (response.isSuccessful() && this.$connected.compareAndSet(false, true)) {
                this.$onSuccess.invoke(this.server);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("proxy2 test ");
            stringBuilder.append(this.$proxy.name);
            stringBuilder.append(' ');
            stringBuilder.append(this.$proxy.host);
            stringBuilder.append(' ');
            stringBuilder.append(this.$index);
            stringBuilder.append(' ');
            stringBuilder.append(response.isSuccessful());
            stringBuilder.append(' ');
            stringBuilder.append(this.server);
            QualityTester.log(this.this$0, stringBuilder.toString(), false, 2, null);
            // Closing releases the response's body and connection.
            response.close();
        }
        catch (Exception exception) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("proxy2 test ");
            stringBuilder.append(this.$proxy.name);
            stringBuilder.append(' ');
            stringBuilder.append(this.$proxy.host);
            stringBuilder.append(' ');
            stringBuilder.append(this.$index);
            stringBuilder.append(' ');
            stringBuilder.append(exception.getMessage());
            QualityTester.log(this.this$0, stringBuilder.toString(), false, 2, null);
        }
        return Unit.INSTANCE;
    }

    public ProxyConnTest(QualityTester qualityTester, Call client, AtomicBoolean connected, Function1 onSuccess, Server server, Profile proxy, int index, Continuation completion) {
        super(2, completion);
        this.this$0 = qualityTester;
        this.$client = client;
        this.$connected = connected;
        this.$onSuccess = onSuccess;
        this.server = server;
        this.$proxy = proxy;
        this.$index = index;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ProxyConnTest(this.this$0, this.$client, this.$connected, this.$onSuccess, this.server, this.$proxy, this.$index, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // OkHttp lets a Call run only once, and the copy made by create shares the same Call, so
        // running this lambda a second time ends in the catch branch.
        ProxyConnTest proxyConnTest = (ProxyConnTest) (Object) this.create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        proxyConnTest.invokeSuspend(unit);
        return unit;
    }
}
