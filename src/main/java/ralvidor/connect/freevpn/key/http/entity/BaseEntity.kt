/*
 * Generic serializable envelope holding a message, an Int and a reassignable, nullable body of
 * type T.
 */
package ralvidor.connect.freevpn.key.http.entity

import java.io.Serializable

data class BaseEntity<T> (
    val msg: String = "",
    val ccc: Int = 0,
    var body: T? = null
) : Serializable
