package app.ads;

import app.ads.core.AdLoadListener;

import v.o;
import v.w.c.k;

/**
 * Forwards one event to the listener. Actions 0 and 3 report a click, 1 and 4 a close, and 2 and 5
 * an impression.
 */
public final class AdListenerAction extends k implements v.w.b.a {
    public final int action;
    public final Object listener;

    public AdListenerAction(int action, Object listener) {
        super(0);
        this.action = action;
        this.listener = listener;
    }

    /**
     * Kotlin callers cast the result to kotlin.Unit, which v.o is not.
     */
    @Override
    public final Object invoke() {
        c();
        return kotlin.Unit.INSTANCE;
    }

    @Override // v.w.b.a
    public final Object c() {
        int i = this.action;
        if (i == 0) {
            ((AdLoadListener) this.listener).onAdClicked();
            return o.a;
        } else if (i == 1) {
            ((AdLoadListener) this.listener).onAdClosed();
            return o.a;
        } else if (i == 2) {
            ((AdLoadListener) this.listener).onAdImpression();
            return o.a;
        } else if (i == 3) {
            ((AdLoadListener) this.listener).onAdClicked();
            return o.a;
        } else if (i == 4) {
            ((AdLoadListener) this.listener).onAdClosed();
            return o.a;
        } else if (i == 5) {
            ((AdLoadListener) this.listener).onAdImpression();
            return o.a;
        } else {
            // Any other action raises a NullPointerException.
            throw null;
        }
    }
}
