/*
 * Lists servers fetched from the backend and hands the one the user picks back to the caller as an
 * activity result. onCreate binds a vertical RecyclerView to serverList and asks the presenter's
 * view to show the loading dialog. It then requests servers with the package name, channel and
 * saved country code, and the replies come back through the ServerListCallback methods here.
 * onServersLoaded appends the servers and starts two GlobalScope coroutines on the presenter, a
 * traversal delay job and a speed test over every server IP. The speed test's refresh action
 * dismisses the loading dialog and redraws the list. A chosen server reaches onMessageEvent over
 * EventBus, onEmpty shows an error dialog that ends the screen, and both back and destroy cancel
 * the presenter's jobs.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.AdCacheManager;
import ad.data.AdPosition;
import app.callback.ServerListCallback;
import vpn.config.AppConfigAlt;
import app.event.TaggedValue;
import app.misc.AppPrefs;
import app.domain.ApiService;
import app.presenter.ServersListCallback;
import app.presenter.ServersListPresenter;
import app.presenter.SpeedTestTask;
import app.presenter.TraversalDelayCoroutine;
import app.quality.PingWrap;
import app.ui.ads.MainAdLoader;
import app.ui.ads.ServersBackClickListener;
import app.ui.ads.ServerPickClickListener;
import app.serverlist.ServerListAdapter;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import network.ServiceFactory;
import lib.mvp.base.android.activity.BaseMvpActivity;
import lib.mvp.base.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import helper.common.Utils;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import ralvidor.connect.freevpn.key.ui.dialog.LoadingDialog;
import ralvidor.connect.freevpn.key.ui.dialog.TipsDialog;

/**
 * Implements ServerListCallback so the presenter can drive loading, empty and loaded states on
 * this screen.
 */
