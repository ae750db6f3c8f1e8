package ralvidor.connect.freevpn.key.http.entity

/**
 * ip 信息
 * **/

data class IpInfoEntity(
    val isoCode: String = "",
    val name: String = "",
    val ip: String = "",
    val location: LocationEntity?
)
