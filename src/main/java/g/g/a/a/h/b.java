package g.g.a.a.h;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's base presenter: a_4 is the view, b_3 the config that a() makes, c_3 the context;
 * d(Bundle), l(), j(), g() and e() are the create, start, resume, stop and destroy hooks.
 */
public abstract class b {
    public Object a_4;

    public a b_3;

    public final Context c_3;

    public b(Context context) {
        this.c_3 = context;
    }

    public abstract a a();

    public void d(Bundle bundle) {
    }

    public void j() {
    }

    public void g() {
    }

    public void l() {
    }

    /**
     * Drops the view, so late callbacks find none.
     */
    public void e() {
        this.a_4 = null;
    }
}
