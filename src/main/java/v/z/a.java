/*
 * Generic callable that takes its arguments as one varargs array and returns R.
 */
package v.z;

public interface a<R> {


    R a(Object... args);
}
