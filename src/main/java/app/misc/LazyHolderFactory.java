/*
 * Supplies LazyHolder.lazy: invoke builds a new LazyHolder each time, and the synchronized lazy
 * calls it once and keeps that result.
 */
package app.misc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LazyHolderFactory extends Lambda implements Function0 {
    public static final LazyHolderFactory INSTANCE = new LazyHolderFactory();

    public LazyHolderFactory() {
        super(0);
    }

    @Override // Function0
    public Object invoke() {
        return new LazyHolder();
    }
}
