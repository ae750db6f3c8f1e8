package app.domain;

import v.w.c.k;

/**
 * Zero-argument factory that the lazy DomainManager instance calls once.
 */
public final class DomainManagerFactory extends k implements v.w.b.a {
    public static final DomainManagerFactory INSTANCE = new DomainManagerFactory();

    public DomainManagerFactory() {
        super(0);
    }

    @Override
    public final DomainManager c() {
        return new DomainManager();
    }
}
