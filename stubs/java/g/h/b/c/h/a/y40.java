package g.h.b.c.h.a;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the SDK's NativeAd implementation (g.h.b.c.h.a.y40). Its binder a_4 answers j()
 * call to action, e() body, b() headline, x() the media image (for iq) and o() destroy; c is the
 * icon with its drawable b_3.
 */
public final class y40 extends NativeAd {
    public final Binder a_4;
    public final Icon c;

    public y40(String headline, String body, String callToAction, Drawable icon, Drawable media,
            g.h.b.c.a.c listener) {
        super(listener);
        this.a_4 = new Binder(headline, body, callToAction, media);
        this.c = new Icon(icon);
    }

    public final class Binder {
        private final String headline;
        private final String body;
        private final String callToAction;
        private final Drawable media;

        Binder(String headline, String body, String callToAction, Drawable media) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.media = media;
        }

        public String j() {
            return callToAction;
        }

        public String e() {
            return body;
        }

        public String b() {
            return headline;
        }

        public Drawable x() {
            return media;
        }

        public void o() {
            destroy();
        }
    }

    public static final class Icon {
        public final Drawable b_3;

        Icon(Drawable drawable) {
            this.b_3 = drawable;
        }
    }
}