public final class ServersListActivity extends BaseMvpActivity implements ServerListCallback {
    public static final int DEFAULT_VALUE;
    /**
     * Built lazily by onComplete and reused afterwards; onRetry and the refresh action dismiss it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Assigned in onCreate; any method that reads it while it is still null throws
     * UninitializedPropertyAccessException instead of returning.
     */
    public ServerListAdapter mAdapter;
    public HashMap _$_findViewCache;
    /**
     * Backing list shared with the adapter by reference, so redrawing after addAll shows new rows;
     * entries are only ever appended here, never cleared.
     */
    public final ArrayList<ServerItemEntity> serverList = new ArrayList<>();

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ServersListPresenter(this);
    }

    @Override
    public void onLoading() {
        // Redraws all rows from serverList without changing its contents.
        ServerListAdapter serverListAdapter = this.mAdapter;
        if (serverListAdapter != null) {
            serverListAdapter.notifyDataSetChanged();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }

    @Override
    public void onBackPressed() {
        // Raises the flag shared with MainAdLoader before the screen closes.
        MainAdLoader.pending.set(true);
        ServersListPresenter serversListPresenter = (ServersListPresenter) this.presenter;
        if (serversListPresenter != null) {
            // The coroutines run in GlobalScope and outlive the activity unless cancelled, so
            // leaving cancels them; onDestroy repeats the cancel for other exit paths.
            serversListPresenter.cancelJobs();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Row taps arrive as TaggedValue 10001 on onMessageEvent.
        EventBus.getDefault().register(this);
        // Warms the MAIN_BACK ad so it is ready when the user leaves.
        AdCacheManager.INSTANCE.preLoadAd(AdPosition.MAIN_BACK);
        this.mAdapter = new ServerListAdapter(this.serverList);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.list_servers);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "list_servers");
        // Vertical and not reversed, so the first server is at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.list_servers);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "list_servers");
        ServerListAdapter serverListAdapter = this.mAdapter;
        if (serverListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        recyclerView.setAdapter(serverListAdapter);
        ((LinearLayout) _$_findCachedViewById(R.id.btn_smart_server)).setOnClickListener(new ServerPickClickListener(this));
        ((ImageView) _$_findCachedViewById(R.id.btn_back)).setOnClickListener(new ServersBackClickListener(this));
        ServersListPresenter serversListPresenter = (ServersListPresenter) this.presenter;
        if (serversListPresenter != null) {
            // Calls onComplete on the presenter's view; when that view is this activity, the
            // loading dialog appears before the request starts.
            ServerListCallback serverListCallback = (ServerListCallback) serversListPresenter.view;
            if (serverListCallback != null) {
                serverListCallback.onComplete();
            }
            AppConfigAlt appConfigAlt = (AppConfigAlt) serversListPresenter.appConfig;
            // Without a config no request is sent, and the loading dialog stays up until the user
            // backs out of it.
            if (appConfigAlt != null) {
                ApiService apiService = ServiceFactory.create(ApiService.class);
                String packageName = appConfigAlt.packageName;
                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                // The reply is handled by ServersListCallback bound to this presenter, which
                // reports back through the callback methods of this class.
                apiService.getServers(packageName, appConfigAlt.channel, AppPrefs.getInstance().getCountryCode()).compose(Utils.ioToMain()).subscribe(new ServersListCallback(serversListPresenter, false));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        ServersListPresenter serversListPresenter = (ServersListPresenter) this.presenter;
        if (serversListPresenter != null) {
            serversListPresenter.cancelJobs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(TaggedValue taggedValue) {
        // A null event gives a null value, which matches neither branch and is ignored; -1 is
        // ignored as well.
        Integer num = taggedValue != null ? taggedValue.value : null;
        if (num == null || num.intValue() != -1) {
            // Only value 10001 with a ServerItemEntity payload counts as a pick. The entity is
            // stored on the intent that started this screen under "choose_server" and returned
            // with RESULT_OK before finishing.
            if (num != null && num.intValue() == 10001 && taggedValue.payload != null && (taggedValue.payload instanceof ServerItemEntity)) {
                getIntent().putExtra("choose_server", (ServerItemEntity) taggedValue.payload);
                setResult(RESULT_OK, getIntent());
                finish();
            }
            return;
        }
    }

    @Override
    public void onEmpty() {
        // Touching outside cannot close the dialog, but back or any other dismissal finishes the
        // activity, so an empty or failed load always ends the screen once the dialog goes.
        PopupInfo popupConfig = new PopupInfo();
        popupConfig.isDismissOnTouchOutside = Boolean.FALSE;
        popupConfig.isDestroyOnDismiss = true;
        popupConfig.xPopupCallback = new SimpleCallback() {
            @Override
            public boolean onBackPressed(BasePopupView basePopupView) {
                ServersListActivity.this.finish();
                return true;
            }

            @Override
            public void onDismiss(BasePopupView basePopupView) {
                ServersListActivity.this.finish();
            }
        };
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.popupInfo = popupConfig;
        String title = getString(R.string.network_error);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.network_error)");
        String content = getString(R.string.connection_failed_tips);
        Intrinsics.checkNotNullExpressionValue(content, "getString(R.string.connection_failed_tips)");
        // In the Kotlin default-argument mask, 4 marks the third parameter, so it takes its
        // default and the null passed for it is ignored.
        TipsDialog.updateContent$default(tipsDialog, title, content, null, 4);
        tipsDialog.show();
    }

    @Override
    public void onRetry() {
        // Dismisses the loading dialog if onComplete ever created it; otherwise nothing happens.
        BasePopupView basePopupView = this.loadingDialog;
        if (basePopupView == null) {
            return;
        }
        if (basePopupView != null) {
            basePopupView.dismiss();
        }
    }

    @Override
    public void onServersLoaded(List<ServerItemEntity> list) {
        Intrinsics.checkNotNullParameter(list, "mData");
        // Appends to whatever is already listed; a second delivery adds its rows after the first.
        this.serverList.addAll(list);
        ServerListAdapter serverListAdapter = this.mAdapter;
        if (serverListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        serverListAdapter.notifyDataSetChanged();
        ServersListPresenter serversListPresenter = (ServersListPresenter) this.presenter;
        if (serversListPresenter != null) {
            // Passed to SpeedTestTask; when run it closes the loading dialog and redraws the rows
            // so updated ping data shows.
            final class RefreshAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    ServersListActivity.this.onRetry();
                    ServerListAdapter serverListAdapter = ServersListActivity.this.mAdapter;
                    if (serverListAdapter != null) {
                        serverListAdapter.notifyDataSetChanged();
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }

                public RefreshAction() {
                    super(0);
                }
            }

            RefreshAction refreshAction = new RefreshAction();
            Intrinsics.checkNotNullParameter(list, "mData");
            Intrinsics.checkNotNullParameter(refreshAction, "action");
            // Clears previous results and sets the running flag before either job starts, so both
            // jobs begin from a fresh state.
            serversListPresenter.pendingResults.clear();
            serversListPresenter.running.set(true);
            // One entry per IP address of every server
            ArrayList pingList = new ArrayList<>();
            for (ServerItemEntity entity : list) {
                List<String> ipList = entity.getIpList();
                if (ipList != null) {
                    for (String ip : ipList) {
                        // A server with two IPs yields two PingWrap entries, each pointing back to
                        // that server; a server whose IP list is null adds none.
                        pingList.add(new PingWrap(ip, 0, entity, 2));
                    }
                }
            }
            // Mutable holders shared with TraversalDelayCoroutine; the boolean starts false.
            Ref.ObjectRef firstRef = new Ref.ObjectRef();
            Ref.IntRef countRef = new Ref.IntRef();
            Ref.ObjectRef secondRef = new Ref.ObjectRef();
            Ref.BooleanRef flagRef = new Ref.BooleanRef();
            flagRef.element = false;
            GlobalScope scope = GlobalScope.INSTANCE;
            // Both jobs are stored on the presenter so cancelJobs can stop them later.
            serversListPresenter.traversalJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TraversalDelayCoroutine(serversListPresenter, firstRef, countRef, secondRef, flagRef, null));
            serversListPresenter.speedTestJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeedTestTask(serversListPresenter, pingList, refreshAction));
        }
    }

    @Override
    public void onComplete() {
        // The dialog is built once and reused; pressing back inside it finishes the activity.
        if (this.loadingDialog == null) {
            PopupInfo popupConfig = new PopupInfo();
            popupConfig.isDismissOnTouchOutside = Boolean.FALSE;
            popupConfig.xPopupCallback = new SimpleCallback() {
                @Override
                public boolean onBackPressed(BasePopupView basePopupView) {
                    ServersListActivity.this.finish();
                    return true;
                }
            };
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.popupInfo = popupConfig;
            this.loadingDialog = dialog;
        }
        BasePopupView basePopupView = this.loadingDialog;
        if (basePopupView != null) {
            basePopupView.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_servers_list;
    }

    // Caches views looked up by id.
    public View _$_findCachedViewById(int id) {
        // The map is created on the first lookup. A null from findViewById is stored but reads
        // back as null, so a missing view is looked up again each time.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
