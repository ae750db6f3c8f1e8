/*
 * Drives the app's main screen: it shows the chosen server and protocol, starts and stops the VPN,
 * checks for updates and renders the bottom native ad. Clicks arrive in onClick, which mostly
 * routes to connectVpn, setProtocol or other screens; connectVpn hands the connect or disconnect
 * work to the ConnectPresenter made in createPresenter. State changes come back through onResult,
 * which updates the buttons and sets isConnectEnabled. The global VpnServerHelper.status, written
 * in this file only by onResult, gates connectVpn, setProtocol and openTools. pendingAction lets
 * one step run after a disconnect finishes, because onResult invokes and clears it when the
 * stopped state arrives.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.android.material.navigation.NavigationView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

import app.core.VpnServerHelper;
import app.ads.AdUtilsKt;
import ad.config.AdViewConfig;
import ad.model.Ad2;
import ad.model.NativeAd2;
import app.analytics.AnalyticsTracker;
import app.domain.ApiService;
import app.vpn.free.core.lock.service.LockServiceManager;
import module.app.base.lib.lock.manager.LockManager;
import vpn.config.AppConfig;
import app.callback.UpdateCallback;
import app.presenter.ConnectPresenter;
import app.presenter.DisconnectAction;
import app.presenter.ServerConnCallback;
import app.presenter.UpdateCheckCallback;
import app.quality.UsageReporter;
import app.shared.vpn.core.ui.dialog.ChangeProtocolDialog;
import app.ui.ads.ConnectProgressTask;
import app.ui.ads.MainAdLoader;
import app.shared.vpn.core.ui.main.ProgressTask;
import app.ui.ads.ConnectWaitEndAction;
import app.ui.ads.LaunchAction;
import app.ui.ads.LaunchScope;
import app.shared.vpn.core.ui.main.ResetProgressTask;
import app.event.CountryFlags;
import app.misc.AppPrefs;
import app.misc.RemoteAbTestConfig;
import app.misc.ServerItemTypeToken;
import app.misc.StoreLauncher;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import helper.common.Utils;
import lib.mvp.base.core.AppContext;
import lib.mvp.base.android.activity.BaseMvpActivity;
import lib.mvp.base.presenter.BasePresenter;
import network.ServiceFactory;
import lib.vpn.sdk.PropertyStore;
import vpn.aidl.VpnState;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ad.base.AdFrameLayout;
import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.http.entity.ConnectResultEntity;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import ralvidor.connect.freevpn.key.http.entity.VersionInfoEntity;
import ralvidor.connect.freevpn.key.lock.service.LoadAppListService;
import ralvidor.connect.freevpn.key.lock.service.LockService;
import ralvidor.connect.freevpn.key.ui.dialog.ChinaLimitDialog;
import ralvidor.connect.freevpn.key.ui.dialog.LoadingDialog;
import ralvidor.connect.freevpn.key.ui.dialog.TipsDialog;
import ralvidor.connect.freevpn.key.ui.dialog.UpdateDialog;
import ralvidor.connect.freevpn.key.ui.view.ConnectStateView;

import q.rorbin.badgeview.QBadgeView;

/**
 * Implements UpdateCallback so the presenter can push VPN states, messages, update info, ad status
 * and connect results back into the screen, and serves as the single click listener for every
 * control registered in onCreate.
 */
public final class MainActivity extends BaseMvpActivity implements UpdateCallback, View.OnClickListener {
    public static boolean isDebugMode;
    /**
     * Set by connectVpn on each connect attempt: true when the selected server is the smart
     * choice, false for a city server.
     */
    public static boolean isSmartMode = true;
    /**
     * Static, so it outlives any one instance; onStatus sets it true only while a native ad is
     * bound and showing, and onCreate resets it to false.
     */
    public static boolean isAdVisible;
    public static boolean isAdFirstShown;
    /**
     * Cleared by onResult while connecting or stopping and set again for other states; connectVpn
     * and the server picker refuse to act while it is false and show a toast instead.
     */
    public boolean isConnectEnabled = true;
    /**
     * Created lazily by refreshStatus on the first manual update check and then reused; onMessage
     * and onVersionInfo dismiss it.
     */
    public LoadingDialog loadingDialog;
    public TipsDialog tipsDialog;
    /**
     * Badge on the update button; onCreate starts it at 0 and onVersionInfo sets it to -1 when a
     * silent check reports way 2.
     */
    public QBadgeView updateAnimator;
    public QBadgeView settingsAnimator;
    /**
     * Placeholder until onCreate replaces it with the stored choice; a pick from the server list
     * replaces it again, and connectVpn and onFailure read it.
     */
    public ServerItemEntity selectedServer = new ServerItemEntity(true, null, 0, null, null, 0, null, 126, null);
    public final int unselectedColor = Color.parseColor("#9B9B9B");
    public final int selectedColor = Color.parseColor("#FFFFFF");
    /**
     * Set on every connectVpn call and never cleared here; the app lock tab logs an extra event
     * while it is still false.
     */
    public boolean connectRequested;
    /**
     * Main-thread handler shared by the guide progress posts; setConnectProgress and onDestroy
     * remove all of its pending work at once.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Invoked once by onResult when the stopped state arrives, then cleared; the confirm action in
     * setProtocol stores a LaunchAction here so a protocol switch follows a disconnect.
     */
    public Function0<?> pendingAction;
    public int adRetryCount;
    /**
     * Maps view ids to views for findCachedView; created on first use.
     */
    public HashMap viewCache;

