package g.g.a.a.f;

/**
 * The app's result of a step: c when it succeeded (with its value), b when it failed.
 */
public abstract class a {
    a() {
    }
}
