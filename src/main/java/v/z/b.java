package v.z;

/**
 * Declares no members of its own; it only adds type parameter T.
 */
public interface b<T> extends c {

}
