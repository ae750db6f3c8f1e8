/*
 * A DomainCheckCallback whose success and failure hooks do nothing; responses go only through the
 * inherited onResponse handling.
 */
package app.analytics;

import app.domain.DomainCheckCallback;

public final class TextEventSink extends DomainCheckCallback {
    public TextEventSink() {
        super(false, 1);
    }

    @Override
    public void onResponse(String t) {
        super.onResponse(t);
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailed(int code, String msg) {
    }
}
