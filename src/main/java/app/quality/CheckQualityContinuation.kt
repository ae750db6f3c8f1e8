/*
 * Picks a VPN server after a ping round and reports the outcome through callback. invoke hands the
 * ping list to PingRunner.runExec with PingListAction as the completion, which sorts the results,
 * may upload them as an event, then takes one of two paths. With VpnServerHelper.useLocalProfile
 * set, up to three of the best servers become shadowsocks profiles and are tested through a
 * temporary local proxy, with results reported through handlers set on UsageReporter.instance.
 * Otherwise one of the best three is picked at random and passed to ProfileSaver on the main
 * thread.
 */
package app.quality

import android.os.Build
import app.core.VpnServerHelper
import app.analytics.TextEventSink
import app.misc.AppPrefs
import app.domain.ApiService
import app.domain.DomainManager
import com.allen.library.RxHttpUtils
import com.github.shadowsocks.bg.Executable
import com.github.shadowsocks.database.Profile
import de.blinkt.openvpn.VpnProfile
import helper.common.Utils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import ralvidor.connect.freevpn.key.base.App
import ralvidor.connect.freevpn.key.http.entity.Server
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Collections
import java.util.Random
import java.util.concurrent.CancellationException

/**
 * pings is the input to the ping round, and servers is searched by IP on the non-local path. The
 * callback takes three flags; the empty-result case passes false, the negation of useLocalProfile,
 * and false.
 */
