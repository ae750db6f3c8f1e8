package g.e.a;

import com.bumptech.glide.RequestManager;

/**
 * Stand-in for com.bumptech.glide.RequestManager under its obfuscated name: j(resId) is load.
 */
public final class h {
    public final RequestManager manager;

    public h(RequestManager manager) {
        this.manager = manager;
    }

    public g j(int resId) {
        return new g(manager.load(resId));
    }
}
