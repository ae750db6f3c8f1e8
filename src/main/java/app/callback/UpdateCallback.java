/*
 * Receives the outcomes of a check: a limit dialog, messages, an ad status, a VPN state, version
 * info with an update flag, or a failure.
 */
package app.callback;

import vpn.aidl.VpnState;

import ad.model.Ad2;

import ralvidor.connect.freevpn.key.http.entity.VersionInfoEntity;

public interface UpdateCallback {
    void showChinaLimitDialog();

    void onMessage(String title, String message);

    void onStatus(Ad2 ad2, boolean status);

    void onResult(VpnState ajustResult);

    void onVersionInfo(VersionInfoEntity versionInfo, boolean needUpdate);

    void onFailure(String message);
}
