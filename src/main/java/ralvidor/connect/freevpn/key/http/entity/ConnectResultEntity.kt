/*
 * Serializable value whose four fields are required and non-null, so every constructor call must
 * supply all of them.
 */
package ralvidor.connect.freevpn.key.http.entity

import java.io.Serializable

data class ConnectResultEntity(
    val status: String,
    val isSmartServer:Boolean,
    val serverName: String,
    val countryCode:String
) :Serializable
