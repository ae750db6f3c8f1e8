package g.a.a.b;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the shadowsocks Acl under its obfuscated name: where a named ACL file lives.
 */
public final class a {
    /** The companion object. */
    public static final Companion a_4 = new Companion();

    private a() {
    }

    /** The ACL file of the given id in device storage. */
    public static File b(String id) {
        return a_4.b(id);
    }

    public static final class Companion {
        /** The ACL file of the given id under context's no-backup folder. */
        public File a(String id, Context context) {
            return new File(context.getNoBackupFilesDir(), id + ".acl");
        }

        /** The ACL file of the given id in device storage. */
        public File b(String id) {
            return a(id, g.a.a.a.a.d());
        }
    }
}
