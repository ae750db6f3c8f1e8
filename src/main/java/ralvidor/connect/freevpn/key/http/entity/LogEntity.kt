package ralvidor.connect.freevpn.key.http.entity

import android.os.Build
import app.misc.AppPrefs
import java.util.Locale
import kotlin.jvm.internal.DefaultConstructorMarker
import ralvidor.connect.freevpn.key.base.App

/**
 * One entry of the app's start-of-day log, posted as a JSON array to the events URL. Gson leaves
 * out null fields; time is when the entry was made (ms since the epoch).
 */
data class LogEntity(
    val pkg: String?,
    val version: String?,
    var deviceId: String?,
    var level: String?,
    var adId: String?,
    var ua: String?,
    val evt1: String?,
    val evt2: String?,
    var trEnable: Int,
    val vip: Int?,
    val os: String?,
    val osVersion: String?,
    val model: String?,
    val lang: String?,
    val country: String?,
    val channel: String?,
    val time: Long,
) {
    /**
     * The Java callers' form: each set bit of mask takes a default (trEnable 0, time now, the app
     * and device fields read when the entry is made, evt1/evt2/vip and the ids null); masked slots
     * carry null or 0, so only the slots with a computed default read their bit.
     */
    constructor(
        pkg: String?, version: String?, deviceId: String?, level: String?, adId: String?, ua: String?,
        evt1: String?, evt2: String?, trEnable: Int, vip: Int?, os: String?, osVersion: String?,
        model: String?, lang: String?, country: String?, channel: String?, time: Long, mask: Int,
        marker: DefaultConstructorMarker?,
    ) : this(
        if (mask and 1 != 0) App.getContext().packageName else pkg,
        if (mask and (1 shl 1) != 0) App.getInstance().getVersionName() else version,
        deviceId, level, adId, ua, evt1, evt2, trEnable, vip,
        if (mask and (1 shl 10) != 0) "Android" else os,
        if (mask and (1 shl 11) != 0) Build.VERSION.RELEASE else osVersion,
        if (mask and (1 shl 12) != 0) Build.MODEL else model,
        if (mask and (1 shl 13) != 0) Locale.getDefault().language else lang,
        if (mask and (1 shl 14) != 0) AppPrefs.getInstance().mmkv.decodeString("country_code", "") else country,
        if (mask and (1 shl 15) != 0) App.getInstance().getChannel() else channel,
        if (mask and (1 shl 16) != 0) System.currentTimeMillis() else time,
    )
}
