/*
 * Drives the main screen's connect flow. It takes VPN service state callbacks and server results
 * and turns each connect outcome into one success or failure result, routed through the ad loader
 * by connect$default, which also logs analytics and usage reports. Follow-up UI work waits in
 * pendingAction until event 10002 runs it. Lifecycle methods track whether the screen is in the
 * background and start ad preloads and home native ad loads. The view, cast to UpdateCallback,
 * receives states, messages and ad status, and each view call is skipped when the view is null.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import com.github.shadowsocks.Core;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.VpnServerHelper;
import app.ads.AdCacheManager;
import app.ads.AdUtilsKt;
import ad.model.Ad2;
import ad.data.AdPosition;
import app.analytics.AnalyticsTracker;
import app.callback.UpdateCallback;
import vpn.config.AppConfig;
import app.event.TaggedValue;
import app.misc.AppPrefs;
import app.quality.UsageReporter;
import app.ui.ads.ConnectAdListener;
import app.ui.ads.MainAdLoader;
import app.ui.ads.MainAdListener;
import app.ui.holder.VpnController;
import vpn.aidl.VpnConnectionCallback;
import vpn.aidl.VpnState;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;
import lib.mvp.base.presenter.BaseAppConfig;
import lib.mvp.base.presenter.BasePresenter;

public final class ConnectPresenter extends BasePresenter implements VpnConnectionCallback {


    /**
     * In this class it disconnects a mode when that service's binder dies. It shares mainHandler.
     */
    public final VpnController vpnController;

    /**
     * Receives every connect result: connect$default sets resultPending and the success and
     * failure flags, then calls handleConnectResult.
     */
    public final MainAdLoader adController;

    /**
     * Set by event 10004 and cleared on each onResume.
     */
    public AtomicBoolean stopRequested;

    /**
     * Last state passed to onStateChanged; a Stopped that arrives while this is Connecting counts
     * as a failed connect.
     */
    public VpnState connectState;

    /**
     * One-shot follow-up UI work. Event 10002 runs it after 80 ms and then clears it, and each new
     * connect result overwrites it.
     */
    public Function0<Unit> pendingAction;

    /**
     * OpenVPN profile parsed from the key.ov asset; it stays unchanged, null at first, when
     * parsing fails.
     */
    public VpnProfile config;

    public final Context mCtx;

    public final Handler mainHandler;

    /**
     * Subtracted from the current time in seconds when Connected arrives, to log
     * connect_cost_time.
     */
    public long connectStartTime;

    /**
     * True from onStop until the next onStart or onResume; ServerConnCallback discards server
     * responses while it is set.
     */
    public boolean inBackground;

    /** Cleared by MainActivity before each connect request; the first result of it sets it. */
    public final AtomicBoolean connectHandled = new AtomicBoolean(false);


    public ConnectPresenter(Context mCtx) {
        super(mCtx);
        this.mCtx = mCtx;
        this.mainHandler = (new Handler(Looper.getMainLooper()));
        // The controller posts on the same main-looper handler the presenter uses for delayed
        // work.
        this.vpnController = new VpnController(this.mainHandler);
        this.adController = (new MainAdLoader(this));
        this.stopRequested = new AtomicBoolean(false);
        this.connectState = (VpnState.Idle);
    }

    // bit 1 of mask resets success, bit 2 resets failed
    public static void connect$default(ConnectPresenter presenter, boolean success, boolean failed, int mask) {
        // Every caller here passes mask 1 with failed true, or mask 2 with success true, so
        // exactly one flag survives. For example, (false, true, 1) yields a failure. A call with
        // both flags false would skip the connectHandled guard and still reach the ad loader.
        if ((mask & 1) != 0) {
            success = false;
        }
        if ((mask & 2) != 0) {
            failed = false;
        }
        // One result per connect request: a later one (e.g. Stopped after a reported failure) is
        // dropped.
        if ((success || failed) && presenter.connectHandled.getAndSet(true)) {
            return;
        }
        // Failure side effects, here and in the usage report with code 1 below, happen only after
        // the guard has let the result through.
        if (failed) {
            AnalyticsTracker.Companion.getInstance().logEvent("connect_false");
        }
        if (success) {
            // Queues the success notice. Failure callers assign their own pendingAction before
            // calling.
            presenter.pendingAction = new ConnectSuccessAction(presenter);
        }
        if (failed) {
            UsageReporter.instance.report(1);
        }
        MainAdLoader adController = presenter.adController;
        // All three fields are set before handleConnectResult reads them.
        adController.resultPending.set(true);
        adController.connectSuccess = success;
        adController.connectFailed = failed;
        adController.handleConnectResult();
        if (failed) {
            // After a failure the connect-position ad is preloaded again.
            AdCacheManager.INSTANCE.preLoadAd(AdPosition.CONNECT_AD);
        }
    }

    @Override
    public BaseAppConfig createAppConfig() {
        return (new AppConfig(context));
    }

    @Override
    public  void onCreate(Bundle bundle) {
        EventBus.getDefault().register(this);
        loadKeyConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.adController.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void eventBusReceive(TaggedValue event) {
        // Integer codes arrive on the main thread. 10002 runs pendingAction; 10003 broadcasts the
        // Shadowsocks close intent; 10004 flags a stop request; 10005 connects only when
        // useLocalProfile is set; 10006 closes a connected VPN or otherwise shows Stopped. Other
        // codes are ignored.
        switch (event.value) {
            case 10002:
                // pendingAction is read when the runnable runs, 80 ms later, not when the event
                // arrives, so a result set in between is the one that runs; it is cleared
                // afterwards even when it was null.
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Function0<Unit> action = ConnectPresenter.this.pendingAction;
                        if (action != null) {
                            action.invoke();
                        }
                        ConnectPresenter.this.pendingAction = null;
                    }
                }, 80);
                return;
            case 10003:
                Core.getApp().sendBroadcast(new Intent("com.github.shadowsocks.CLOSE"));
                return;
            case 10004:
                this.stopRequested.set(true);
                return;
            case 10005:
                if (VpnServerHelper.useLocalProfile){
                    VpnServerHelper.connect();
                }
                return;
            case 10006:
                if (VpnServerHelper.status == VpnState.Connected) {
                    Core.getApp().sendBroadcast(new Intent("com.github.shadowsocks.CLOSE"));
                    return;
                }
                UpdateCallback updateCallback = (UpdateCallback) this.view;
                if (updateCallback != null) {
                    updateCallback.onResult(VpnState.Stopped);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onStop() {
        this.inBackground = true;
    }

    @Override
    public void onResume() {
        this.inBackground = false;
        // Coming back to the foreground clears the stop request and the loader's connect-ad
        // pending flag.
        this.stopRequested.set(false);
        MainAdLoader adLoader = this.adController;
        adLoader.connectAdPending = false;
        // getAndSet consumes the static flag, so the main-back ad load starts at most once per
        // time it is set.
        if (MainAdLoader.pending.getAndSet(false)) {
            AdCacheManager.loadAdWithDefaults$default(AdCacheManager.INSTANCE, App.getContext(), AdPosition.MAIN_BACK, new MainAdListener(adLoader), true, null, false, false, 112);
        }
        AdCacheManager cacheManager = AdCacheManager.INSTANCE;
        cacheManager.preLoadAd(null);
        // Created on each resume and handed to ConnectAdListener for the home native ad load.
        AdLoadedCallback adLoadedCallback = new AdLoadedCallback(this);
        // The home native ad is reloaded unless an ad is visible. The first-shown or debug flag
        // forces one reload and is then cleared.
        if (!MainActivity.isAdVisible || MainActivity.isAdFirstShown || MainActivity.isDebugMode) {
            MainActivity.isAdFirstShown = false;
            MainActivity.isDebugMode = false;
            // Records the load start, in seconds, on the loader before the request starts.
            adLoader.timestamp = AdUtilsKt.currentTimeSeconds();
            AdCacheManager.loadAdWithDefaults$default(cacheManager, App.getContext(), AdPosition.HOME_NATIVE, new ConnectAdListener(adLoader, adLoadedCallback), false, null, true, false, 88);
        }
    }

    @Override
    public void onStart() {
        this.inBackground = false;
    }

    /**
     * Called from onCreate and again by ServerConnCallback when config is still null. Errors from
     * parsing and conversion are swallowed and leave config as it was. An IOException from opening
     * or closing the asset is rethrown unwrapped through sneakyThrow.
     */
    public final void loadKeyConfig() {
        try (InputStream stream = App.getContext().getAssets().open("key.ov");
             Reader reader = new InputStreamReader(stream)) {
            ConfigParser parser = new ConfigParser();
            try {
                parser.parseConfig(reader);
                this.config = parser.convertProfile();
            } catch (Exception unused) {
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onTrafficUpdated(long profileId, vpn.aidl.TrafficStats trafficStats) {
    }

    /**
     * Resets the view to Idle, then shows the connection-failed title and tips. It runs from the
     * pending actions that follow a failed connect.
     */
    public final void showConnectFailed() {
        UpdateCallback updateCallback = (UpdateCallback) this.view;
        if (updateCallback != null) {
            updateCallback.onResult(VpnState.Idle);
        }
        UpdateCallback updateCallback2 = (UpdateCallback) this.view;
        if (updateCallback2 != null) {

            String title = this.context.getString(R.string.connection_failed);
            String message = this.context.getString(R.string.connection_failed_tips);
            updateCallback2.onMessage(title, message);
        }
    }

    @Override
    public void onStateChanged(VpnState vpnState, String host, String addr) {
        // States are compared by ordinal. Connected runs the success path. Stopped counts as a
        // failure only for a server-driven connect, where useLocalProfile is false, that is still
        // Connecting. Other states only update connectState and the view.
        int ordinal = vpnState.ordinal();
        if (ordinal != VpnState.Connected.ordinal()) {
            if (ordinal == VpnState.Stopped.ordinal()) {
                if (!VpnServerHelper.useLocalProfile && connectState == VpnState.Connecting) {
                    // reports the failure once the pending action runs
                    final class ConnectFailedAction extends Lambda implements Function0 {
                        @Override
                        public Object invoke() {
                            ConnectPresenter.this.showConnectFailed();
                            return Unit.INSTANCE;
                        }

                        ConnectFailedAction() {
                            super(0);
                        }
                    }
                    // Queued so that running pendingAction on event 10002 shows the failure
                    // message.
                    pendingAction = new ConnectFailedAction();
                    connect$default(this, false, true, 1);
                }
            }
        } else {
            // On Connected, this stamps the usage report time, schedules the connect ad preload
            // for one second later, and reports success unless a local profile is in use.
            long connectedAt = AdUtilsKt.currentTimeSeconds();
            UsageReporter.lastReportTime = connectedAt;
            mainHandler.postDelayed(AdShowTask.INSTANCE, 1000);
            if (!VpnServerHelper.useLocalProfile) {
                connect$default(this, true, false, 2);
            }
            AppPrefs prefs = AppPrefs.getInstance();
            // Saves the chosen server as JSON under the connected_server key in MMKV.
            prefs.mmkv.encode("connected_server", new Gson().toJson(prefs.getChosenServer()));
            AnalyticsTracker.Companion companion = AnalyticsTracker.Companion;
            String country = UsageReporter.country;
            // Copies the usage reporter's country and server IP into the tracker's shared fields
            // before the connection report reads them.
            synchronized (AnalyticsTracker.connectedCountry) {
                AnalyticsTracker.connectedCountry = country;
            }
            String serverIp = UsageReporter.serverIp;
            synchronized (AnalyticsTracker.connectedIp) {
                AnalyticsTracker.connectedIp = serverIp;
            }
            companion.getInstance().reportConnection();
            companion.getInstance().logEventWithParam("connect_success", "country", UsageReporter.country);
            // Connect time is logged in whole seconds, under key times for a local profile and
            // timeo otherwise; for example, a start of 100 and a current time of 107 log 7.
            companion.getInstance().logEventWithParam("connect_cost_time", VpnServerHelper.useLocalProfile ? "times" : "timeo", String.valueOf(AdUtilsKt.currentTimeSeconds() - connectStartTime));
        }
        // Updated only after the checks above, so the Stopped check compares against the previous
        // state.
        this.connectState = vpnState;
        UpdateCallback updateCallback = (UpdateCallback) this.view;
        if (updateCallback != null) {
            // Each state, Connected and Stopped included, is forwarded to the view last.
            updateCallback.onResult(vpnState);
        }
    }

    @Override
    public void onShadowsocksBinderDied() {
        // A dead Shadowsocks binder disconnects that mode through the controller.
        this.vpnController.stopVpn(this.context, "ss");
    }

    @Override
    public void onServiceConnected(IInterface iInterface) {
        // Reads the state of whichever service bound and maps its integer to VpnState by ordinal.
        // A dead object counts as Idle, and any other interface type returns without changes. Only
        // states other than Idle and Stopped are pushed to the view, but the global status is
        // updated in both bound cases.
        VpnState status;
        if (iInterface instanceof vpn.aidl.IShadowsocksService) {
            try {
                status = VpnState.values()[((vpn.aidl.IShadowsocksService) iInterface).getState()];
            } catch (DeadObjectException unused) {
                status = VpnState.Idle;
            }
        } else if (!(iInterface instanceof vpn.aidl.IOpenVService)) {
            return;
        } else {
            try {
                status = VpnState.values()[((vpn.aidl.IOpenVService) iInterface).getState()];
            } catch (DeadObjectException unused2) {
                status = VpnState.Idle;
            }
        }
        if (!(status == VpnState.Idle || status == VpnState.Stopped)) {
            UpdateCallback updateCallback = (UpdateCallback) this.view;
            if (updateCallback != null) {
                updateCallback.onResult(status);
            }
        }
        VpnServerHelper.status = status;
    }

    @Override
    public void onShadowsocksServiceDisconnected() {
    }

    @Override
    public void onOpenVpnServiceDisconnected() {
    }

    @Override
    public void onOpenVpnBinderDied() {
        // A dead OpenVPN binder disconnects that mode through the controller.
        this.vpnController.stopVpn(this.context, "open");
    }

    @Override
    public void onTimeUpdated(long time) {
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception propagates as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    // Delivers a loaded ad to the view on the main thread
    public static final class AdLoadedCallback extends Lambda implements Function2 {
        public final ConnectPresenter presenter;

        public AdLoadedCallback(ConnectPresenter presenter) {
            super(2);
            this.presenter = presenter;
        }

        @Override
        public Object invoke(Object o1, Object o2) {
            Ad2 ad = (Ad2) o1;
            boolean status = (Boolean) o2;
            Looper mainLooper = Looper.getMainLooper();
            // When already on the main looper it calls the view directly; otherwise
            // PostResultRunnable carries the ad and flag to a new main-looper handler.
            if (Objects.equals(Looper.myLooper(), mainLooper)) {
                UpdateCallback updateCallback = (UpdateCallback) presenter.view;
                if (updateCallback != null) {
                    updateCallback.onStatus(ad, status);
                }
            } else {
                new Handler(mainLooper).post(new PostResultRunnable(this, ad, status));
            }
            return Unit.INSTANCE;
        }
    }
}
