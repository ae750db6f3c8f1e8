/*
 * Holds an Int that defaults to -1 and a String that defaults to empty.
 */
package ralvidor.connect.freevpn.key.http.entity

data class CityInfo(
    val a: Int = -1,
    val b: String =""
)
