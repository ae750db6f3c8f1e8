package g.e.a;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Stand-in for com.bumptech.glide.Glide under its obfuscated name: d(context) is with(context).
 */
public final class b {
    private b() {
    }

    public static h d(Context context) {
        return new h(Glide.with(context));
    }
}
