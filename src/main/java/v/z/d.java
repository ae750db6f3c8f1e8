package v.z;

/**
 * Declares no members; it only joins a and v.a under one type.
 */
public interface d<R> extends a<R>, v.a<R> {

}
