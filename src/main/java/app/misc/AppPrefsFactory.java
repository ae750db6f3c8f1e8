package app.misc;

import v.w.c.k;

public final class AppPrefsFactory extends k implements v.w.b.a {
    public static final AppPrefsFactory INSTANCE = new AppPrefsFactory();

    public AppPrefsFactory() {
        super(0);
    }

    @Override // v.w.b.a
    public Object c() {
        // Hands the single AppPrefs to AppPrefs.lazy on first use.
        return AppPrefs.instance;
    }
}
