package ralvidor.connect.freevpn.key.http.entity

import java.io.Serializable

/**
 * Version info: way 1 up to date, 2 optional update, 3 forced update; new is true when the
 * client's version is current.
 */
data class VersionInfoEntity(
    val way: Int?,
    val new: Boolean,
    val title: String?,
    val info: String?,
) : Serializable
