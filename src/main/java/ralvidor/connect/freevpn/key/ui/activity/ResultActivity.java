/*
 * Shows the outcome of a VPN connect or disconnect, taken from a ConnectResultEntity passed as the
 * "result" intent extra. onCreate branches on the entity's status: a successful connect launches a
 * coroutine on the main dispatcher and keeps its Job, while a disconnect recolours the result card
 * and shows how long the connection lasted. It then fills in the server flag and name, requests
 * the RESULT_AD ad and wires the back and rate-us buttons. onDestroy cancels the kept Job, and
 * onBackPressed sets isAdSkipped. All view lookups go through findCachedView.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

import common.framework.mvp.base.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import ralvidor.connect.freevpn.key.R;
import app.ads.AdCacheManager;
import ad.data.AdPosition;
import app.ui.ads.RateUsClickListener;
import app.ui.ads.ResultAdListener;
import app.ui.ads.ResultBackListener;
import ralvidor.connect.freevpn.key.http.entity.ConnectResultEntity;
import app.event.CountryFlags;
import app.misc.AppPrefs;

public final class ResultActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Lazily created map from view id to the View found for it; see findCachedView.
     */
    public HashMap viewCache;

    /**
     * Stays null unless the status was "connect_success".
     */
    public Job coroutineJob;

    /**
     * Set on back: a RESULT_AD arriving later is cached, not shown.
     */
    public boolean isAdSkipped;

    /**
     * Splits the milliseconds into whole hours, minutes and seconds, dropping any leftover
     * milliseconds. Hours are not wrapped at 24. For example, 3725000 ms is 3725 s, which gives 1
     * h with 125 s left, then 2 m and 5 s, so the text is "01h 02m 05s".
     */
    public final SpannableStringBuilder formatDuration(long timeInMillis) {
        long seconds = timeInMillis / 1000;
        long hours = seconds / 3600;
        long remainingSeconds = seconds % 3600;
        long minutes = remainingSeconds / 60;
        remainingSeconds %= 60;
        // The "00" pattern pads each part to at least two digits but does not cut longer ones, so
        // 100 hours prints as "100h".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String hoursText = decimalFormat.format(hours) + "h";
        String minutesText = decimalFormat.format(minutes) + "m";
        String secondsText = decimalFormat.format(remainingSeconds) + "s";
        // use SpannableStringBuilder
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(hoursText);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(minutesText);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(secondsText);
        return spannableStringBuilder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable serializableExtra = getIntent().getSerializableExtra("result");
        // A missing extra is null and fails instanceof, so both a missing and a wrongly typed
        // extra end the activity before any view is touched.
        if (!(serializableExtra instanceof ConnectResultEntity)) {
            finish();
            return;
        }
        ConnectResultEntity entity = (ConnectResultEntity) serializableExtra;
        // Intrinsics.areEqual is null-safe. A status matching neither branch leaves the card as
        // the layout defines it, but the server info, ad and buttons below are still set up.
        if (Intrinsics.areEqual(entity.getStatus(), "connect_success")) {
            // The returned Job is kept so that onDestroy can cancel it.
            coroutineJob = BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new ResultCoroutine(this, null));
            // These daily flags only ever go from true to false here; nothing in this class sets
            // them back.
            if (AppPrefs.getInstance().mmkv.getBoolean("is_first_connect_today", true)) {
                AppPrefs.getInstance().mmkv.putBoolean("is_first_connect_today", false);
            }
        } else if (Intrinsics.areEqual(entity.getStatus(), "disconnect")) {
            ((ConstraintLayout) findCachedView(R.id.layout_connect_result)).setBackgroundResource(R.drawable.bg_ffe4c5_r4);
            ((TextView) findCachedView(R.id.tv_connect_result)).setTextColor(getResources().getColor(R.color.color_bg));
            ((TextView) findCachedView(R.id.tv_server_name)).setTextColor(getResources().getColor(R.color.color_bg));
            ((ImageView) findCachedView(R.id.img_time_clock)).setColorFilter(getResources().getColor(R.color.color_bg));
            ((TextView) findCachedView(R.id.tv_server_time)).setTextColor(getResources().getColor(R.color.color_bg));
            TextView resultView = (TextView) findCachedView(R.id.tv_connect_result);
            resultView.setText(getString(R.string.disconnected));
            long currentTimeMillis = System.currentTimeMillis();
            // Elapsed time is now minus the connect timestamp stored under "connected_time" in the
            // MMKV prefs.
            long connectedTime = currentTimeMillis - AppPrefs.getInstance().mmkv.getLong("connected_time", -1L);

            TextView serverTimeView = (TextView) findCachedView(R.id.tv_server_time);
            serverTimeView.setText(formatDuration(connectedTime));  // Use the formatted string with SpannableStringBuilder

            if (AppPrefs.getInstance().mmkv.getBoolean("is_first_disconnect_today", true)) {
                AppPrefs.getInstance().mmkv.putBoolean("is_first_disconnect_today", false);
            }
        }
        // Smart-server results show a fixed icon and label instead of the entity's country flag
        // and server name.
        if (entity.isSmartServer()) {
            ImageView flagView = (ImageView) findCachedView(R.id.img_server_country_flag);
            Glide.with(flagView.getContext()).load(R.mipmap.icon_smart_server).into((ImageView) findCachedView(R.id.img_server_country_flag));
            TextView serverNameView = (TextView) findCachedView(R.id.tv_server_name);
            serverNameView.setText(getString(R.string.smart_server));
        } else {
            ImageView flagView = (ImageView) findCachedView(R.id.img_server_country_flag);
            Glide.with(flagView.getContext()).load(CountryFlags.getFlagResource(entity.getCountryCode())).into((ImageView) findCachedView(R.id.img_server_country_flag));
            TextView serverNameView = (TextView) findCachedView(R.id.tv_server_name);
            serverNameView.setText(entity.getServerName());
        }
        AdCacheManager.loadAdWithDefaults$default(AdCacheManager.INSTANCE, this, AdPosition.RESULT_AD, new ResultAdListener(this), true, null, false, false, 112);
        ((ImageView) findCachedView(R.id.btn_back)).setOnClickListener(new ResultBackListener(this));
        ((ConstraintLayout) findCachedView(R.id.layout_rate_us)).setOnClickListener(new RateUsClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling matters because a coroutine launched in GlobalScope is not tied to the
        // activity lifecycle and would otherwise outlive it.
        Job job = this.coroutineJob;
        if (job != null) {
            job.cancel(null);
        }
        this.coroutineJob = null;
    }

    // Looks up a view by id, caching the result.
    public View findCachedView(int id) {
        // Each id is resolved with findViewById only on its first request and served from the map
        // after that.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null result is stored as well, but because the check is on the value, an id that was
        // not found is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super.onBackPressed() so that it is already true once the
        // activity starts finishing.
        this.isAdSkipped = true;
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }
}
