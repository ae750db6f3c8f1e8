package g.h.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for com.google.android.gms.ads.AdView (banner) under its obfuscated name. loadAd()
 * fills on the main looper with a banner that shows its unit id and calls onAdLoaded (e); the
 * impression (d) follows once the filled banner is attached to a window. A click on the banner
 * (performClick) reports onAdClicked (J) and onAdOpened (g).
 */
public class i extends FrameLayout {
    private String adUnitId;
    private c listener = new c() {
    };
    private boolean impressionDue;

    public i(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (getChildCount() > 0) {
                listener.J();
                listener.g();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            m_2 error = m_2.forUnit(adUnitId);
            if (error != null) {
                listener.c(error);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText(adUnitId);
            addView(text);
            impressionDue = true;
            listener.e();
            if (isAttachedToWindow()) {
                reportImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (impressionDue) {
            impressionDue = false;
            listener.d();
        }
    }
}
