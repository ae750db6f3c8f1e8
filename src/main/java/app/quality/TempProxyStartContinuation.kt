package app.quality

import g.a.a.f.r_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.File

class TempProxyStartContinuation(
    private val instance: TempProxyInstance, private val onReady: (Boolean) -> Unit, private val profiles: List<g.a.a.a.f>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // when the proxy process fails, stop the instance and drop the process pool
        instance.startAction = g.a.a.d.j {
            instance.stop(onReady)
            instance.startAction = null
        }
        // The first profile supplies the base settings, so profiles must not be empty.
        val base = profiles[0]

        val shadowsocksJson = JSONObject()
        // Only the extra profiles go into port_password, keyed by port with their value prefixed
        // by "$". The first is already in base.d().
        for (size in 1 until profiles.size) {
            val config = profiles[size]
            shadowsocksJson.put(config.f.toString(), "\$" + config.h)
        }
        val putParams = base.d()
        putParams.put("local_address", "127.0.0.1")
        // This is 1080 for every profile passed here, the same port given to "-l".
        putParams.put("local_port", base.g_3.toString())
        putParams.put("mode", "tcp_and_udp")
        putParams.put("port_password", shadowsocksJson)
        instance.configFile.writeText(putParams.toString())
        val name = g.a.a.a.a.a().applicationInfo.nativeLibraryDir
        val ssPath = File(name, "libss-local.so")
        val shadowsocksCmd = mutableListOf(
            ssPath.absolutePath, "-b",
            g.a.a.a.a.i, "-l", "1080",
            "-t", 600.toString(), "-c", instance.configFile.absolutePath
        )
        val str: String = base.j_2.let { acl ->
            if (acl.equals("all").not()) {
                shadowsocksCmd.add("--acl")
                shadowsocksCmd.add(g.a.a.b.a.b("route").absolutePath)
            }
            acl
        }
        // "-D" is added for the "all" and "bypass-lan" ACL values.
        if (str == "all" || base.j_2 == "bypass-lan") {
            shadowsocksCmd.add("-D")
        }
        if (r_2.a()) {
            shadowsocksCmd.add("--fast-open")
        }
        instance.startAction?.b(shadowsocksCmd, null)
        // Readiness is assumed after a fixed 500 ms; the started process is not checked before
        // onReady(true).
        delay(500L)
        onReady(true)
    }
}
