package app.quality

import android.util.Log
import com.github.shadowsocks.database.Profile
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import ralvidor.connect.freevpn.key.http.entity.Server
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class JobAwsContinuation(
    private val given: Pair<Server, Profile>, private val parent: TestConnectContinuation,
    private val outerScope: CoroutineScope, private val probeUrl: String
) {
    operator fun invoke(scope: CoroutineScope) {
        val owner = parent.owner
        val proxyProfile = given.second
        val probedServer = given.first

        class ServerConnectedAction :
                Function1<Any?, Unit> {

            /**
             * Receives the server from ProxyConnTest. getAndSet flips running to true atomically,
             * so when several probes succeed together only one calls finish and the later ones do
             * nothing.
             */
            override fun invoke(data: Any?) {
                val server = data as Server
                // only the first server that gets through is taken
                if (!owner.running.getAndSet(true)) {
                    QualityTester.log(owner, "连通测试完成:选择->$given", false, 2, null)
                    QualityTester.finish(owner, server)
                }
            }

        }

        val localPort = proxyProfile.localPort
        val loggingBuilder = LoggingInterceptor.Builder()
        loggingBuilder.setLevel(Level.BASIC)
        loggingBuilder.type = Log.INFO
        loggingBuilder.requestTag = "Request"
        loggingBuilder.responseTag = "Response"
        loggingBuilder.build()
        // These timeouts match the 6-second wait after which TestConnectContinuation gives up on
        // all probes.
        val clientBuilder = OkHttpClient.Builder().connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(6, TimeUnit.SECONDS).writeTimeout(6, TimeUnit.SECONDS)
                .proxy(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", localPort)))

        val client = clientBuilder.build()
        // connected starts false and is handed to ProxyConnTest together with the call, the server
        // and its profile.
        val connected = AtomicBoolean(false)
        val request =
                Request.Builder().url(probeUrl).method("GET", null).build()
        val call = client.newCall(request)
        scope.launch {
            ProxyConnTest(owner, call, connected, ServerConnectedAction(), probedServer, proxyProfile, localPort, null)(this, null)
        }
    }
}
