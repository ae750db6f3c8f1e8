/*
 * Builds a profile string from one Server, Base64-encodes it and writes it to Core.profileFile. It
 * then stores the server's country and IP in UsageReporter and signals the owner chain with
 * callback(true, false, false).
 */
package app.quality

import android.util.Base64
import com.github.shadowsocks.Core
import kotlinx.coroutines.CoroutineScope
import ralvidor.connect.freevpn.key.http.entity.Server

class ProfileWriter(
        private val owner: ServerResultHandler,
        private val server: Server
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = write()

    fun write() {
        val app = Core.app
        val identifier = app.packageName
        val ip = server.ip
        val port = server.port
        val pwd = server.pwd
        val city = server.city
        val method = server.method
        val countryCode = ""
        val cityName = ""
        val domain = ""
        val route = "all"
        val dns = "dns.google"
        val proxyMode = ""


        // Eighteen fields are joined by "/##/" in a fixed order. Country code, city name, domain
        // and proxy mode are empty, so those slots show up as adjacent separators.
        val txtString = city + "/##/" + countryCode + "/##/" + cityName + "/##/" + ip + "/##/" + domain + "/##/" + port + "/##/" + pwd + "/##/" + method + "/##/" + route + "/##/" + dns + "/##/" + 1 + "/##/" + 1 + "/##/" + 0 + "/##/" + 1 + "/##/" + 0 + "/##/" + identifier + "/##/" + proxyMode + "/##/" + "null"

        val bytes = txtString.toByteArray(kotlin.text.Charsets.UTF_8)
        // With these flags the output is a single line with no "=" padding, using "-" and "_" in
        // place of "+" and "/".
        val encBytes = Base64.encode(bytes, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
        val base64Str = kotlin.text.String(encBytes, kotlin.text.Charsets.UTF_8)
        Core.profileFile.writeText(base64Str)
        UsageReporter.country = server.country
        UsageReporter.serverIp = server.ip

        owner.owner.outer.callback(true, false, false)
    }
}
