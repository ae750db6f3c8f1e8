/*
 * Wraps one nullable list whose elements are typed Any, so callers must check each element's type
 * themselves.
 */
package ralvidor.connect.freevpn.key.http.entity

data class AdminAdConfigEntity(
    val info: List<Any>?,
)
