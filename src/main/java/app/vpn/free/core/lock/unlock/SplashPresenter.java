package app.vpn.free.core.lock.unlock;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.DataSupport;

import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;

/**
 * Sets whether a guarded app is shut now: false once its pattern was drawn (isSetUnLock), true
 * again when LockService sees the user leave it.
 */
public class SplashPresenter {

    /** The lock table is LitePal's, set up by the app, so the context is not kept. */
    public SplashPresenter(Context context) {
    }

    public void updateLockState(String packageName, boolean isLock) {
        ContentValues values = new ContentValues();
        values.put("isSetUnLock", !isLock);
        DataSupport.updateAll(CommLockInfo.class, values, "packageName = ?", packageName);
    }
}