    /**
     * Kotlin default-argument bridge: bit 2 set in mask means force was omitted and becomes false.
     * For example mask 2 calls setProtocol(protocol, false), while mask 0 keeps the force value
     * passed in.
     */
    public static void setProtocol$default(MainActivity activity, String protocol, boolean force, int mask) {
        activity.setProtocol(protocol, (mask & 2) != 0 ? false : force);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Opens the tools screen unless a connect or disconnect is in progress; the click is logged
     * either way.
     */
    public final void openTools() {
        AnalyticsTracker.Companion.getInstance().logEvent("tool_click");
        if (VpnServerHelper.status != VpnState.Connecting && VpnServerHelper.status != VpnState.Stopping) {
            startActivity(new Intent(this, ToolsActivity.class));
        }
    }

    /**
     * Acts only while the guide overlay is showing and progress lies within 0 to 100. It drops
     * every pending post on mainHandler, including queued ConnectProgressTask steps, sets the bar,
     * then hides the guide 200 ms later. onResult calls it with 100 on connect and 0 on stop, so
     * either outcome closes the guide.
     */
    public final void setConnectProgress(int progress) {
        if (isGuideVisible()) {
            if (progress >= 0 && 100 >= progress) {
                this.mainHandler.removeCallbacksAndMessages(null);
                ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progress_connect);
                Intrinsics.checkNotNullExpressionValue(progressBar, "progress_connect");
                progressBar.setProgress(progress);
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ScrollView scrollView = (ScrollView) MainActivity.this.findCachedView(R.id.layout_guide);
                        Intrinsics.checkNotNullExpressionValue(scrollView, "layout_guide");
                        scrollView.setVisibility(View.GONE);
                    }
                }, 200);
            }
        }
    }

    public final boolean isGuideVisible() {
        ScrollView scrollView = (ScrollView) findCachedView(R.id.layout_guide);
        Intrinsics.checkNotNullExpressionValue(scrollView, "layout_guide");
        return scrollView.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets up the screen in order: device properties, the first-run guide, the stored server, the
     * version text, click listeners, badges, a silent update check, the stored protocol and the
     * app lock entry point.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PropertyStore propertyStore = PropertyStore.getInstance();
        String versionName = App.getInstance().getVersionName();
        String packageName = getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
        String deviceID = AppPrefs.getInstance().getUserId();
        String osVersion = Build.VERSION.RELEASE;
        // These four values go into the shared PropertyStore; the device id is the app's stored
        // user id.
        propertyStore.store.putString("ver_name", versionName);
        propertyStore.store.putString("pkg_name", packageName);
        propertyStore.store.putString("os_version", osVersion);
        propertyStore.store.putString("device_id", deviceID);
        // The guide shows only when enabled and when this is the first main screen ever opened.
        // is_first_main is cleared before the check result is used, so the guide appears at most
        // once even if the screen is recreated.
        if (AppPrefs.getInstance().mmkv.getBoolean("is_guide_enabled", true)) {
            AppPrefs prefs = AppPrefs.getInstance();
            boolean isFirstMain = prefs.mmkv.getBoolean("is_first_main", true);
            prefs.mmkv.putBoolean("is_first_main", false);
            if (isFirstMain) {
                ScrollView scrollView = (ScrollView) findCachedView(R.id.layout_guide);
                Intrinsics.checkNotNullExpressionValue(scrollView, "layout_guide");
                // key_guide_exp is logged only in the single run that shows the guide.
                scrollView.setVisibility(View.VISIBLE);
                AnalyticsTracker.Companion.getInstance().logEvent("key_guide_exp");
            }
        }
        // Restores the saved server; selectedServer has to be set before any connect click reads
        // it.
        ServerItemEntity chosenServer = AppPrefs.getInstance().getChosenServer();
        this.selectedServer = chosenServer;
        showServer(chosenServer);
        TextView versionView = (TextView) findCachedView(R.id.tv_version);
        Intrinsics.checkNotNullExpressionValue(versionView, "tv_version");
        StringBuilder sb = new StringBuilder();
        sb.append(getText(R.string.version));
        sb.append(' ');
        sb.append(App.getInstance().getVersionName());
        // The label reads as the localized version word, a space, then the app's version name.
        versionView.setText(sb.toString());
        ((TextView) findCachedView(R.id.btn_connect)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_rate_us)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.img_settings)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_update)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_terms_of_service)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_privacy_policy)).setOnClickListener(this);
        ((ConnectStateView) findCachedView(R.id.img_connect_status)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.layout_tab_applock)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_guide_connect)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_pass)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_feedback)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.img_speedtest)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mode_auto)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mode_ss)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mode_tcp)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mode_udp)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.img_tools)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.view_server)).setOnClickListener(this);
        // Every control registered above routes its clicks to onClick. Both badges are bound to
        // their views and start at number 0; onVersionInfo may switch them to -1 later.
        this.updateAnimator = new QBadgeView(this);
        this.updateAnimator.bindTarget((TextView) findCachedView(R.id.tv_update));
        QBadgeView updateBadge = this.updateAnimator;
        if (updateBadge != null) {
            updateBadge.setBadgeNumber(0);
        }
        updateBadge = this.updateAnimator;
        if (updateBadge != null) {
            updateBadge.setGravityOffset(10.0f, 5.0f, true);
        }
        this.settingsAnimator = new QBadgeView(this);
        this.settingsAnimator.bindTarget((ImageView) findCachedView(R.id.img_settings));
        QBadgeView settingsBadge = this.settingsAnimator;
        if (settingsBadge != null) {
            settingsBadge.setBadgeNumber(0);
        }
        settingsBadge = this.settingsAnimator;
        if (settingsBadge != null) {
            settingsBadge.setGravityOffset(5.0f, 5.0f, true);
        }
        // Silent check, so no loading dialog appears and the drawer is left as it is.
        refreshStatus(true);
        // An empty stored protocol falls back to auto. force is true, so the highlight, the stored
        // value and the VPN profile are applied whatever the current status or stored value.
        String chosenProtocol = AppPrefs.getInstance().getChosenProtocol();
        if (TextUtils.isEmpty(chosenProtocol)) {
            chosenProtocol = "auto";
        }
        setProtocol(chosenProtocol, true);
        // Remote value: cached fetch first, then the default, else 0
        ConfigGetParameterHandler handler = RemoteAbTestConfig.getInstance().remoteConfig.getHandler;
        // Reads the activated value first; on a hit the listeners for this key are notified before
        // the value is used.
        Long cachedValue = ConfigGetParameterHandler.getLongFromCache(handler.activatedConfigsCache, "applock_control");
        long applockControl;
        if (cachedValue != null) {
            handler.callListeners("applock_control", ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
            applockControl = cachedValue;
        } else {
            Long defaultValue = ConfigGetParameterHandler.getLongFromCache(handler.defaultConfigsCache, "applock_control");
            if (defaultValue != null) {
                applockControl = defaultValue;
            } else {
                String.format("No value of type '%s' exists for parameter key '%s'.", "Long", "applock_control");
                applockControl = 0L;
            }
        }
        // App lock runs only when the remote value is nonzero and the stored country is not cn,
        // compared ignoring case. Then the app list service starts, the lock service starts only
        // if app lock was turned on earlier, and the tools icon is shown. In both branches the
        // tabs stay hidden; the tools icon is hidden in the other branch.
        if (applockControl != 0L && !StringsKt.equals(AppPrefs.getInstance().getCountryCode(), "cn", true)) {
            LockServiceManager launcher = LockServiceManager.getInstance();
            launcher.context = this;
            launcher.startService(LoadAppListService.class);
            if (LockManager.getInstance().preferences.getBoolean("app_lock_state", false)) {
                LockServiceManager lockLauncher = LockServiceManager.getInstance();
                lockLauncher.context = this;
                lockLauncher.startService(LockService.class);
            }
            ImageView toolsView = (ImageView) findCachedView(R.id.img_tools);
            Intrinsics.checkNotNullExpressionValue(toolsView, "img_tools");
            toolsView.setVisibility(View.VISIBLE);
            View tabsView = findCachedView(R.id.layout_tabs);
            Intrinsics.checkNotNullExpressionValue(tabsView, "layout_tabs");
            tabsView.setVisibility(View.GONE);
            AnalyticsTracker.Companion.getInstance().logEvent("applock_b_show");
        } else {
            View tabsView = findCachedView(R.id.layout_tabs);
            Intrinsics.checkNotNullExpressionValue(tabsView, "layout_tabs");
            tabsView.setVisibility(View.GONE);
            ImageView toolsView = (ImageView) findCachedView(R.id.img_tools);
            Intrinsics.checkNotNullExpressionValue(toolsView, "img_tools");
            toolsView.setVisibility(View.GONE);
        }
        // Resets the static ad flag, which would otherwise keep its value from an earlier
        // instance.
        isAdVisible = false;
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter gets this activity as its view and calls back into it through
        // UpdateCallback.
        return new ConnectPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Drops the delayed guide-hiding post so it cannot touch views after the activity is gone.
        this.mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Requests version info. When silent is false it first shows a loading dialog that neither
     * back nor an outside touch can close, built once and reused, and closes the settings drawer.
     * Nothing is requested if the presenter or its config is null. The response goes to
     * UpdateCheckCallback with the same silent flag; onVersionInfo and onMessage both dismiss the
     * dialog.
     */
    public final void refreshStatus(boolean silent) {
        if (!silent) {
            if (this.loadingDialog == null) {
                PopupInfo popupInfo = new PopupInfo();
                popupInfo.isDismissOnBackPressed = popupInfo.isDismissOnTouchOutside = Boolean.FALSE;
                LoadingDialog dialog = new LoadingDialog(this);
                dialog.popupInfo = popupInfo;
                this.loadingDialog = dialog;
            }
            BasePopupView popupView = this.loadingDialog;
            if (popupView != null) {
                popupView.show();
            }
            ((DrawerLayout) findCachedView(R.id.drawer_settings)).closeDrawers();
        }
        ConnectPresenter connectPresenter = (ConnectPresenter) this.presenter;
        if (connectPresenter != null) {
            AppConfig appConfig = (AppConfig) connectPresenter.appConfig;
            if (appConfig != null) {
                ApiService apiService = ServiceFactory.create(ApiService.class);
                String packageName = appConfig.packageName;
                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                String channel = appConfig.channel;
                apiService.getVersion(packageName, channel, AppPrefs.getInstance().getCountryCode()).compose(Utils.ioToMain())
                        .subscribe(new UpdateCheckCallback(connectPresenter, silent));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the VPN permission prompt and 102 is the server list. Any result
        // other than RESULT_OK is ignored.
        if (requestCode != 101) {
            // A picked server is shown, saved as JSON under chosen_server, made current and
            // connected at once. If the VPN is already connected, connectVpn takes its disconnect
            // branch instead.
            if (requestCode == 102 && resultCode == RESULT_OK) {
                Serializable serializableExtra;
                if (data != null) {
                    serializableExtra = data.getSerializableExtra("choose_server");
                } else {
                    serializableExtra = null;
                }
                if (serializableExtra instanceof ServerItemEntity) {
                    ServerItemEntity serverItemEntity = (ServerItemEntity) serializableExtra;
                    showServer(serverItemEntity);
                    AppPrefs.getInstance().mmkv.putString("chosen_server", new Gson().toJson(serverItemEntity));
                    this.selectedServer = serverItemEntity;
                    connectVpn();
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Permission was granted, so the attempt that the prompt interrupted is repeated.
            connectVpn();
        }
    }

    /**
     * Toggles the VPN: disconnects when the global status is connected, otherwise starts a
     * connect. The guards run in order: network, VPN permission, then isConnectEnabled, so the
     * permission prompt can appear even while a connect is in progress.
     */
    public final void connectVpn() {
        this.connectRequested = true;
        // With no network the user gets a warning dialog and nothing else happens;
        // connectRequested has already been set.
        if (!Utils.isNetworkConnected()) {
            String title = getString(R.string.warning);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.warning)");
            String content = getString(R.string.check_net_tips);
            Intrinsics.checkNotNullExpressionValue(content, "getString(R.string.check_net_tips)");
            onMessage(title, content);
            return;
        }
        boolean prepared = false;
        // VpnService.prepare returns an intent when the user has not yet granted VPN permission.
        // The prompt's result comes back to onActivityResult as request 101, which calls this
        // method again on success.
        Intent prepareIntent = VpnService.prepare(this);
        if (prepareIntent != null) {
            startActivityForResult(prepareIntent, 101);
        } else {
            prepared = true;
        }
        if (!prepared) {
            return;
        }
        if (!this.isConnectEnabled) {
            String message = getString(R.string.repeat_click_tips);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.repeat_click_tips)");
            Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Animates the guide's progress bar while it is showing; setConnectProgress later cancels
        // these posts.
        if (isGuideVisible()) {
            this.mainHandler.post(new ConnectProgressTask(this));
        }
        // Without a presenter nothing happens beyond the guide animation.
        ConnectPresenter connectPresenter = (ConnectPresenter) this.presenter;
        if (connectPresenter != null) {
            ServerItemEntity server = this.selectedServer;
            if (VpnServerHelper.status == VpnState.Connected) {
                AnalyticsTracker.Companion.getInstance().logEvent("disconnect_times");
                AnalyticsTracker tracker = AnalyticsTracker.Companion.getInstance();
                // Minutes connected, plus one: for 150 seconds since UsageReporter.lastReportTime,
                // 150 / 60 is 2 in integer math, plus 1 gives 3.
                long now = AdUtilsKt.currentTimeSeconds();
                tracker.logEventWithParam("connected_use_time", "time",
                        String.valueOf((now - UsageReporter.lastReportTime) / 60 + 1L));
                // Pushes Stopping to the view first, so the buttons lock before the disconnect
                // work starts.
                UpdateCallback mainView = (UpdateCallback) connectPresenter.view;
                if (mainView != null) {
                    mainView.onResult(VpnState.Stopping);
                }
                // Stored on the presenter, not on this activity's pendingAction.
                connectPresenter.pendingAction = new DisconnectAction(connectPresenter);
                MainAdLoader progressController = connectPresenter.adController;
                // Unless the ad loader is stopped, its running jobs are cancelled and a reset task
                // is launched on the main dispatcher.
                if (!progressController.stopped) {
                    progressController.cancelJobs();
                    progressController.timeoutJob = BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT,
                            new ResetProgressTask(progressController, null));
                }
                // Reports code 4 when UsageReporter.reportEnabled is set, else 0.
                UsageReporter.instance.report(UsageReporter.reportEnabled ? 4 : 0);
            } else {
                // Connect start time in seconds, kept on the presenter.
                connectPresenter.connectStartTime = AdUtilsKt.currentTimeSeconds();
                AnalyticsTracker.Companion.getInstance().logEvent("connect_times");
                AppPrefs prefs = AppPrefs.getInstance();
                // The protocol at connect time is saved under protocol_using, apart from
                // protocol_chosen, so later protocol taps do not change it.
                String protocol = prefs.getChosenProtocol();
                prefs.mmkv.putString("protocol_using", protocol);
                UpdateCallback mainView = (UpdateCallback) connectPresenter.view;
                if (mainView != null) {
                    mainView.onResult(VpnState.Connecting);
                }
                // Reset to false for this attempt before the server request is sent.
                connectPresenter.connectHandled.set(false);
                MainAdLoader progressController = connectPresenter.adController;
                // Unless the loader is stopped, earlier jobs are cancelled and a progress task is
                // launched with ConnectWaitEndAction as its end step.
                if (!progressController.stopped) {
                    progressController.cancelJobs();
                    ConnectWaitEndAction updater = new ConnectWaitEndAction(progressController);
                    progressController.loadJob = BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT,
                            new ProgressTask(progressController, updater, null));
                }
                // Smart servers request a connection without a server id; city servers send
                // getCityServerId. Both pass P when VpnServerHelper.useLocalProfile is set and O
                // otherwise, and both deliver to ServerConnCallback.
                if (server.isSmart()) {
                    isSmartMode = true;
                    AppConfig appConfig = (AppConfig) connectPresenter.appConfig;
                    if (appConfig != null) {
                        ApiService apiService = ServiceFactory.create(ApiService.class);
                        String packageName = appConfig.packageName;
                        Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                        apiService.getConnection(packageName, appConfig.channel, AppPrefs.getInstance().getCountryCode(),
                                !VpnServerHelper.useLocalProfile ? "O" : "P").compose(Utils.ioToMain())
                                .subscribe(new ServerConnCallback(connectPresenter));
                    }
                } else {
                    isSmartMode = false;
                    int cityServerId = server.getCityServerId();
                    AppConfig appConfig = (AppConfig) connectPresenter.appConfig;
                    if (appConfig != null) {
                        ApiService apiService = ServiceFactory.create(ApiService.class);
                        String packageName = appConfig.packageName;
                        Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                        apiService.getChoice(packageName, appConfig.channel, AppPrefs.getInstance().getCountryCode(),
                                cityServerId, VpnServerHelper.useLocalProfile ? "P" : "O").compose(Utils.ioToMain())
                                .subscribe(new ServerConnCallback(connectPresenter));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // viewId is null only when view is null, and then no branch matches.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if ((viewId != null && viewId.intValue() == R.id.btn_connect) || ((viewId != null && viewId.intValue() == R.id.img_connect_status) || (viewId != null && viewId.intValue() == R.id.tv_guide_connect))) {
            // The guide's connect button logs an extra event, then joins the shared connect path.
            if (view.getId() == R.id.tv_guide_connect) {
                AnalyticsTracker.Companion.getInstance().logEvent("key_guide_connect");
            }
            connectVpn();
        } else if (viewId != null && viewId.intValue() == R.id.tv_pass) {
            // Skip hides the guide; it will not come back, since onCreate already cleared
            // is_first_main.
            ScrollView scrollView = (ScrollView) findCachedView(R.id.layout_guide);
            Intrinsics.checkNotNullExpressionValue(scrollView, "layout_guide");
            scrollView.setVisibility(View.GONE);
            AnalyticsTracker.Companion.getInstance().logEvent("key_guide_close");
        } else if (viewId != null && viewId.intValue() == R.id.img_settings) {
            ((DrawerLayout) findCachedView(R.id.drawer_settings)).openDrawer((NavigationView) findCachedView(R.id.view_settings));
        } else if ((viewId != null && viewId.intValue() == R.id.tv_feedback) || (viewId != null && viewId.intValue() == R.id.tv_rate_us)) {
            // Both items close the drawer first. Feedback opens a mail composer with an empty
            // subject, started only when some app can handle the SENDTO intent; rate-us opens the
            // store page for this package.
            if (viewId.intValue() == R.id.tv_feedback) {
                ((DrawerLayout) findCachedView(R.id.drawer_settings)).closeDrawers();
                Intrinsics.checkNotNullParameter(this, "context");
                Intrinsics.checkNotNullParameter("support@mail.example", "destAddress");
                Intrinsics.checkNotNullParameter("", "subject");
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:support@mail.example"));
                intent.putExtra("android.intent.extra.EMAIL", "support@mail.example");
                intent.putExtra("android.intent.extra.SUBJECT", "");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else {
                ((DrawerLayout) findCachedView(R.id.drawer_settings)).closeDrawers();
                String packageName = getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                StoreLauncher.launch(packageName);
            }
        } else if (viewId != null && viewId.intValue() == R.id.tv_update) {
            // A manual update check, so a loading dialog is shown and the result gets visible
            // feedback.
            refreshStatus(false);
        } else if (viewId != null && viewId.intValue() == R.id.tv_terms_of_service) {
            Intrinsics.checkNotNullParameter(this, "context");
            Intrinsics.checkNotNullParameter("terms_of_service", "webContent");
            // Both legal links open WebActivity with a web_content value naming the page to show.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("web_content", "terms_of_service");
            startActivity(intent);
        } else if (viewId != null && viewId.intValue() == R.id.tv_privacy_policy) {
            Intrinsics.checkNotNullParameter(this, "context");
            Intrinsics.checkNotNullParameter("privacy_policy", "webContent");
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("web_content", "privacy_policy");
            startActivity(intent);
        } else if (viewId != null && viewId.intValue() == R.id.img_speedtest) {
            startActivity(new Intent(this, SpeedTestActivity.class));
        } else if (viewId != null && viewId.intValue() == R.id.mode_auto) {
            // Protocol taps pass force false, so setProtocol may offer to disconnect, ignore the
            // tap, or skip an unchanged choice.
            setProtocol("auto", false);
        } else if (viewId != null && viewId.intValue() == R.id.mode_ss) {
            setProtocol("ss", false);
        } else if (viewId != null && viewId.intValue() == R.id.mode_tcp) {
            setProtocol("tcp", false);
        } else if (viewId != null && viewId.intValue() == R.id.mode_udp) {
            setProtocol("udp", false);
        } else if (viewId != null && viewId.intValue() == R.id.layout_tab_applock) {
            AnalyticsTracker.Companion.getInstance().logEvent("click_applock_a");
            // Logs an extra event when no connect has been requested yet in this activity.
            if (!this.connectRequested) {
                AnalyticsTracker.Companion.getInstance().logEvent("click_applock_a_no");
            }
            openTools();
        } else if (viewId != null && viewId.intValue() == R.id.img_tools) {
            openTools();
        } else if (viewId != null && viewId.intValue() == R.id.view_server) {
            // The server list is blocked while connecting or stopping; its pick returns to
            // onActivityResult as request 102.
            if (!this.isConnectEnabled) {
                String message = getString(R.string.can_not_switch_tips);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.can_not_switch_tips)");
                Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(new Intent(this, ServersListActivity.class), 102);
        }
    }

    /**
     * Shows the server's flag and location. City servers load the flag for their country code,
     * using an empty code when it is null, and show the code then the city, so de and Berlin read
     * as de Berlin. Smart servers show a fixed icon and the smart server label.
     */
    public final void showServer(ServerItemEntity serverItemEntity) {
        if (!serverItemEntity.isSmart()) {
            ImageView flagView = (ImageView) findCachedView(R.id.img_server_flag);
            Intrinsics.checkNotNullExpressionValue(flagView, "img_server_flag");
            String countryCode = serverItemEntity.getCountryCode();
            Glide.with(flagView.getContext()).load(CountryFlags.getFlagResource(countryCode == null ? "" : countryCode)).into((ImageView) findCachedView(R.id.img_server_flag));
            TextView locationView = (TextView) findCachedView(R.id.tv_location);
            Intrinsics.checkNotNullExpressionValue(locationView, "tv_location");
            StringBuilder sb = new StringBuilder();
            sb.append(serverItemEntity.getCountryCode());
            sb.append(' ');
            sb.append(serverItemEntity.getCityName());
            locationView.setText(sb.toString());
            return;
        }
        ImageView flagView = (ImageView) findCachedView(R.id.img_server_flag);
        Intrinsics.checkNotNullExpressionValue(flagView, "img_server_flag");
        Glide.with(flagView.getContext()).load(R.mipmap.icon_smart_server).into((ImageView) findCachedView(R.id.img_server_flag));
        TextView locationView = (TextView) findCachedView(R.id.tv_location);
        Intrinsics.checkNotNullExpressionValue(locationView, "tv_location");
        locationView.setText(getString(R.string.smart_server));
    }

    /**
     * Applies a protocol choice: highlights its button, stores it under protocol_chosen and
     * switches the VPN profile. With force false it checks the status first: when connected, a
     * dialog offers to disconnect and switch; during connecting or stopping the tap is ignored;
     * otherwise a protocol equal to the stored one is skipped.
     */
    public final void setProtocol(String protocol, boolean force) {
        if (!force) {
            if (VpnServerHelper.status == VpnState.Connected) {
                ChangeProtocolDialog changeProtocolDialog = new ChangeProtocolDialog(this);
                changeProtocolDialog.show();
                String body = getString(R.string.change_protocol_tips);
                Intrinsics.checkNotNullExpressionValue(body, "getString(R.string.change_protocol_tips)");
                Intrinsics.checkNotNullParameter(body, "body");
                TextView bodyView = changeProtocolDialog.bodyView;
                if (bodyView != null) {
                    bodyView.setText(body);
                }
                // Disconnects first; the protocol switch runs once the VPN has stopped
                final class ConfirmAction extends LaunchScope {
                    public ConfirmAction() {
                        super(MainActivity.this, protocol);
                    }

                    /**
                     * LaunchScope receives this activity and the protocol. invoke wraps it in a
                     * LaunchAction in pendingAction before calling connectVpn, which disconnects
                     * because the status is connected; onResult then runs that action on the
                     * stopped state.
                     */
                    @Override
                    public Object invoke() {
                        MainActivity activity = MainActivity.this;
                        activity.pendingAction = new LaunchAction(this);
                        activity.connectVpn();
                        return Unit.INSTANCE;
                    }
                }
                ConfirmAction confirmAction = new ConfirmAction();
                Intrinsics.checkNotNullParameter(confirmAction, "action");
                // Nothing is highlighted, stored or switched unless the user confirms.
                changeProtocolDialog.onConfirm = confirmAction;
                return;
            } else if (VpnServerHelper.status == VpnState.Connecting || VpnServerHelper.status == VpnState.Stopping) {
                return;
            } else {
                if (Intrinsics.areEqual(protocol, AppPrefs.getInstance().getChosenProtocol())) {
                    return;
                }
            }
        }
        ((TextView) findCachedView(R.id.mode_auto)).setTextColor(this.unselectedColor);
        ((TextView) findCachedView(R.id.mode_ss)).setTextColor(this.unselectedColor);
        ((TextView) findCachedView(R.id.mode_tcp)).setTextColor(this.unselectedColor);
        ((TextView) findCachedView(R.id.mode_udp)).setTextColor(this.unselectedColor);
        // Matches by hash, then equals: 3680, 114657 and 115649 are the String hash codes of ss,
        // tcp and udp, e.g. s is 115, so ss gives 115*31+115 = 3680. Any other value, auto
        // included, lights the auto button, though the string is still stored as given below.
        int hashCode = protocol.hashCode();
        if (hashCode != 3680) {
            if (hashCode != 114657) {
                if (hashCode == 115649 && protocol.equals("udp")) {
                    ((TextView) findCachedView(R.id.mode_udp)).setTextColor(this.selectedColor);
                } else {
                    ((TextView) findCachedView(R.id.mode_auto)).setTextColor(this.selectedColor);
                }
            } else if (protocol.equals("tcp")) {
                ((TextView) findCachedView(R.id.mode_tcp)).setTextColor(this.selectedColor);
            } else {
                ((TextView) findCachedView(R.id.mode_auto)).setTextColor(this.selectedColor);
            }
        } else if (protocol.equals("ss")) {
            ((TextView) findCachedView(R.id.mode_ss)).setTextColor(this.selectedColor);
        } else {
            ((TextView) findCachedView(R.id.mode_auto)).setTextColor(this.selectedColor);
        }
        // Stored before the profile check, so it is saved even when the switch below is skipped.
        AppPrefs.getInstance().mmkv.putString("protocol_chosen", protocol);
        ConnectPresenter connectPresenter = (ConnectPresenter) this.presenter;
        if (connectPresenter != null) {
            int protocolHash = protocol.hashCode();
            // tcp and udp use the open profile with useLocalProfile false; every other value uses
            // the ss profile with it true. Unless forced, startVpn is skipped when the flag
            // already matches, so going from tcp to udp with the flag false only changes the
            // highlight and the stored value.
            if (protocolHash != 114657 ? protocolHash == 115649 && protocol.equals("udp") : protocol.equals("tcp")) {
                if (!force && !VpnServerHelper.useLocalProfile) {
                    return;
                }
                VpnServerHelper.useLocalProfile = false;
                connectPresenter.vpnController.startVpn(connectPresenter.context, "open", connectPresenter);
            } else {
                if (!force && VpnServerHelper.useLocalProfile) {
                    return;
                }
                VpnServerHelper.useLocalProfile = true;
                connectPresenter.vpnController.startVpn(connectPresenter.context, "ss", connectPresenter);
            }
        }
    }

    /**
     * Records the state in the global status, then updates the connect controls by ordinal.
     * Ordinal 1 shows connecting, 2 shows connected with a disconnect label, 3 shows
     * disconnecting, and any ordinal past 4 only re-enables clicks. Ordinals 0 and 4 break out of
     * the switch into the stopped handling below.
     */
    @Override
    public void onResult(VpnState vpnState) {
        Intrinsics.checkNotNullParameter(vpnState, "state");
        VpnServerHelper.status = vpnState;
        switch (vpnState.ordinal()) {
            case 0:
            case 4:
                break;
            case 1:
                this.isConnectEnabled = false;
                ((ConnectStateView) findCachedView(R.id.img_connect_status)).setStatus("connecting");
                CharSequence connectingText = getText(R.string.connecting);
                TextView connectingButton = (TextView) findCachedView(R.id.btn_connect);
                Intrinsics.checkNotNullExpressionValue(connectingButton, "btn_connect");
                connectingButton.setText(connectingText);
                TextView connectingGuide = (TextView) findCachedView(R.id.tv_guide_connect);
                Intrinsics.checkNotNullExpressionValue(connectingGuide, "tv_guide_connect");
                connectingGuide.setText(connectingText);
                return;
            case 2:
                this.isConnectEnabled = true;
                ((ConnectStateView) findCachedView(R.id.img_connect_status)).setStatus("connected");
                CharSequence disconnectText = getText(R.string.disconnect);
                TextView connectedButton = (TextView) findCachedView(R.id.btn_connect);
                Intrinsics.checkNotNullExpressionValue(connectedButton, "btn_connect");
                connectedButton.setText(disconnectText);
                TextView connectedGuide = (TextView) findCachedView(R.id.tv_guide_connect);
                Intrinsics.checkNotNullExpressionValue(connectedGuide, "tv_guide_connect");
                connectedGuide.setText(disconnectText);
                // Wall-clock connect time in milliseconds.
                AppPrefs.getInstance().mmkv.putLong("connected_time", System.currentTimeMillis());
                // Closes the guide if it is still open.
                setConnectProgress(100);
                return;
            case 3:
                this.isConnectEnabled = false;
                ((ConnectStateView) findCachedView(R.id.img_connect_status)).setStatus("connecting");
                TextView stoppingButton = (TextView) findCachedView(R.id.btn_connect);
                Intrinsics.checkNotNullExpressionValue(stoppingButton, "btn_connect");
                // Only the main button text changes here; the guide button keeps its previous
                // label.
                stoppingButton.setText(getText(R.string.disconnecting));
                return;
            default:
                this.isConnectEnabled = true;
                return;
        }
        // Stopped handling: the connect controls unlock, then the pending action runs once and is
        // cleared, so a disconnect started from setProtocol goes on to its switch.
        this.isConnectEnabled = true;
        ((ConnectStateView) findCachedView(R.id.img_connect_status)).setStatus("stopped");
        TextView connectButton = (TextView) findCachedView(R.id.btn_connect);
        Intrinsics.checkNotNullExpressionValue(connectButton, "btn_connect");
        connectButton.setText(getText(R.string.connect));
        Function0<?> action = this.pendingAction;
        if (action != null) {
            action.invoke();
        }
        this.pendingAction = null;
        Intrinsics.checkNotNullParameter("none", "code");
        // The connection details in AnalyticsTracker are reset to none, each under a lock on its
        // current value, before a connection report is sent.
        synchronized (AnalyticsTracker.countryCode) {
            AnalyticsTracker.countryCode = "none";
        }
        Intrinsics.checkNotNullParameter("none", "ip");
        synchronized (AnalyticsTracker.connectedIp) {
            AnalyticsTracker.connectedIp = "none";
        }
        AnalyticsTracker.Companion.getInstance().reportConnection();
        // Hides the guide if it is still open, as the call with 100 does on connect.
        setConnectProgress(0);
    }

    /**
     * Replaces the loading dialog with a tips dialog showing title and content. The tips dialog is
     * built once, cannot be closed by an outside touch, and is reused for every later message.
     */
    @Override
    public void onMessage(String title, String content) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        BasePopupView loadingView = this.loadingDialog;
        if (loadingView != null) {
            loadingView.dismiss();
        }
        if (this.tipsDialog == null) {
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.isDismissOnTouchOutside = Boolean.FALSE;
            TipsDialog dialog = new TipsDialog(this);
            dialog.popupInfo = popupInfo;
            this.tipsDialog = dialog;
        }
        TipsDialog tips = this.tipsDialog;
        if (tips != null) {
            // Kotlin default bridge: mask 4 marks the third argument as omitted, so the null
            // passed here is replaced by its default.
            TipsDialog.updateContent$default(tips, title, content, null, 4);
        }
        BasePopupView tipsView = this.tipsDialog;
        if (tipsView != null) {
            tipsView.show();
        }
    }

    /**
     * Builds a new dialog each time; it is destroyed when dismissed and an outside touch does not
     * close it.
     */
    @Override
    public void showChinaLimitDialog() {
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.isDismissOnTouchOutside = Boolean.FALSE;
        popupInfo.isDestroyOnDismiss = true;
        BasePopupView chinaLimitDialog = new ChinaLimitDialog(this);
        chinaLimitDialog.popupInfo = popupInfo;
        chinaLimitDialog.show();
    }

    @Override
    public void onVersionInfo(VersionInfoEntity versionInfoEntity, boolean silent) {
        BasePopupView loadingView = this.loadingDialog;
        if (loadingView != null) {
            loadingView.dismiss();
        }
        Integer way;
        if (versionInfoEntity != null) {
            way = versionInfoEntity.getWay();
        } else {
            way = null;
        }
        // A way of 1 gives a toast only on a manual check. A way of 2 calls setBadgeNumber(-1) on
        // both badges when silent, or shows the dialog otherwise. A way of 3 resets the state to
        // Idle and shows a dialog that cannot be cancelled. A null entity or any other value only
        // dismisses the loading dialog.
        if (way == null || way.intValue() != 1) {
            if (way == null || way.intValue() != 2) {
                if (way != null && way.intValue() == 3) {
                    onResult(VpnState.Idle);
                    UpdateDialog updateDialog = new UpdateDialog(versionInfoEntity);
                    updateDialog.show(getSupportFragmentManager(), "upDate");
                    updateDialog.setCancelable(false);
                }
            } else if (silent) {
                QBadgeView updateBadge = this.updateAnimator;
                if (updateBadge != null) {
                    updateBadge.setBadgeNumber(-1);
                }
                QBadgeView settingsBadge = this.settingsAnimator;
                if (settingsBadge != null) {
                    settingsBadge.setBadgeNumber(-1);
                }
            } else {
                new UpdateDialog(versionInfoEntity).show(getSupportFragmentManager(), "upDate");
            }
        } else if (!silent) {
            String message = getString(R.string.latest_version_tips);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.latest_version_tips)");
            Intrinsics.checkNotNullParameter(message, "message");
            Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the bottom native ad or falls back to the animation. A null ad with closePos, a null
     * or non-native ad, or a container that is not an AdFrameLayout all show the animation and
     * make the slot INVISIBLE, which keeps its space. Only a native ad in an AdFrameLayout hides
     * the animation, shows the slot and sets isAdVisible.
     */
    @Override
    public void onStatus(Ad2 ad, boolean closePos) {
        if (ad == null && closePos) {
            LottieAnimationView lottieView = (LottieAnimationView) findCachedView(R.id.lottie_view);
            Intrinsics.checkNotNullExpressionValue(lottieView, "lottie_view");
            lottieView.setVisibility(View.VISIBLE);
            View adView = findCachedView(R.id.home_bottom_native_ad);
            Intrinsics.checkNotNullExpressionValue(adView, "home_bottom_native_ad");
            adView.setVisibility(View.INVISIBLE);
            isAdVisible = false;
        } else if (ad == null || !(ad instanceof NativeAd2)) {
            LottieAnimationView lottieView = (LottieAnimationView) findCachedView(R.id.lottie_view);
            Intrinsics.checkNotNullExpressionValue(lottieView, "lottie_view");
            lottieView.setVisibility(View.VISIBLE);
            View adView = findCachedView(R.id.home_bottom_native_ad);
            Intrinsics.checkNotNullExpressionValue(adView, "home_bottom_native_ad");
            adView.setVisibility(View.INVISIBLE);
            isAdVisible = false;
        } else {
            View adContainer = findCachedView(R.id.home_bottom_native_ad);
            AdFrameLayout adFrameLayout = adContainer instanceof AdFrameLayout ? (AdFrameLayout) adContainer : null;
            if (adFrameLayout == null) {
                LottieAnimationView lottieView = (LottieAnimationView) findCachedView(R.id.lottie_view);
                Intrinsics.checkNotNullExpressionValue(lottieView, "lottie_view");
                lottieView.setVisibility(View.VISIBLE);
                View adView = findCachedView(R.id.home_bottom_native_ad);
                Intrinsics.checkNotNullExpressionValue(adView, "home_bottom_native_ad");
                adView.setVisibility(View.INVISIBLE);
                isAdVisible = false;
            } else {
                LottieAnimationView lottieView = (LottieAnimationView) findCachedView(R.id.lottie_view);
                Intrinsics.checkNotNullExpressionValue(lottieView, "lottie_view");
                lottieView.setVisibility(View.GONE);
                View adView = findCachedView(R.id.home_bottom_native_ad);
                Intrinsics.checkNotNullExpressionValue(adView, "home_bottom_native_ad");
                adView.setVisibility(View.VISIBLE);
                isAdVisible = true;
                adFrameLayout.setBackgroundResource(R.drawable.bg_ad_blue);
                NativeAd2 nativeAd = (NativeAd2) ad;
                adFrameLayout.setAd(nativeAd);
                View iconView = adFrameLayout.bindIconView(R.id.ad_icon);
                View titleView = adFrameLayout.bindTitleView(R.id.ad_title);
                View descView = adFrameLayout.bindDescView(R.id.ad_desc);
                View mediaView = adFrameLayout.bindMediaView(R.id.ad_img, R.id.ad_media);
                View actionView = adFrameLayout.bindActionView(R.id.ad_action);
                adFrameLayout.showAdLayer(R.id.ad_choice);
                // Without a view config bindAdView is called; with one, setClickableViews gets
                // only the flagged parts, so actionClickable alone makes just the action view
                // respond.
                AdViewConfig viewConfig = nativeAd.getViewConfig();
                if (viewConfig == null) {
                    adFrameLayout.bindAdView();
                } else {
                    ArrayList clickableViews = new ArrayList();
                    if (viewConfig.actionClickable) {
                        clickableViews.add(actionView);
                    }
                    if (viewConfig.iconClickable) {
                        clickableViews.add(iconView);
                    }
                    if (viewConfig.titleClickable) {
                        clickableViews.add(titleView);
                    }
                    if (viewConfig.descClickable) {
                        clickableViews.add(descView);
                    }
                    if (viewConfig.mediaClickable) {
                        clickableViews.add(mediaView);
                    }
                    adFrameLayout.setClickableViews(clickableViews);
                }
            }
        }
    }

    /**
     * Opens the result screen for a connect outcome, but only while some activity of the app is in
     * the foreground. connect_success reports the selected server; every other status reports the
     * server stored under connected_server, falling back to selectedServer when that entry is
     * empty or parses to null. A null country code becomes an empty string.
     */
    @Override
    public void onFailure(String status) {
        Intrinsics.checkNotNullParameter(status, "status");
        if (!App.getInstance().hasForegroundActivity()) {
            return;
        }
        ConnectResultEntity result;
        if (Intrinsics.areEqual(status, "connect_success")) {
            String countryCode = this.selectedServer.getCountryCode();
            result = new ConnectResultEntity(status, this.selectedServer.isSmart(), this.selectedServer.getCityName(),
                    countryCode != null ? countryCode : "");
        } else {
            String serverJson = AppPrefs.getInstance().mmkv.getString("connected_server", "");
            ServerItemEntity connectedServer;
            if (TextUtils.isEmpty(serverJson)) {
                connectedServer = null;
            } else {
                Type serverType = new ServerItemTypeToken().getType();
                // ServerItemTypeToken supplies the generic type for the JSON parse.
                connectedServer = new Gson().fromJson(serverJson, serverType);
            }
            if (connectedServer == null) {
                connectedServer = this.selectedServer;
            }
            String countryCode = connectedServer.getCountryCode();
            result = new ConnectResultEntity(status, connectedServer.isSmart(), connectedServer.getCityName(),
                    countryCode != null ? countryCode : "");
        }
        Intrinsics.checkNotNullParameter(this, "context");
        Intrinsics.checkNotNullParameter(result, "result");
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
    }

    /**
     * Looks up a view once and caches it by id. A null from findViewById is cached too, but reads
     * as a miss, so the lookup is repeated on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
