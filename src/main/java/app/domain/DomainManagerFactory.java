/*
 * Zero-argument function that builds a DomainManager; the synchronized lazy in DomainManager calls
 * it once to create the shared instance.
 */
package app.domain;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DomainManagerFactory extends Lambda implements Function0 {
    public static final DomainManagerFactory INSTANCE = new DomainManagerFactory();

    public DomainManagerFactory() {
        super(0);
    }

    @Override
    public final DomainManager invoke() {
        return new DomainManager();
    }
}
