package g.j;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for kotlin-permissions' ResponsePermissionCallback under its obfuscated name (used for
 * the accepted callback): hands the permissions to a Function1.
 */
public class d {
    private final Function1<? super List<String>, ?> callback;

    public d(Function1<? super List<String>, ?> callback) {
        this.callback = callback;
    }

    public void a(List<String> permissions) {
        callback.invoke(permissions);
    }
}
