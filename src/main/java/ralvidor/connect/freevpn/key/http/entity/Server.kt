package ralvidor.connect.freevpn.key.http.entity

/**
 * One server of a connect answer (body.servers[]). Server() is the empty one.
 */
data class Server(
    val ip: String = "",
    val port: Int = 0,
    val pwd: String = "",
    val user: String = "",
    val method: String = "",
    val mode: String = "",
    val city: String = "",
    val country: String = "",
)
