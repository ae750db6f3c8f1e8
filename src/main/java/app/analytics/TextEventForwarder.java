/*
 * A DomainCheckCallback that ignores success and failure and passes each response string unchanged
 * to the inherited handling.
 */
package app.analytics;

import app.domain.DomainCheckCallback;

public final class TextEventForwarder extends DomainCheckCallback {
    public TextEventForwarder() {
        super(false, 1);
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onResponse(String t) {
        super.onResponse(t);
    }

    @Override
    public void onFailed(int code, String msg) {
    }
}
