/*
 * Sets up process-wide state when the process starts, then tracks activities to decide when a user
 * returning to the app sees the welcome screen. Every process configures the HTTP client, the
 * proxy core, storage moves and notification channels. Only the main process reads the ad timings
 * from preferences, registers the lifecycle tracker, prepares the lock manager and starts the two
 * ad SDKs. The tracker shares the foreground count, the last background time and the suppression
 * flags with the outer class. Its two coroutine jobs turn a long enough absence into a welcome
 * screen and close ad screens left in the background.
 */
package ralvidor.connect.freevpn.key.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.RemoteException
import android.preference.PreferenceManager

import androidx.core.content.ContextCompat

import com.facebook.ads.AudienceNetworkActivity
import com.facebook.ads.AudienceNetworkAds
import com.github.shadowsocks.ConfigureIntentBuilder
import com.github.shadowsocks.Core
import com.github.shadowsocks.acl.Acl
import com.github.shadowsocks.utils.EnableTcpFastOpen
import com.github.shadowsocks.utils.TcpFastOpen
import de.blinkt.openvpn.core.ProfileHolder

import core.base.app.main.BaseApp
import com.google.android.gms.ads.internal.UnavailableInitializationStatus
import com.google.android.gms.ads.internal.MobileAdsSettingManager
import com.google.android.gms.ads.internal.Flag
import com.google.android.gms.ads.internal.AdClientStarter
import com.google.android.gms.ads.internal.Flags
import com.google.android.gms.ads.internal.FlagHolder
import com.google.android.gms.ads.internal.AdapterCreator
import com.google.android.gms.ads.internal.AdsLog
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.WorkerTask
import com.google.firebase.crashlytics.internal.common.NonFatalWriteTask

import java.io.File
import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit

import app.analytics.AnalyticsTracker
import app.event.TaggedValue
import app.misc.AppPrefs
import app.domain.DomainManager
import module.app.base.lib.lock.manager.LockManager
import app.ads.AdUtilsKt.currentTimeSeconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import support.app.common.LaunchTarget
import support.app.common.base.BaseApplication

import com.allen.library.RxHttpUtils
import com.allen.library.config.OkHttpConfig
import com.allen.library.http.GlobalRxHttp
import com.allen.library.manage.RxUrlManager

import ralvidor.connect.freevpn.key.R
import ralvidor.connect.freevpn.key.ad.AdActivity
import ralvidor.connect.freevpn.key.lock.activity.UnlockAppActivity
import ralvidor.connect.freevpn.key.ui.activity.MainActivity
import ralvidor.connect.freevpn.key.ui.activity.WelcomeActivity

/**
 * The companion getters force-unwrap BaseApp.baseInstance, so they throw until it is set;
 * getInstance also throws if that instance is not an App.
 */
class App : BaseApplication() {

    /**
     * A null throwable does nothing. If the Firebase app was deleted, checkNotDeleted throws; if
     * the Crashlytics component is absent, requireNonNull throws. In both cases the stack trace
     * below is never printed.
     */
    override fun onError(e: Throwable?) {
        if (e != null) {
            // Record the throwable as a non-fatal report on the crash reporting worker
            val firebaseApp = FirebaseApp.getInstance()
            firebaseApp.checkNotDeleted()
            val crashlytics = firebaseApp.componentRuntime.get(FirebaseCrashlytics::class.java)
            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.")
            val controller = crashlytics.core.controller
            val thread = Thread.currentThread()
            val date = Date()
            val worker = controller.backgroundWorker
            // The date and thread are captured here on the calling thread, so the report keeps
            // when and where the error happened even though the write runs later on the worker.
            val task = NonFatalWriteTask(controller, date, e, thread)
            worker.submit(WorkerTask(worker, task))
        }
        if (e != null) {
            e.message
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Written in onCreate from the running process name; it stays false in any other process
         * and when the process list cannot be read.
         */
        var isMainProcess: Boolean = false

        @JvmStatic
        fun getInstance(): App =
            BaseApp.baseInstance!! as App

        @JvmStatic
        fun getContext(): Context =
            BaseApp.baseInstance!!.applicationContext
    }

    /**
     * Incremented on each activity start and decremented on each stop, so it is above zero only
     * while an activity is visible; going from 0 to 1 marks a return from the background.
     */
    var foregroundActivityCount = 0

    fun hasForegroundActivity(): Boolean =
        foregroundActivityCount > 0

    /** MainActivity instances alive; the splash opens the main screen only when there is none. */
    private var mainScreens = 0

    fun shouldOpenMain(): Boolean = mainScreens == 0

    /**
     * Falls back to an empty string when the package has no versionName.
     */
    fun getVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    /** Sent as the "version" query parameter of the API: the version code. */
    fun getChannel(): String {
        val info = packageManager.getPackageInfo(packageName, 0)
        // Reads longVersionCode on API 28 and above and the int versionCode below it; a version
        // code of 42 becomes "42".
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
                else info.versionCode.toLong()).toString()
    }

