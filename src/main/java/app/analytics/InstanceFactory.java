/*
 * Supplies the factory that AnalyticsTracker's synchronized lazy calls to build its single
 * tracker.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda implements Function0 {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public Object invoke() {
        return new AnalyticsTracker();
    }

    public InstanceFactory() {
        super(0);
    }
}
