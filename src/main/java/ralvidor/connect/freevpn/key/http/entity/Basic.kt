/*
 * Groups an optional list of city records with an optional country record; both are null by
 * default.
 */
package ralvidor.connect.freevpn.key.http.entity

data class Basic(
    val ct: List<CityInfo>? = null,
    val ctr: CountryInfo? = null,
)
