/*
 * Holds a country code and name as strings, both empty by default.
 */
package ralvidor.connect.freevpn.key.http.entity

data class CountryInfo(
    val code: String = "",
    val name: String = "",
)
