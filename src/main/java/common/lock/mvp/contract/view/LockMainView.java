package common.lock.mvp.contract.view;

import java.util.List;

import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;

/**
 * The lock list screen, told by LockMainPresenter when the app list is loaded.
 */
public interface LockMainView {
    void loadAppInfoSuccess(List<CommLockInfo> list);
}
