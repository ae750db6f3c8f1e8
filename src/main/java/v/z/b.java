/*
 * Marker type that joins KClassifier with a type parameter T and adds no members.
 */
package v.z;

import kotlin.reflect.KClassifier;

public interface b<T> extends KClassifier {

}
