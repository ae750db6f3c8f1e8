package v.z;

import kotlin.Function;

/**
 * Declares no members; it only joins a and kotlin.Function under one type.
 */
public interface d<R> extends a<R>, Function<R> {

}
