package g.h.b.c.h.a;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads client starter (g.h.b.c.h.a.o10): b is the instance, a(Context,
 * appId) starts the SDK's ad client; the stand-in's ads need none.
 */
public final class o10 {
    public static o10 b;

    public void a(Context context, String appId) {
    }
}
