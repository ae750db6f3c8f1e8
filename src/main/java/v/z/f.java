/*
 * Narrows a to result type V and declares no members of its own.
 */
package v.z;

public interface f<V> extends a<V> {

}
