package app.analytics;

import app.domain.DomainCheckCallback;

/**
 * Ignores validation and failures and only forwards text, which must be a String.
 */
public final class TextEventForwarder extends DomainCheckCallback {
    public TextEventForwarder() {
        super(false, 1);
    }

    @Override
    public void validateData(Object data) {
    }

    @Override
    public void sendText(Object t) {
        super.sendText((String) t);
    }

    @Override
    public void onFailed(int code, String msg) {
    }
}
