package app.misc;

import v.w.c.k;

public final class LazyHolderFactory extends k implements v.w.b.a {
    public static final LazyHolderFactory INSTANCE = new LazyHolderFactory();

    public LazyHolderFactory() {
        super(0);
    }

    @Override // v.w.b.a
    public Object c() {
        // Builds the single LazyHolder held by LazyHolder.lazy on first use.
        return new LazyHolder();
    }
}