    /**
     * Consumed by the next return to the foreground: that return shows no welcome screen and the
     * flag is cleared.
     */
    var skipNextWelcome: Boolean = false

    /**
     * Seconds from currentTimeSeconds at the latest activity stop; it is subtracted from the
     * return time to log how long the app was away.
     */
    var lastBackgroundTime: Long = 0

    @JvmField
    var isAdSuppressed = false

    @JvmField
    var loadingAdWaitTime = 10 * 1000L

    /**
     * Milliseconds the app must stay stopped before adReady turns true, and also the delay before
     * leftover ad screens are closed.
     */
    var loadingIntervalTime = 3 * 1000L

    /**
     * This and the next field keep the stored numbers with no conversion, unlike the two
     * millisecond fields above.
     */
    var connectAdWaitTime = 8

    var disconnectAdWaitTime = 6

    override fun onCreate() {
        super.onCreate()

        // HTTP client setup for the domain's base URL
        val domainManager = DomainManager.getInstance()
        // Double-checked creation, so two threads arriving at once still make only one RxHttpUtils
        // instance.
        if (RxHttpUtils.instance == null) {
            synchronized(RxHttpUtils::class.java) {
                if (RxHttpUtils.instance == null) {
                    RxHttpUtils.instance = RxHttpUtils()
                }
            }
        }
        RxHttpUtils.context = this
        val rxConfig = GlobalRxHttp.getInstance()
        val baseUrl = domainManager.getBaseUrl()
        RxUrlManager.getInstance().urlMap.put("rx_default_url_key", baseUrl)
        val applicationContext = App.getContext()
        OkHttpConfig.getInstance()
        // The response cache goes under the external cache directory; when that directory is null
        // the library's own default path is kept.
        val externalCacheDir = applicationContext.externalCacheDir
        if (externalCacheDir != null) {
            OkHttpConfig.defaultCachePath = externalCacheDir.path + "/RxHttpCacheData"
        }
        // Timeouts and retry must be set on the builder before build; the one built client is then
        // given to both OkHttpConfig and GlobalRxHttp.
        OkHttpConfig.okHttpClientBuilder.readTimeout(10L, TimeUnit.SECONDS)
        OkHttpConfig.okHttpClientBuilder.writeTimeout(10L, TimeUnit.SECONDS)
        OkHttpConfig.okHttpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS)
        OkHttpConfig.okHttpClientBuilder.retryOnConnectionFailure(true)
        val okHttpClient = OkHttpConfig.okHttpClientBuilder.build()
        OkHttpConfig.okHttpClient = okHttpClient
        rxConfig.okHttpClient = okHttpClient

        // Proxy core setup
        val configureClass = MainActivity::class
        // Core.app must be set before the next lines, which read noBackupFilesDir through it.
        Core.app = this
        ProfileHolder.app = this
        // An empty pro.path is created on first start, so Core.profileFile always names an
        // existing file.
        val proFile = File("${Core.app.noBackupFilesDir}/pro.path")
        if (!proFile.exists()) {
            proFile.createNewFile()
        }
        Core.profileFile = proFile
        Core.configureIntent = ConfigureIntentBuilder(configureClass)

