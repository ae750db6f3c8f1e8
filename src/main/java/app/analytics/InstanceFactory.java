package app.analytics;

import v.w.c.k;

public final class InstanceFactory extends k implements v.w.b.a {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public Object c() {
        return new AnalyticsTracker();
    }

    public InstanceFactory() {
        super(0);
    }
}
