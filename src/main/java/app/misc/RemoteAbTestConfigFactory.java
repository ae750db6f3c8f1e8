package app.misc;

import v.w.c.k;

public final class RemoteAbTestConfigFactory extends k implements v.w.b.a {
    public static final RemoteAbTestConfigFactory INSTANCE = new RemoteAbTestConfigFactory();

    public RemoteAbTestConfigFactory() {
        super(0);
    }

    @Override // v.w.b.a
    public Object c() {
        // Builds the single RemoteAbTestConfig on first getInstance, which starts the fetch.
        return new RemoteAbTestConfig();
    }
}
