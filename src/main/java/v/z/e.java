package v.z;

import v.w.b.l;

public interface e<T, V> extends f<V>, l<T, V> {

	/**
	 * Returns the nested a type for the same T and V.
	 */
	a<T, V> l();

	interface a<T, V> extends d, l {


	}
}
