/*
 * Shows a full-screen native ad handed over through a static field. Companion.start stores the ad
 * and launches the activity with the ad space key. getLayoutId reads that key and the ad's view
 * config and picks one of two layouts, and onCreate binds the ad's icon, title, description, media
 * and action views into an AdFrameLayout. The config decides which of those views take clicks and
 * how many seconds the skip button counts down. onDestroy destroys and clears the shared ad, and
 * finish posts an EventBus event when the ad came from the connect space.
 */
package ralvidor.connect.freevpn.key.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import app.ads.SkipButtonResizer;
import app.ads.SkipCountdown;
import ad.config.AdViewConfig;
import ad.model.Ad2;
import ad.model.NativeAd2;
import ad.data.AdPosition;
import app.event.TaggedValue;

import common.framework.mvp.base.activity.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ad.base.AdFrameLayout;

public final class AdActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared handoff between Companion.start and the activity; it is set before the activity
     * starts and is destroyed and nulled in onDestroy, so it holds at most one ad at a time.
     */
    public static NativeAd2 nativeAd;
    /**
     * Filled only in getLayoutId, from the ad or a default; when it is null, onCreate sets up no
     * clickable views, skip button or countdown.
     */
    public AdViewConfig config;
    /**
     * Lazily created id-to-view cache, used by onCreate to look up the ad frame once.
     */
    public HashMap viewCache;
    public boolean closeable;
    public boolean isConnectSpace;

    @Override
    public int getLayoutId() {
        String space = getIntent().getStringExtra("key_space");
        if (space == null) {
            space = "";
        }
        Intrinsics.checkNotNullExpressionValue(space, "intent.getStringExtra(\"key_space\") ?: \"\"");
        // Decides whether finish announces the close on the EventBus.
        this.isConnectSpace = Intrinsics.areEqual(space, "ad_connect");
        NativeAd2 nativeAd2 = nativeAd;
        this.config = nativeAd2 == null ? null : nativeAd2.getViewConfig();
        if (this.config == null) {
            // Fallback for when there is no ad or the ad supplies no view config, so onCreate
            // still finds a config.
            this.config = new AdViewConfig(1.0f, 5, 32, false, true, true, true, true, true);
        }
        AdViewConfig viewConfig = this.config;
        // Example: a ratio of 0.3 makes the threshold 30, so the draws 0 to 29, out of the 101
        // values 0 to 100, pick the top layout.
        float showChance = viewConfig == null ? 1 : viewConfig.topAdRatio;
        // The top layout is chosen with the configured chance, the middle one otherwise
        return new Random().nextInt(101) < showChance * 100 ? R.layout.layout_ad_large_top : R.layout.layout_ad_large_middle;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NativeAd2 nativeAd = AdActivity.nativeAd;
        // With no ad (as after the screen was recreated) nothing is bound and the screen closes.
        if (nativeAd == null) {
            finish();
            return;
        }
        if (nativeAd != null) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view = (View) this.viewCache.get(R.id.ad_view);
            if (view == null) {
                view = findViewById(R.id.ad_view);
                this.viewCache.put(R.id.ad_view, view);
            }
            // The layout must put an AdFrameLayout under R.id.ad_view, or this cast throws
            // ClassCastException.
            AdFrameLayout adFrameLayout = (AdFrameLayout) ((AdFrameLayout) view).findViewById(R.id.ad_view);
            adFrameLayout.setBackgroundResource(R.drawable.bg_ad_blue);
            // setAd must come before the bind calls below: it inserts the network's container at
            // child index 0, which each bind call passes to the ad, and without an ad they bind
            // nothing.
            adFrameLayout.setAd(nativeAd);
            View iconView = adFrameLayout.bindIconView(R.id.ad_icon);
            View titleView = adFrameLayout.bindTitleView(R.id.ad_title);
            View descView = adFrameLayout.bindDescView(R.id.ad_desc);
            View mediaView = adFrameLayout.bindMediaView(R.id.ad_img, R.id.ad_media);
            View actionView = adFrameLayout.bindActionView(R.id.ad_action);
            adFrameLayout.showAdLayer(R.id.ad_choice);
            ArrayList clickableViews = new ArrayList();
            AdViewConfig viewConfig = this.config;
            if (viewConfig != null) {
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
                // Only the views whose flags are set are registered; with every flag off the list
                // is empty.
                adFrameLayout.setClickableViews(clickableViews);
                Intrinsics.checkNotNullExpressionValue(adFrameLayout, "adView");
                Button button = (Button) adFrameLayout.findViewById(R.id.btn_skip);
                // Drops any listener the layout set before the button is handed to the resizer and
                // the countdown.
                button.setOnClickListener(null);
                button.post(new SkipButtonResizer(this, button, viewConfig));
                // A mutable int holder, so the countdown coroutine and this method share one
                // counter; it starts at the configured skip seconds, which the button shows at
                // once.
                Ref.IntRef remaining = new Ref.IntRef();
                remaining.element = viewConfig.skipSeconds;
                Intrinsics.checkNotNullExpressionValue(button, "skipBtn");
                button.setText(String.valueOf(remaining.element));
                // GlobalScope is bound to no lifecycle, so onDestroy does not cancel this
                // coroutine; it runs on the main dispatcher, where touching the button is allowed.
                BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new SkipCountdown(this, remaining, button, viewConfig, null));
            }
        }
    }

    @Override
    public void onDestroy() {
        Ad2 ad = nativeAd;
        if (ad != null) {
            // Because the shared ad is destroyed and then nulled, a later recreation of this
            // screen finds no ad.
            ad.destroy();
        }
        nativeAd = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while closeable is false.
        if (this.closeable) {
            finish();
        }
    }

    @Override
    public void finish() {
        if (this.isConnectSpace) {
            // Only ads opened for the ad_connect space post this event, on every path through
            // finish, including the one onCreate takes when there is no ad.
            EventBus.getDefault().post(new TaggedValue(10002, null, 2));
        }
        super.finish();
    }

    /**
     * Companion.start as a static, for Kotlin callers.
     */
    public static void start(Context context, NativeAd2 nativeAd, AdPosition adPosition, Bundle bundle) {
        Companion.start(context, nativeAd, adPosition, bundle);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final void start(Context context, NativeAd2 nativeAd, AdPosition adPosition, Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
            Intrinsics.checkNotNullParameter(adPosition, "space");
            // This must be set before startActivity, since the new activity reads the ad only from
            // this static field.
            AdActivity.nativeAd = nativeAd;
            Intent intent = new Intent(context, AdActivity.class);
            // getLayoutId reads this back as the space key.
            intent.putExtra("key_space", adPosition.key);
            if (bundle != null) {
                // Attached only when a bundle is given.
                intent.putExtra("key_bundle", bundle);
            }
            if (context instanceof Activity) {
                context.startActivity(intent);
                return;
            }
            // Started from outside an activity, so a new task is needed
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
