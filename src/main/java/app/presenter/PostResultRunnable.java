package app.presenter;

import ad.model.Ad2;
import app.callback.UpdateCallback;

/**
 * Delivers an ad result to the view on the thread that runs it; it is a no-op without a view
 * callback.
 */
public final class PostResultRunnable implements Runnable {
    public final ConnectPresenter.ForadLoadedCallback outer;
    public final Ad2 info;
    public final boolean success;

    public PostResultRunnable(ConnectPresenter.ForadLoadedCallback forloadedcallback, Ad2 ad2, boolean z) {
        this.outer = forloadedcallback;
        this.info = ad2;
        this.success = z;
    }

    @Override
    public final void run() {
        UpdateCallback updateCallback = (UpdateCallback) outer.presenter.view;
        if (updateCallback != null) {
            updateCallback.onStatus(this.info, this.success);
        }
    }
}
