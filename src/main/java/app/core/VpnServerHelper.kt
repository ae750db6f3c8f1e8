/*
 * Holds process-wide VPN state and picks one of two backends through useLocalProfile.
 * getServerName returns the host of the current shadowsocks profile. For OpenVPN, it first reloads
 * the serialized profile from an app-private file into ProfileHolder, then returns the first
 * connection's server name. connect saves that name under "server_host" before starting the chosen
 * service, so the profile reload always happens before an OpenVPN start.
 */
package app.core

import android.content.Intent
import androidx.core.content.ContextCompat
import com.github.shadowsocks.Core
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileHolder
import java.io.IOException
import java.io.ObjectInputStream
import lib.vpn.sdk.PropertyStore as AppState
import vpn.aidl.VpnState

object VpnServerHelper {
    /**
     * Nothing in this object changes it.
     */
    @JvmField
    var status: VpnState = VpnState.Idle

    /** True runs shadowsocks (the local profile), false OpenVPN; the protocol tabs set it. */
    @JvmField
    var useLocalProfile = true

    @JvmStatic
    fun getServerName(): String {
        return if (useLocalProfile) {
            // An empty string when there is no current shadowsocks profile.
            Core.currentProfile()?.host ?: ""
        } else {
            // Reload the saved OpenVPN profile from app storage
            try {
                // IO and ClassNotFound errors are printed and ignored.
                // ProfileHolder.currentProfile then keeps its previous value, and the name comes
                // from that profile.
                ProfileHolder.app.openFileInput("profile_file").use { fis ->
                    val ois = ObjectInputStream(fis)
                    ProfileHolder.currentProfile = ois.readObject() as VpnProfile
                    ois.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
            val conns = ProfileHolder.currentProfile?.mConnections
            // "unknown" when there is no profile or it has no connections.
            if (conns != null && conns.isNotEmpty()) conns[0].mServerName else "unknown"
        }
    }

    @JvmStatic
    fun connect() {
        AppState.getInstance().store.putString("server_host", getServerName())
        if (useLocalProfile) {
            Core.startService()
        } else {
            // OpenVPN is started as a foreground service from the application context held in
            // ProfileHolder.
            ContextCompat.startForegroundService(ProfileHolder.app, Intent(ProfileHolder.app, OpenVPNService::class.java))
        }
    }
}
