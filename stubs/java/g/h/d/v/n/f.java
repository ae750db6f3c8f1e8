package g.h.d.v.n;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Remote Config's ConfigContainer (g.h.d.v.n.f): values by key and when they were
 * fetched.
 */
public final class f {
    public final Map<String, String> values;
    public final long time;

    public f(Map<String, String> values, long time) {
        this.values = Collections.unmodifiableMap(values);
        this.time = time;
    }
}
