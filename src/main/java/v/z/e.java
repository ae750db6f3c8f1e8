/*
 * Function1 from T to V that is also an f and exposes a nested function type through l().
 */
package v.z;

import kotlin.jvm.functions.Function1;

public interface e<T, V> extends f<V>, Function1<T, V> {

	a<T, V> l();

	interface a<T, V> extends d, Function1 {


	}
}
