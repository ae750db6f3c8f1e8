package w;

import java.io.IOException;

import network.handler.h0;

/**
 * Stand-in for okhttp3.Call under its obfuscated name: b() is execute().
 */
public interface f {
    h0 b() throws IOException;
}
