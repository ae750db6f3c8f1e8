/*
 * Handles a version-check request for the presenter. On success it always hands the version info
 * to the view together with the silent flag. On request errors and failure codes it shows a
 * check-update-failed message, with the connection tips, only when silent is false; a silent check
 * fails with no message.
 */
package app.presenter;

import com.allen.library.exception.ApiException;

import app.callback.UpdateCallback;
import app.domain.DomainCheckCallback;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.http.entity.VersionInfoEntity;

public final class UpdateCheckCallback extends DomainCheckCallback<VersionInfoEntity> {
    public final ConnectPresenter presenter;
    public final boolean silent;

    public UpdateCheckCallback(ConnectPresenter connectPresenter, boolean silent) {
        super(false, 1);
        this.presenter = connectPresenter;
        this.silent = silent;
    }

    @Override
    public void onError(ApiException error) {
        // Unlike onFailed, a request error first goes to the base class handler, then follows the
        // same silent rule.
        super.onError(error);
        if (!this.silent) {
            UpdateCallback updateCallback = (UpdateCallback) presenter.view;
            if (updateCallback != null) {
                String title = presenter.context.getString(R.string.check_update_failed);
                String message = presenter.context.getString(R.string.connection_failed_tips);
                updateCallback.onMessage(title, message);
            }
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        // The error code and message are not shown; the same fixed strings are used for every
        // failure.
        if (!this.silent) {
            UpdateCallback updateCallback = (UpdateCallback) presenter.view;
            if (updateCallback != null) {
                String title = presenter.context.getString(R.string.check_update_failed);
                String message = presenter.context.getString(R.string.connection_failed_tips);
                updateCallback.onMessage(title, message);
            }
        }
    }

    @Override
    public void onSuccess(VersionInfoEntity versionInfoEntity) {
        UpdateCallback updateCallback = (UpdateCallback) presenter.view;
        if (updateCallback != null) {
            // The version info and silent flag go straight to the view; no version comparison
            // happens here.
            updateCallback.onVersionInfo(versionInfoEntity, this.silent);
        }
    }
}
