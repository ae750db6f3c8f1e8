package network.handler;

/**
 * Stand-in for okhttp3.Request under the obfuscated name the files use.
 */
public final class d0 {
    public final okhttp3.Request request;

    d0(okhttp3.Request request) {
        this.request = request;
    }

    /**
     * Stand-in for okhttp3.Request.Builder: g(url) is url(url), a() is build().
     */
    public static final class a {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public a g(String url) {
            builder.url(url);
            return this;
        }

        public d0 a() {
            return new d0(builder.build());
        }
    }
}
