/*
 * Holds where a proxy instance keeps its config file, plus its running job and process pool, and
 * shuts both down. The storage folder is chosen once, when the instance is built: from API 24 on,
 * a locked user gets device-protected storage. stop() works on the IO dispatcher. It cancels the
 * job and waits for it to end, then closes the pool and calls back with false.
 */
package app.quality

import android.os.Build
import android.os.UserManager
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.GuardedProcessPool
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class TempProxyInstance {
    // Before the user unlocks the device only device-protected storage is reachable.
    private val noBackupFilesDir =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val userManager = Core.getApp().getSystemService(UserManager::class.java)
            // A missing UserManager is treated like an unlocked user, so the app's normal storage
            // is used.
            if (userManager == null || userManager.isUserUnlocked) Core.getApp()
                .noBackupFilesDir else Core.getDeviceStorage().noBackupFilesDir
        } else Core.getApp().noBackupFilesDir
    val configFile = File(noBackupFilesDir, "shadowsocks.conf")
    var job: Job? = null
    // The process pool of the running ss-local; stop() shuts it down.
    var startAction: GuardedProcessPool? = null

    fun stop(callback: ((stopOnLocal: Boolean) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            job?.let {
                it.cancel()
                // Joining after cancel makes sure the pool is closed only once the job has fully
                // stopped.
                it.join()
            }

            coroutineScope {
                startAction?.close(this)
                callback?.invoke(false)
            }
        }
    }

}
