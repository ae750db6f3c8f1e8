package network.handler;

/**
 * Stand-in for okhttp3.Response under the obfuscated name the files use: b() is isSuccessful().
 */
public final class h0 {
    public final okhttp3.Response response;

    public h0(okhttp3.Response response) {
        this.response = response;
    }

    public boolean b() {
        return response.isSuccessful();
    }

    public void close() {
        response.close();
    }
}
