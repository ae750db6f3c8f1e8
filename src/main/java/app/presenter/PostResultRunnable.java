/*
 * Main-thread half of AdLoadedCallback. It carries an ad and status flag posted from another
 * thread and passes them to the presenter's view through onStatus, doing nothing if the view is
 * gone by then.
 */
package app.presenter;

import ad.model.Ad2;
import app.callback.UpdateCallback;

public final class PostResultRunnable implements Runnable {
    public final ConnectPresenter.AdLoadedCallback outer;
    public final Ad2 info;
    public final boolean success;

    public PostResultRunnable(ConnectPresenter.AdLoadedCallback callback, Ad2 info, boolean success) {
        this.outer = callback;
        this.info = info;
        this.success = success;
    }

    @Override
    public final void run() {
        UpdateCallback updateCallback = (UpdateCallback) outer.presenter.view;
        if (updateCallback != null) {
            updateCallback.onStatus(this.info, this.success);
        }
    }
}
