/*
 * RemoteAbTestConfig.lazy invokes this once, on the first getInstance call, so the Firebase fetch
 * in the constructor starts only then.
 */
package app.misc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoteAbTestConfigFactory extends Lambda implements Function0 {
    public static final RemoteAbTestConfigFactory INSTANCE = new RemoteAbTestConfigFactory();

    public RemoteAbTestConfigFactory() {
        super(0);
    }

    @Override // Function0
    public Object invoke() {
        return new RemoteAbTestConfig();
    }
}
