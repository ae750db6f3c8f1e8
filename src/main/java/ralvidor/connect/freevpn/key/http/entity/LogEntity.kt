package ralvidor.connect.freevpn.key.http.entity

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
     * The Java callers' form: each set bit of mask takes a default (null, trEnable 0, time now);
     * masked slots carry null or 0, so only time reads its bit (1 shl 16).
     */
    constructor(
        pkg: String?, version: String?, deviceId: String?, level: String?, adId: String?, ua: String?,
        evt1: String?, evt2: String?, trEnable: Int, vip: Int?, os: String?, osVersion: String?,
        model: String?, lang: String?, country: String?, channel: String?, time: Long, mask: Int,
        marker: v.w.c.f?,
    ) : this(
        pkg, version, deviceId, level, adId, ua, evt1, evt2, trEnable, vip, os, osVersion, model, lang,
        country, channel, if (mask and (1 shl 16) != 0) System.currentTimeMillis() else time,
    )
}
