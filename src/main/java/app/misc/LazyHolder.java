package app.misc;

import s.a.a.l.g_2;

public final class LazyHolder {
    public static final LazyHolder INSTANCE = null;
    /**
     * Synchronized lazy that builds one LazyHolder through LazyHolderFactory on first use.
     */
    public static final v.e lazy = g_2.c0(v.f.SYNCHRONIZED, LazyHolderFactory.INSTANCE);
}
