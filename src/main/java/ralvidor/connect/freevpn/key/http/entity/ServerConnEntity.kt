package ralvidor.connect.freevpn.key.http.entity

/**
 * Body of a connect answer: update is set when the client must see version info first.
 */
data class ServerConnEntity(
    val update: VersionInfoEntity?,
    val servers: List<Server>?,
)
