package g.j;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for kotlin-permissions' ResponsePermissionCallback under its obfuscated name (used for
 * the denied-for-ever callback); see d.
 */
public class f extends d {
    public f(Function1<? super List<String>, ?> callback) {
        super(callback);
    }
}
