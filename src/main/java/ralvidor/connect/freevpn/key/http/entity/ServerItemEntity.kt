package ralvidor.connect.freevpn.key.http.entity

import java.io.Serializable
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * One row of the server list (a city), or the smart server when isSmart is true. Serializable, as
 * it travels in an Intent; Gson stores it as "chosen_server" and "connected_server".
 * speedMs is the lowest ping in ms; [DEFAULT_SPEED] means not measured yet.
 */
data class ServerItemEntity(
    val isSmart: Boolean,
    val cityName: String,
    val cityServerId: Int,
    val countryName: String,
    val countryCode: String?,
    var speedMs: Int,
    val ipList: List<String>?,
) : Serializable {
    /**
     * The Java callers' form: each set bit of mask takes a default (bit 1 cityName "", bit 2
     * cityServerId 0, bit 3 countryName "", bit 4 countryCode null, bit 5 speedMs
     * [DEFAULT_SPEED], bit 6 ipList null); masked slots carry null or 0.
     */
    constructor(
        isSmart: Boolean, cityName: String?, cityServerId: Int, countryName: String?, countryCode: String?,
        speedMs: Int, ipList: List<String>?, mask: Int, marker: DefaultConstructorMarker?,
    ) : this(
        isSmart,
        if (mask and 2 != 0) "" else cityName!!,
        cityServerId,
        if (mask and 8 != 0) "" else countryName!!,
        countryCode,
        if (mask and 32 != 0) DEFAULT_SPEED else speedMs,
        ipList,
    )

    val isDefaultSpeed: Boolean
        get() = speedMs == DEFAULT_SPEED

    /** The speed as the list shows it, e.g. "120ms". */
    fun showText(): String = "${speedMs}ms"

    companion object {
        const val DEFAULT_SPEED = 5000
    }
}
