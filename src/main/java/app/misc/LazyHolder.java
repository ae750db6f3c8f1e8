/*
 * A synchronized lazy builds one LazyHolder on first getValue; the INSTANCE field itself stays
 * null.
 */
package app.misc;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class LazyHolder {
    public static final LazyHolder INSTANCE = null;
    public static final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyHolderFactory.INSTANCE);
}
