package g.g.a.a.h;

import android.content.Context;

/**
 * The app's base presenter config (model), made for one context.
 */
public class a {
    public final Context context;

    public a(Context context) {
        this.context = context;
    }
}
