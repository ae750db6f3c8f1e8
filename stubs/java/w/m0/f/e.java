package w.m0.f;

import java.io.IOException;

import network.handler.h0;

/**
 * Stand-in for okhttp3's RealCall under its obfuscated name; it wraps a real okhttp3.Call.
 */
public final class e implements w.f {
    public final okhttp3.Call call;

    public e(okhttp3.Call call) {
        this.call = call;
    }

    @Override
    public h0 b() throws IOException {
        return new h0(call.execute());
    }
}
