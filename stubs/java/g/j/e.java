package g.j;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for kotlin-permissions' ResponsePermissionCallback under its obfuscated name (used for
 * the denied callback); see d.
 */
public class e extends d {
    public e(Function1<? super List<String>, ?> callback) {
        super(callback);
    }
}
