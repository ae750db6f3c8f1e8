/*
 * Wraps a call to one AdLoadListener callback as a no-argument function. The callback is picked by
 * the action code given at construction, and invoking the function fires it and returns Unit.
 */
package app.ads;

import app.ads.core.AdLoadListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdListenerAction extends Lambda implements Function0 {
    public final int action;
    public final Object listener;

    public AdListenerAction(int action, Object listener) {
        super(0);
        this.action = action;
        this.listener = listener;
    }

    @Override // Function0
    public final Object invoke() {
        // Codes 0 and 3 both fire onAdClicked, 1 and 4 fire onAdClosed, and 2 and 5 fire
        // onAdImpression. The listener must be an AdLoadListener, or the cast throws
        // ClassCastException.
        int i = this.action;
        if (i == 0) {
            ((AdLoadListener) this.listener).onAdClicked();
            return Unit.INSTANCE;
        } else if (i == 1) {
            ((AdLoadListener) this.listener).onAdClosed();
            return Unit.INSTANCE;
        } else if (i == 2) {
            ((AdLoadListener) this.listener).onAdImpression();
            return Unit.INSTANCE;
        } else if (i == 3) {
            ((AdLoadListener) this.listener).onAdClicked();
            return Unit.INSTANCE;
        } else if (i == 4) {
            ((AdLoadListener) this.listener).onAdClosed();
            return Unit.INSTANCE;
        } else if (i == 5) {
            ((AdLoadListener) this.listener).onAdImpression();
            return Unit.INSTANCE;
        } else {
            // Any other code throws a NullPointerException, since throw null does.
            throw null;
        }
    }
}
