package com.github.shadowsocks.acl;

import android.content.Context;

import java.io.File;

import com.github.shadowsocks.Core;

/**
 * Stand-in for the shadowsocks Acl: where a named ACL file lives.
 */
public final class Acl {
    /** The companion object. */
    public static final Companion Companion = new Companion();

    private Acl() {
    }

    /** The ACL file of the given id in device storage. */
    public static File getFile(String id) {
        return Companion.getFile(id);
    }

    public static final class Companion {
        /** The ACL file of the given id under context's no-backup folder. */
        public File getFile(String id, Context context) {
            return new File(context.getNoBackupFilesDir(), id + ".acl");
        }

        /** The ACL file of the given id in device storage. */
        public File getFile(String id) {
            return getFile(id, Core.getDeviceStorage());
        }
    }
}