        // On API 24 and above, config.db moves into device storage and the custom-rules ACL text
        // is copied to the location getFile resolves without a context. The old file is deleted
        // only after the write succeeds; a failed copy is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Core.getDeviceStorage().moveDatabaseFrom(this, "config.db")
            val dbName = "custom-rules"
            val aclCompanion = Acl.Companion
            val old = aclCompanion.getFile(dbName, this)
            try {
                if (old.canRead()) {
                    aclCompanion.getFile(dbName).writeText(old.readText())
                    old.delete()
                }
            } catch (e: Exception) {
            }
        }

        if (!TcpFastOpen.getSendEnabled()) {
            // Blocks onCreate, which runs on the main thread, until the EnableTcpFastOpen block
            // returns; this happens only when sending with TCP Fast Open is not already enabled.
            runBlocking(block = EnableTcpFastOpen(null) as suspend CoroutineScope.() -> String?)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only on API 26 and above. The VPN channel gets minimum importance on
            // API 28 and above and low importance below; service-nat is removed on every start.
            val nm = ContextCompat.getSystemService(Core.app, NotificationManager::class.java)!!
            nm.createNotificationChannels(listOf(
                NotificationChannel("service-vpn", Core.app.getText(R.string.service_vpn),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        NotificationManager.IMPORTANCE_MIN else NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("service-proxy",
                    Core.app.getText(R.string.service_proxy),
                    NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("service-transproxy",
                    Core.app.getText(R.string.service_transproxy),
                    NotificationManager.IMPORTANCE_LOW)))
            nm.deleteNotificationChannel("service-nat")
        }

        // Set before the main-process check, so every process gets the application and
        // MainActivity as the class to open.
        val pendingClassName = configureClass.java.name
        LaunchTarget.application = this
        LaunchTarget.pendingClassName = pendingClassName

        val am: ActivityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Matches this pid in the running process list. A null list leaves the name null, so
        // isMainProcess is false and onCreate returns early.
        val processes: List<ActivityManager.RunningAppProcessInfo>? = am.runningAppProcesses
        val myPid = Process.myPid()
        var currentProcessName: String? = null
        processes?.forEach {
            if (it.pid == myPid) {
                currentProcessName = it.processName
                return@forEach
            }
        }
        isMainProcess = currentProcessName == packageName

        // The rest only runs in the main process
        if (!isMainProcess) {
            return
        }

        // The stored JSON gives seconds: {"loading_ad_wait_time":5,"loading_interval_time":3} sets
        // 5000 and 3000 ms. optInt yields 0 for an absent key, so a missing key sets its field to
        // 0. A string that is not JSON throws in the constructor and keeps all four defaults.
        val adTimeControlStr = AppPrefs.instance.mmkv.decodeString("ad_time_control", "")
        if (adTimeControlStr.isNotEmpty()) {
            try {
                val adTimeControlJson = JSONObject(adTimeControlStr)
                loadingAdWaitTime = adTimeControlJson.optInt("loading_ad_wait_time") * 1000L
                loadingIntervalTime = adTimeControlJson.optInt("loading_interval_time") * 1000L
                connectAdWaitTime = adTimeControlJson.optInt("connect_ad_wait_time")
                disconnectAdWaitTime = adTimeControlJson.optInt("disconnect_ad_wait_time")
            } catch (e: Exception) {
            }
        }

        // Registered only in the main process, so foreground counting and the welcome logic see
        // only that process's activities.
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        val lockManager = LockManager.getInstance()
        // Each field is filled only when empty, so values the lock manager already holds are kept.
        if (lockManager.context == null) {
            lockManager.context = this
        }
        if (lockManager.preferences == null) {
            lockManager.preferences = PreferenceManager.getDefaultSharedPreferences(lockManager.context)
        }

        // Mobile ads SDK initialization
        val adsSettings = MobileAdsSettingManager.getInstance()
        // The lock and the two flags let the SDK start only once; a RemoteException is logged and
        // the initializing flag stays set.
        synchronized(adsSettings.lock) {
            if (!adsSettings.initializing && !adsSettings.initialized) {
                adsSettings.initializing = true
                try {
                    if (AdClientStarter.instance == null) {
                        AdClientStarter.instance = AdClientStarter()
                    }
                    AdClientStarter.instance.start(this, null)
                    adsSettings.createManager(this)
                    adsSettings.manager.setAdapterCreator(AdapterCreator())
                    adsSettings.manager.initialize()
                    adsSettings.manager.startSession(null, ObjectWrapper<Any?>(null))
                    Flags.load(this)
                    val initFlag: Flag<Boolean> = Flags.INITIALIZATION_AVAILABLE
                    // Marks initialization unavailable for this session when the loaded flag is
                    // off and the version string does not end in "0".
                    if (!FlagHolder.INSTANCE.reader.read(initFlag) && !adsSettings.getVersionString().endsWith("0")) {
                        AdsLog.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                        adsSettings.initializationStatus = UnavailableInitializationStatus(adsSettings)
                    }
                } catch (e: RemoteException) {
                    AdsLog.error("MobileAdsSettingManager initialization failed", e)
                }
            }
        }

        AudienceNetworkAds.initialize(this);
    }

    /**
     * An inner class, so it can read and write the app's counters, suppression flags and timings.
     */
    inner class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

        /**
         * Started on each stop to set adReady after loadingIntervalTime; it is cancelled and
         * restarted on the next stop.
         */
        private var resumeJob: Job? = null

        /**
         * A pending close of a leftover ad screen; it is cancelled when any activity starts or
         * resumes.
         */
        private var finishJob: Job? = null

        /**
         * True only once a full loadingIntervalTime has passed since the latest activity stop.
         */
        private var adReady = false

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // Cancels a pending close, so an ad screen brought back into view is not finished
            // under the user.
            finishJob?.cancel()
        }

        override fun onActivityStarted(activity: Activity) {
            finishJob?.cancel()
            foregroundActivityCount++
            if (foregroundActivityCount == 1) {
                if (adReady && !isAdSuppressed) {
                    if (skipNextWelcome) {
                        skipNextWelcome = false
                    } else if (activity !is UnlockAppActivity && activity !is WelcomeActivity &&
                            activity !is com.facebook.ads.AudienceNetworkActivity &&
                            activity !is AdActivity &&
                            activity !is com.google.android.gms.ads.AdActivity) {
                        MainActivity.isAdFirstShown = true
                        val intent = Intent(activity, WelcomeActivity::class.java)
                        intent.putExtra("is_app_started", true)
                        activity.startActivity(intent)
                        // Seconds away: stopped at 1000 and back at 1012 logs "12".
                        val loadingInterval = currentTimeSeconds() - lastBackgroundTime
                        AnalyticsTracker.getInstance().logEventWithParam(
                            "hot_loading_interval",
                            "interval",
                            loadingInterval.toString()
                        )
                    }
                } else {
                    // The app came back too soon for an ad, so the pending timer is dropped and
                    // any suppression is cleared.
                    resumeJob?.cancel()
                    isAdSuppressed = false
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // This also runs when one activity replaces another, because the new one starts before
            // the old one stops. The count then stays above zero, but adReady is still reset and
            // the timer restarted.
            foregroundActivityCount--
            if (foregroundActivityCount <= 0) {
                // Posts a TaggedValue(10004) event once the last visible activity stops.
                EventBus.getDefault().post(TaggedValue(10004))
            }
            lastBackgroundTime = currentTimeSeconds()
            adReady = false
            resumeJob?.cancel()
            resumeJob = GlobalScope.launch {
                delay(loadingIntervalTime)
                adReady = true
            }
            // Close ad screens left behind when the app went to the background
            if ((activity is com.google.android.gms.ads.AdActivity ||
                            activity is AdActivity ||
                            activity is com.facebook.ads.AudienceNetworkActivity ||
                            (activity is WelcomeActivity && WelcomeActivity.isAdShown)) &&
                    !activity.isFinishing && !activity.isDestroyed) {
                finishJob = GlobalScope.launch {
                    delay(loadingIntervalTime)
                    if (activity.isDestroyed || activity.isFinishing) {
                        return@launch
                    }
                    // If the app came back meanwhile, the screen is left alone.
                    if (hasForegroundActivity()) {
                        return@launch
                    }
                    if (activity is WelcomeActivity && !WelcomeActivity.isAdShown) {
                        return@launch
                    }
                    activity.finish()
                }
            }
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // Paired with onActivityDestroyed, so mainScreens counts live MainActivity instances
            // for shouldOpenMain.
            if (activity is MainActivity) mainScreens++
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is MainActivity) mainScreens--
        }
    }
}
