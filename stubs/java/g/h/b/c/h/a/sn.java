package g.h.b.c.h.a;

/**
 * Stand-in for the Mobile Ads flag holder (g.h.b.c.h.a.sn): d.c.a(flag) reads a flag's value.
 */
public final class sn {
    public static final sn d = new sn();
    public final Reader c = new Reader();

    public static final class Reader {
        public <T> T a(jr<T> flag) {
            return flag.b;
        }
    }
}