class CheckQualityContinuation(
    private val pings: ArrayList<PingWrap>, @JvmField val callback: (Boolean, Boolean, Boolean?) -> Unit,
    private val servers: List<Server>, @JvmField val profile: VpnProfile?
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        PingRunner.runExec(pings, null, PingListAction())
    }

    /**
     * Receives the finished ping list from PingRunner as an untyped value and casts it to a
     * mutable list of PingWrap, so a value of another type throws ClassCastException here.
     */
    inner class PingListAction : Function1<Any?, Unit> {
        @JvmField val outer = this@CheckQualityContinuation

        override fun invoke(p1: Any?) {
            val list = p1 as MutableList<PingWrap>
            // Sorting must come first, because every later step takes index 0 as the best result
            // and the first three entries as the best ones.
            Collections.sort(list, DelayComparator())
            // An empty result ends the check at once, with no upload and no log; the second flag
            // is true only when the local-profile path is off.
            if (list.isEmpty()) {
                callback(false, !VpnServerHelper.useLocalProfile, false)
                return
            }

            val details = JSONObject()
            // details maps each IP to its delay; a duplicate IP keeps only the last delay, since
            // put replaces the key.
            for (ping in list) {
                details.put(ping.ip, ping.delay)
            }
            // The sampling rate is cached in UsageReporter.initCount and read again while it stays
            // at zero or below. If the stored text is not valid JSON, the exception is swallowed
            // and the old value stays; a valid object without "free" gives 50.
            if (UsageReporter.initCount <= 0) {
                val rateStr: String = AppPrefs.instance.mmkv.decodeString("server_delay_rate", "")
                try {
                    UsageReporter.initCount = JSONObject(rateStr).optInt("free", 50)
                } catch (e: Exception) {
                }
            }
            // only a sampled share of the ping results is uploaded
            if (Random().nextInt(101) <= UsageReporter.initCount) {
                // nextInt(101) yields 0 to 100, so with a rate of 50 the 51 values 0 to 50 pass,
                // about half the time, and a rate of 100 or more always uploads.
                val body = JSONObject()
                body.put("pkg", App.getContext().packageName)
                body.put("version", App.getInstance().getVersionName())
                body.put("deviceId", AppPrefs.instance.userId)
                body.put("vip", 0)
                body.put("evt1", "delay"); body.put("evt2", "icmp")
                body.put("details", details)
                // The event is sent as a one-element JSON array, and the upload is
                // fire-and-forget, with its response going to TextEventSink.
                val reportBody = "[$body]"
                RxHttpUtils.createApi(ApiService::class.java).postEvents(DomainManager.getInstance().currentDomain, reportBody)
                    .compose(Utils.ioToMain()).subscribe(TextEventSink())
            }
            QualityTester.log(UsageReporter.instance, "Stage 1：\n $details", false, 2, null)

            if (VpnServerHelper.useLocalProfile) {
                val profiles: ArrayList<Server> = ArrayList()
                // Takes at most the first three results, for example 2 when only two servers
                // answered; entries whose body is not a Server are skipped, so profiles can hold
                // fewer.
                val maxCount = if (list.size > 3) 3 else list.size
                for (i in 0 until maxCount) {
                    val profile = list[i].body as? Server
                    if (profile != null) profiles.add(profile)
                }
                val tester = UsageReporter.instance
                // The result handler is set on the shared tester before any test starts, so the
                // random pick below and the proxy test both report through it.
                val action = ServerResultHandler(this) as (Server?) -> Unit
                tester.onResult = action
                try {
                    // Running shadowsocks executables are killed before the temporary proxy is
                    // started; a failure here is only printed.
                    Executable.killAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val validList: ArrayList<Pair<Server, Profile>> = ArrayList()

                for (profile in profiles) {
                    validList.add(
                        Pair(
                            profile, profile.run {
                                // Each Server becomes a shadowsocks Profile with its host, port,
                                // method, password and mode, all with local port 1080; the pair
                                // keeps the Server so a winning Profile can be traced back to it.
                                Profile().also { p ->
                                    p.name = country
                                    p.city = city
                                    p.setHost(ip)
                                    p.mode = mode
                                    p.setMethod(method)
                                    p.remotePort = port
                                    p.setPassword(pwd)
                                    p.localPort = 1080
                                }
                            })
                    )
                }

                // SUPPORTED_ABIS is joined into one string such as "[arm64-v8a, armeabi-v7a]" and
                // searched for arm64 or x86.
                val abiStr = Build.SUPPORTED_ABIS.contentToString()
                val compatible = abiStr.contains("arm64") || abiStr.contains("x86")
                if (!compatible) {
                    // no local proxy test on other ABIs: pick one of the best servers at random
                    action(profiles[Random().nextInt(profiles.size)])
                    return
                }
                val proxyProfiles = ArrayList<Profile>()
                for (pair in validList) {
                    proxyProfiles.add(pair.second)
                }
                // tester.job is set before the launch, so the proxy instance can be reached from
                // the tester while the start is running.
                val tempProxy = TempProxyInstance(); tester.job = tempProxy
                val onProxyReady = ResultHandler(tester, validList) as (Boolean) -> Unit
                try {
                    // The proxy start runs on a background coroutine that outlives this call;
                    // onProxyReady receives its outcome, and the errors caught below stop the
                    // instance with the same handler.
                    tempProxy.job = GlobalScope.launch(Dispatchers.Default) {
                        TempProxyStartContinuation(tempProxy, onProxyReady, proxyProfiles)(this)
                    }
                } catch (cancel: CancellationException) {
                } catch (e: UnknownHostException) {
                    tempProxy.stop(onProxyReady)
                } catch (e: Throwable) {
                    tempProxy.stop(onProxyReady)
                } finally {
                    // Cleared once the test has ended, so that stop can still cancel it while it runs.
                    tempProxy.job?.invokeOnCompletion { tempProxy.job = null }
                }

                return
            }
            // The list is non-empty here, so the bound is 1..3. For a list of size 2, index is 0 or 1.
            val index = Random().nextInt(list.size.coerceAtMost(3))
            // Maps the chosen ping back to a Server by IP; when no server matches, an empty
            // Server() is used instead.
            val profileToTest = servers.firstOrNull { it.ip == list[index].ip } ?: Server()
            QualityTester.log(UsageReporter.instance, "OV 最终选择下标${index} ,${profileToTest.ip}", false, 2, null)
            // A best delay of 99999 or more counts as a failed round and is passed to ProfileSaver
            // as its failed flag.
            val failed = list.isNotEmpty() && list[0].delay >= 99999
            // Saving runs on the main dispatcher, with the chosen server wrapped in a
            // Ref.ObjectRef.
            GlobalScope.launch(Dispatchers.Main) {
                ProfileSaver(this@PingListAction, Ref.ObjectRef<Server>().also { it.element = profileToTest }, failed, null)(this, null)
            }
        }
    }
}
