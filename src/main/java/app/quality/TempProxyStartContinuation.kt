/*
 * Starts a temporary shadowsocks local proxy that serves the test profiles, then signals that it
 * may be used. It writes a JSON config from the first profile, adds the other profiles' ports and
 * passwords, and builds the command line for the bundled libss-local.so. The process is started
 * through a GuardedProcessPool stored on the instance. onReady is called with true after a fixed
 * 500 ms wait, and it is also passed to instance.stop if the process fails.
 */
package app.quality

import com.github.shadowsocks.Core
import com.github.shadowsocks.acl.Acl
import com.github.shadowsocks.bg.GuardedProcessPool
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.utils.TcpFastOpen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.File

class TempProxyStartContinuation(
    private val instance: TempProxyInstance, private val onReady: (Boolean) -> Unit, private val profiles: List<Profile>
) {

    /**
     * profiles must hold at least one entry, since profiles[0] is the base config;
     * CheckQualityContinuation passes up to three.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // when the proxy process fails, stop the instance and drop the process pool
        instance.startAction = GuardedProcessPool {
            instance.stop(onReady)
            instance.startAction = null
        }
        val base = profiles[0]

        val portPasswords = JSONObject()
        // Only the extra profiles go into port_password, keyed by port with their value prefixed
        // by "$". The first is already in base.toJson().
        for (index in 1 until profiles.size) {
            val profile = profiles[index]
            portPasswords.put(profile.remotePort.toString(), "\$" + profile.password)
        }
        // The local address and port override the values from toJson, and mode is forced to
        // tcp_and_udp for the test.
        val config = base.toJson()
        config.put("local_address", "127.0.0.1")
        config.put("local_port", base.localPort.toString())
        config.put("mode", "tcp_and_udp")
        config.put("port_password", portPasswords)
        // The config must be written before the process starts, because the command line points -c
        // at this file.
        instance.configFile.writeText(config.toString())
        val nativeLibraryDir = Core.getApp().applicationInfo.nativeLibraryDir
        val ssPath = File(nativeLibraryDir, "libss-local.so")
        val shadowsocksCmd = mutableListOf(
            ssPath.absolutePath, "-b",
            Core.listenAddress, "-l", "1080",
            "-t", 600.toString(), "-c", instance.configFile.absolutePath
        )
        // Any route other than all adds the route ACL file, and the routes all and bypass-lan also
        // add -D.
        val route: String = base.route.let { acl ->
            if (acl.equals("all").not()) {
                shadowsocksCmd.add("--acl")
                shadowsocksCmd.add(Acl.getFile("route").absolutePath)
            }
            acl
        }
        if (route == "all" || base.route == "bypass-lan") {
            shadowsocksCmd.add("-D")
        }
        if (TcpFastOpen.getSendEnabled()) {
            shadowsocksCmd.add("--fast-open")
        }
        instance.startAction?.start(shadowsocksCmd, null)
        // Readiness is not checked: after 500 ms onReady(true) is called, whatever state the
        // process is in.
        delay(500L)
        onReady(true)
    }
}
