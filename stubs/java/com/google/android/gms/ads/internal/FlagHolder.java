package com.google.android.gms.ads.internal;

/**
 * Stand-in for the Mobile Ads flag holder: INSTANCE.reader.read(flag) reads a flag's value.
 */
public final class FlagHolder {
    public static final FlagHolder INSTANCE = new FlagHolder();
    public final Reader reader = new Reader();

    public static final class Reader {
        public <T> T read(Flag<T> flag) {
            return flag.defaultValue;
        }
    }
}
