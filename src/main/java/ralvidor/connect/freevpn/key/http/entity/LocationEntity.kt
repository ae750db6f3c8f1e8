/*
 * Holds two Double values, lan and lon, each defaulting to 0.0 when omitted.
 */
package ralvidor.connect.freevpn.key.http.entity

data class LocationEntity(
    val lan: Double = 0.0,
    val lon: Double = 0.0,
)
