package app.misc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppPrefsFactory extends Lambda implements Function0 {
    public static final AppPrefsFactory INSTANCE = new AppPrefsFactory();

    public AppPrefsFactory() {
        super(0);
    }

    @Override // Function0
    public Object invoke() {
        // Hands the single AppPrefs to AppPrefs.lazy on first use.
        return AppPrefs.instance;
    }
}
