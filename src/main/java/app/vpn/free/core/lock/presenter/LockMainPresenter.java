package app.vpn.free.core.lock.presenter;

import android.content.Context;
import android.os.AsyncTask;

import org.litepal.crud.DataSupport;

import java.util.List;

import app.ads.AdUtilsKt;
import common.lock.mvp.contract.view.LockMainView;

import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;
import ralvidor.connect.freevpn.key.lock.service.LoadAppListService;

/**
 * Loads the lock list for LockMainView.
 */
public class LockMainPresenter {
    public final Context context;
    public final LockMainView view;
    public LoadAppInfoTask loadTask;

    public LockMainPresenter(Context context, LockMainView view) {
        this.context = context.getApplicationContext();
        this.view = view;
    }

    /**
     * Brings the lock table up to date with the installed apps, then hands its rows, one per
     * package, to the view.
     */
    public class LoadAppInfoTask extends AsyncTask<Void, Void, List<CommLockInfo>> {
        @Override
        protected List<CommLockInfo> doInBackground(Void... voids) {
            LoadAppListService.loadApps(context);
            return AdUtilsKt.distinctByPackage(DataSupport.findAll(CommLockInfo.class));
        }

        @Override
        protected void onPostExecute(List<CommLockInfo> list) {
            view.loadAppInfoSuccess(list);
        }
    }
}
