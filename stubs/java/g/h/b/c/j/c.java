package g.h.b.c.j;

/**
 * Stand-in for com.google.android.gms.tasks.OnCompleteListener under its obfuscated name.
 */
public interface c<T> {
    void a(h<T> task);
}
