/*
 * Runs the launch screen. On a fresh start, onCreate updates the day and version records in
 * storage and sends three server requests. On every create it then preloads ads, animates a
 * progress bar and requests the loading ad. When the progress animation ends it calls
 * navigateNext, unless isAdTimeout is set, and hasNavigated limits navigation to once. The static
 * wasStopped flag outlives the instance, so reportAdResult logs the first launch as cold and later
 * ones as hot. startProgress owns the single animator, and hideProgress cancels it so its pending
 * action is dropped.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdCacheManager;
import app.ads.AdUtilsKt;
import ad.data.AdPosition;
import ad.data.AdStatsStore;
import app.analytics.AnalyticsTracker;
import vpn.config.AppConfigExtra;
import app.domain.ApiService;
import app.misc.AppPrefs;
import app.misc.LazyHolder;
import app.presenter.AdminAdConfigCallback;
import app.presenter.AppConfigCallback;
import app.presenter.IpInfoCallback;
import app.presenter.SendLogCoroutine;
import app.presenter.WelcomePresenter;
import app.ui.ads.WelcomeAdListener;
import lib.mvp.base.android.activity.BaseMvpActivity;
import lib.mvp.base.presenter.BasePresenter;
import network.ServiceFactory;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import helper.common.Utils;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;

public final class WelcomeActivity extends BaseMvpActivity {
    /**
     * Static, and cleared in onCreate before each loading-ad request.
     */
    public static boolean isAdShown;
    /**
     * Static, so once any instance has stopped it stays true for later instances in the same
     * process. It selects the hot event name in reportAdResult.
     */
    public static boolean wasStopped;
    /**
     * Guards navigateNext, so MainActivity is started and finish() is called at most once per
     * instance, however many times it is called.
     */
    public boolean hasNavigated;

    /**
     * Set once the screen stops: a late ad is then kept for later, not shown.
     */
    public boolean isLeaving;

    /**
     * Set when the loading ad is taken on; a second one is kept for later.
     */
    public boolean isAdHandled;

    /**
     * Static, and stamped from AdUtilsKt.currentTimeSeconds() just before the loading ad is
     * requested.
     */
    public static long startTime;

    /**
     * Cleared in onCreate. While it is true, the end of the progress animation does not navigate.
     */
    public boolean isAdTimeout;

    public boolean isAdRequested;

    public boolean isAppStarted;

    /**
     * When true, reportAdResult logs "success" instead of failReason. Cleared in onCreate.
     */
    public boolean isLoadSuccess;

    /**
     * The only progress animator. Each startProgress call cancels it and then replaces it.
     */
    public ObjectAnimator animator;

    /**
     * Logged as the event detail unless isLoadSuccess is set.
     */
    public String failReason = "timeout";

    /**
     * getAndSet(true) lets only the first reportAdResult call per instance log an event.
     */
    public AtomicBoolean reported = new AtomicBoolean(false);

    /**
     * The first call sets hasNavigated and starts MainActivity only if App.shouldOpenMain() allows
     * it. It finishes this screen either way, and later calls do nothing.
     */
    public static final void navigateNext(WelcomeActivity activity) {
        if (!activity.hasNavigated) {
            activity.hasNavigated = true;
            if (App.getInstance().shouldOpenMain()) {
                Intrinsics.checkNotNullParameter(activity, "context");
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            activity.finish();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new WelcomePresenter(this);
    }

    /**
     * Logs one ad-chance event per instance, with failReason as the key value, or "success" when
     * isLoadSuccess is set. The event is the hot one if wasStopped was already set, otherwise the
     * cold one. Example: on a first launch where the ad never loads, onStop calls this before
     * setting wasStopped, so "cold_load_ad_show_chance" is logged with "timeout".
     */
    public final void reportAdResult() {
        if (!reported.getAndSet(true)) {
            String failedDetail = failReason;
            Intrinsics.checkNotNullParameter(failedDetail, "failedDetail");
            if (isLoadSuccess) {
                failedDetail = "success";
            }
            if (wasStopped) {
                AnalyticsTracker.Companion.getInstance().logEventWithParam("hot_load_ad_show_chance", "key", failedDetail);
            } else {
                AnalyticsTracker.Companion.getInstance().logEventWithParam("cold_load_ad_show_chance", "key", failedDetail);
            }
        }
    }

    /**
     * Animates the bar's progress up to 1000 over duration milliseconds and runs action at the
     * end. The previous animator is cancelled first, and its AnimationEndListener then skips its
     * own action, so only the newest action can fire. With fromZero false it resumes from the
     * bar's value: at 400 it animates from 400 to 1000. At 1000 or more it calls action at once,
     * synchronously, with no animator.
     */
    public final void startProgress(long duration, boolean fromZero, Function0<Unit> action) {
        int progress;
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        ProgressBar progressBar = (ProgressBar) getViewById(R.id.welcome_progress);
        Intrinsics.checkNotNullExpressionValue(progressBar, "welcome_progress");
        progressBar.setVisibility(View.VISIBLE);
        if (fromZero) {
            progress = 0;
        } else {
            progressBar = (ProgressBar) getViewById(R.id.welcome_progress);
            Intrinsics.checkNotNullExpressionValue(progressBar, "welcome_progress");
            progress = progressBar.getProgress();
        }
        if (progress >= 1000) {
            action.invoke();
            return;
        }
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt((ProgressBar) getViewById(R.id.welcome_progress), "progress", progress, 1000);
        this.animator = progressAnimator;
        if (progressAnimator != null) {
            progressAnimator.setDuration(duration);
        }
        objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.addListener(new AnimationEndListener(action));
        }
        objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.start();
        }
    }

    @Override
    public void onBackPressed() {
        // A launch that carries is_app_started=true swallows the back key for the whole life of
        // this screen.
        if (this.isAppStarted) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so the full start-up work below runs unless the caller
        // set it.
        boolean appStarted = getIntent().getBooleanExtra("is_app_started", false);
        this.isAppStarted = appStarted;
        if (!appStarted) {
            AppPrefs prefs = AppPrefs.getInstance();
            Objects.requireNonNull((LazyHolder) LazyHolder.lazy.getValue());
            String date;
            // On N and later the date is yyyy-MM-dd. Older versions join the year, the zero-based
            // month and the day. The string is only stored and compared for equality with the
            // stored one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                Intrinsics.checkNotNullExpressionValue(date, "SimpleDateFormat(\"yyyy-MM-dd\").format(Date())");
            } else {
                Calendar calendar = Calendar.getInstance();
                date = String.valueOf(calendar.get(Calendar.YEAR)) + String.valueOf(calendar.get(Calendar.MONTH)) + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            }
            // The default makes this empty on the first launch ever.
            String lastStartDate = prefs.mmkv.decodeString("app_last_start_date", "");
            Intrinsics.checkNotNullExpressionValue(lastStartDate, "mmkv.decodeString(APP_LAST_START_DATE, \"\")");
            // On the first launch the install date and start date are recorded. The local
            // lastStartDate is still empty, so the new-day block below also runs on that launch.
            if (TextUtils.isEmpty(lastStartDate)) {
                Intrinsics.checkNotNullParameter(date, "date");
                prefs.mmkv.encode("app_first_install_date", date);
                Intrinsics.checkNotNullParameter(date, "date");
                prefs.mmkv.encode("app_last_start_date", date);
            }
            // first start of a new day: reset the per-day state
            if (!Intrinsics.areEqual(date, lastStartDate)) {
                Intrinsics.checkNotNullParameter(date, "date");
                prefs.mmkv.encode("app_last_start_date", date);
                AdStatsStore adStatsStore = AdStatsStore.getInstance();
                // Clears every entry of AdStatsStore's preferences, so the per-day counts start
                // from nothing.
                adStatsStore.preferences.clearAll();
                adStatsStore.preferences.trim();
                prefs.mmkv.encode("is_first_connect_today", true);
                prefs.mmkv.encode("is_first_disconnect_today", true);
                WelcomePresenter welcomePresenter = (WelcomePresenter) this.presenter;
                if (welcomePresenter != null) {
                    // A throwaway WebView is built only to read the system user agent. That value
                    // goes to SendLogCoroutine, launched on GlobalScope, so the coroutine is not
                    // tied to this activity's lifecycle.
                    WebSettings settings = new WebView(welcomePresenter.context).getSettings();
                    Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
                    String userAgentString = settings.getUserAgentString();
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendLogCoroutine(welcomePresenter, userAgentString, null));
                }
            }
            BasePresenter basePresenter = this.presenter;
            if (basePresenter != null) {
                String versionName = AppPrefs.getInstance().mmkv.decodeString("version_name", "");
                Intrinsics.checkNotNullExpressionValue(versionName, "mmkv.decodeString(VERSION_NAME, \"\")");
                App.getInstance().getVersionName();
                // A changed version name is handled here. On an upgrade (the stored name is
                // non-empty) the chosen server and the admin ad config are cleared. On a first
                // install only the name is stored. The current name is saved in both cases, so
                // this runs once per version.
                if (!Intrinsics.areEqual(App.getInstance().getVersionName(), versionName)) {
                    if (!TextUtils.isEmpty(versionName)) {
                        AppPrefs appPrefs = AppPrefs.getInstance();
                        appPrefs.mmkv.encode("chosen_server", "");
                        appPrefs.mmkv.encode("admin_ad_config", "");
                    }
                    AppPrefs.getInstance().mmkv.encode("version_name", App.getInstance().getVersionName());
                }
                // Each of the three requests is sent only when the presenter has an appConfig.
                // Each carries that config's package name and channel plus the stored country
                // code.
                AppConfigExtra appConfig = (AppConfigExtra) basePresenter.appConfig;
                if (appConfig != null) {
                    ApiService apiService = ServiceFactory.create(ApiService.class);
                    String packageName = appConfig.packageName;
                    Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                    apiService.postIpInfo(packageName, appConfig.channel, AppPrefs.getInstance().getCountryCode()).compose(Utils.ioToMain()).subscribe(new IpInfoCallback());
                }
                AppConfigExtra appConfig2 = (AppConfigExtra) basePresenter.appConfig;
                if (appConfig2 != null) {
                    ApiService apiService = ServiceFactory.create(ApiService.class);
                    String packageName = appConfig2.packageName;
                    Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                    apiService.getOptions(packageName, appConfig2.channel, AppPrefs.getInstance().getCountryCode()).compose(Utils.ioToMain()).subscribe(new AppConfigCallback(false));
                }
                AppConfigExtra appConfig3 = (AppConfigExtra) basePresenter.appConfig;
                if (appConfig3 != null) {
                    ApiService apiService = ServiceFactory.create(ApiService.class);
                    String packageName = appConfig3.packageName;
                    Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                    apiService.getWhys(packageName, appConfig3.channel, AppPrefs.getInstance().getCountryCode()).compose(Utils.ioToMain()).subscribe(new AdminAdConfigCallback(false));
                }
            }
        }
        // Runs on every create, app-started or not, preloading with a null position and with
        // HOME_NATIVE.
        AdCacheManager adCacheManager = AdCacheManager.INSTANCE;
        adCacheManager.preLoadAd(null);
        adCacheManager.preLoadAd(AdPosition.HOME_NATIVE);
        final class OnProgressDone extends Lambda implements Function0 {
            public OnProgressDone() {
                super(0);
            }

            @Override
            public Object invoke() {
                WelcomeActivity activity = WelcomeActivity.this;
                if (!activity.isAdTimeout) {
                    WelcomeActivity.navigateNext(activity);
                }
                return Unit.INSTANCE;
            }
        }
        // The bar fills over App.loadingAdWaitTime. If nothing cancels it first, its end navigates
        // unless isAdTimeout was set by then.
        startProgress(App.getInstance().loadingAdWaitTime, true, new OnProgressDone());

        View container = this.adContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        View logo = this.logoView;
        if (logo != null) {
            logo.setVisibility(View.GONE);
        }
        // Resets the load state for this attempt; reportAdResult and the progress end read these
        // flags.
        this.isLoadSuccess = false;
        this.isAdTimeout = false;
        isAdShown = false;
        startTime = AdUtilsKt.currentTimeSeconds();
        this.isAdRequested = false;
        // Requests the loading ad, giving WelcomeAdListener this activity to act on the result.
        AdCacheManager.loadAdWithDefaults$default(
                adCacheManager,
                this,
                AdPosition.LOADING_AD,
                new WelcomeAdListener(this),
                false,
                null,
                true,
                false,
                88
        );
    }

    @Override
    public void onStop() {
        // Reports before setting wasStopped, so the first stop of a cold start is still logged as
        // cold. The reported flag keeps any later stop from logging again.
        super.onStop();
        reportAdResult();
        wasStopped = true;
        isLeaving = true;
    }

    /**
     * Cancelling the animator stops its pending action from running, and the bar is set to GONE.
     */
    public final void hideProgress() {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        ProgressBar progressBar = (ProgressBar) getViewById(R.id.welcome_progress);
        Intrinsics.checkNotNullExpressionValue(progressBar, "welcome_progress");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }
    /**
     * Both are hidden in onCreate when set; a null value is skipped.
     */
    public View logoView;
    public View adContainer;
    public HashMap viewCache;
    /**
     * Memoizes findViewById by id in viewCache, which is created on first use. A null result is
     * stored too but reads as a miss, so a view not present yet is looked up again on the next
     * call.
     */
    public View getViewById(int id) {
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
