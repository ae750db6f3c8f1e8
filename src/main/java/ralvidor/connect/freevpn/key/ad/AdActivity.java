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
    public static NativeAd2 nativeAd;
    public AdViewConfig config;
    public HashMap viewCache;
    public boolean closeable;
    public boolean isConnectSpace;

    @Override
    public int getLayoutId() {
        String stringExtra = getIntent().getStringExtra("key_space");
        if (stringExtra == null) {
            stringExtra = "";
        }
        Intrinsics.checkNotNullExpressionValue(stringExtra, "intent.getStringExtra(\"key_space\") ?: \"\"");
        this.isConnectSpace = Intrinsics.areEqual(stringExtra, "ad_connect");
        NativeAd2 nativeAd2 = nativeAd;
        this.config = nativeAd2 == null ? null : nativeAd2.getViewConfig();
        // An ad without its own view config falls back to these defaults.
        if (this.config == null) {
            this.config = new AdViewConfig(1.0f, 5, 32, false, true, true, true, true, true);
        }
        AdViewConfig adConfig3 = this.config;
        // showChance is a fraction; 0.5 picks the top layout on about half the draws.
        float showChance = adConfig3 == null ? 1 : adConfig3.topAdRatio;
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
            AdFrameLayout adFrameLayout = (AdFrameLayout) ((AdFrameLayout) view).findViewById(R.id.ad_view);
            adFrameLayout.setBackgroundResource(R.drawable.bg_ad_blue);
            // The ad must be set first: every bind call below works on the container setAd puts at
            // child 0.
            adFrameLayout.setAd(nativeAd);
            View bindIconView = adFrameLayout.bindIconView(R.id.ad_icon);
            View bindTitleView = adFrameLayout.bindTitleView(R.id.ad_title);
            View bindDescView = adFrameLayout.bindDescView(R.id.ad_desc);
            View bindMediaView = adFrameLayout.bindMediaView(R.id.ad_img, R.id.ad_media);
            View bindActionView = adFrameLayout.bindActionView(R.id.ad_action);
            adFrameLayout.showAdLayer(R.id.ad_choice);
            ArrayList arrayList = new ArrayList();
            AdViewConfig adConfig3 = this.config;
            // Only the parts the config enables respond to clicks; with no config no views are
            // registered and no countdown starts.
            if (adConfig3 != null) {
                if (adConfig3.actionClickable) {
                    arrayList.add(bindActionView);
                }
                if (adConfig3.iconClickable) {
                    arrayList.add(bindIconView);
                }
                if (adConfig3.titleClickable) {
                    arrayList.add(bindTitleView);
                }
                if (adConfig3.descClickable) {
                    arrayList.add(bindDescView);
                }
                if (adConfig3.mediaClickable) {
                    arrayList.add(bindMediaView);
                }
                adFrameLayout.setClickableViews(arrayList);
                Intrinsics.checkNotNullExpressionValue(adFrameLayout, "adView");
                Button button = (Button) adFrameLayout.findViewById(R.id.btn_skip);
                button.setOnClickListener(null);
                button.post(new SkipButtonResizer(this, button, adConfig3));
                // The count sits in a shared holder, so the countdown task gets the same holder
                // whose value the button first shows.
                Ref.IntRef remaining = new Ref.IntRef();
                remaining.element = adConfig3.skipSeconds;
                Intrinsics.checkNotNullExpressionValue(button, "skipBtn");
                button.setText(String.valueOf(remaining.element));
                BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new SkipCountdown(this, remaining, button, adConfig3, null));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The ad is static, so it is destroyed and cleared here to free it once this screen goes.
        Ad2 ad2 = nativeAd;
        if (ad2 != null) {
            ad2.destroy();
        }
        nativeAd = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until closeable is set.
        if (this.closeable) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Only the connect space reports its close through this event.
        if (this.isConnectSpace) {
            EventBus.getDefault().post(new TaggedValue(10002, null, 2));
        }
        super.finish();
    }

    /**
     * Companion.start as a static, for Kotlin callers.
     */
    public static void start(Context context, NativeAd2 nativeAd2, AdPosition adPosition, Bundle bundle) {
        Companion.start(context, nativeAd2, adPosition, bundle);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final void start(Context context, NativeAd2 nativeAd2, AdPosition adPosition, Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(nativeAd2, "nativeAd");
            Intrinsics.checkNotNullParameter(adPosition, "space");
            // The ad object goes through a static field, not the intent; only the space key and
            // optional bundle are put in it.
            AdActivity.nativeAd = nativeAd2;
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("key_space", adPosition.key);
            if (bundle != null) {
                intent.putExtra("key_bundle", bundle);
            }
            if (context instanceof Activity) {
                context.startActivity(intent);
                return;
            }
            // Started from outside an activity, so a new task is needed
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
    }
}
