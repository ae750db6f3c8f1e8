/*
 * Menu screen offering a PDF scanner and an app lock, each opened only through the TOOL_AD ad
 * flow. A click logs an analytics event, wraps the next step in a Function0 and passes it to
 * access$showAdThen, which hands it with this activity to ToolsAdCallback. The app lock step picks
 * usage access, password setup or the unlock screen from the "is_lock" preference and the
 * permission state. onActivityResult leads back into password setup, and onResume preloads TOOL_AD
 * each time the screen returns.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Objects;

import app.ads.AdCacheManager;
import ad.data.AdPosition;
import app.analytics.AnalyticsTracker;
import module.app.base.lib.lock.manager.LockManager;
import app.vpn.client.core.lock.permission.PermissionChecker;
import app.ui.ads.ToolsAdCallback;
import app.ui.ads.UsageAccessCallback;
import app.vpn.client.core.ui.dialog.UsageAccessDialog;

import lib.mvp.base.core.AppContext;
import common.framework.mvp.base.activity.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.lock.activity.DefinePasswordActivity;
import ralvidor.connect.freevpn.key.lock.activity.SplashUnlockActivity;
import ralvidor.connect.freevpn.key.scanner.PdfScannerActivity;

public final class ToolsActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public HashMap _$_findViewCache;
    /**
     * Request codes checked in onActivityResult: 1 re-checks usage access, 3 goes straight to
     * password setup.
     */
    public final int permissionRequestCode = 1;
    public final int passwordRequestCode = 3;

    static {
        DEFAULT_VALUE = 0;
    }

    // Shows the tool ad, then runs the given action.
    public static final void access$showAdThen(ToolsActivity toolsActivity, Function0 action) {
        Objects.requireNonNull(toolsActivity);
        // In the Kotlin default-argument mask, 112 is 16 + 32 + 64, so the last three arguments
        // take their defaults. The context, TOOL_AD, the callback and the fourth argument, true,
        // are passed as given.
        AdCacheManager.loadAdWithDefaults$default(AdCacheManager.INSTANCE, App.getContext(), AdPosition.TOOL_AD, new ToolsAdCallback(toolsActivity, action), true, null, false, false, 112);
    }

    /**
     * Finishes this activity after the fade, so leaving the password screen does not come back
     * here.
     */
    public final void openDefinePassword() {
        startActivity(new Intent(this, DefinePasswordActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.permissionRequestCode) {
            // If access is still not granted on return, the user sees a short toast and stays on
            // this screen.
            if (PermissionChecker.hasPermission(this)) {
                openDefinePassword();
            } else {
                Intrinsics.checkNotNullParameter("Permission denied", "message");
                // The toast uses the application context, not this activity.
                Toast.makeText(AppContext.context, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == this.passwordRequestCode) {
            openDefinePassword();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((TextView) _$_findCachedViewById(R.id.tv_pdf_scanner)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logged at click time, before the ad request, so the click counts whether or not
                // the action later runs.
                AnalyticsTracker.getInstance().logEvent("pdf_scanner_click");
                final class OpenScannerAction extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        Activity activity = ToolsActivity.this;
                        Objects.requireNonNull(activity);
                        activity.startActivity(new Intent(activity, PdfScannerActivity.class));
                        return Unit.INSTANCE;
                    }

                    public OpenScannerAction() {
                        super(0);
                    }
                }

                // The scanner opens only when ToolsAdCallback runs this action.
                ToolsActivity.access$showAdThen(ToolsActivity.this, new OpenScannerAction());
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_applock)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsTracker.getInstance().logEvent("applock_click");
                final class AppLockAction extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        ToolsActivity activity = ToolsActivity.this;
                        Objects.requireNonNull(activity);
                        SharedPreferences prefs = LockManager.getInstance().preferences;
                        // A missing "is_lock" key reads as true and takes the setup path; an
                        // explicit false goes to the unlock screen.
                        if (prefs.getBoolean("is_lock", true)) {
                            // Ask for usage access first when the system settings screen for it exists
                            if (!PermissionChecker.hasPermission(activity) && (activity.getPackageManager()
                                    .queryIntentActivities(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), PackageManager.MATCH_DEFAULT_ONLY)
                                    .size() > 0)) {
                                // The callback is attached after show, so it handles the user's
                                // answer in the dialog.
                                UsageAccessDialog usageAccessDialog = new UsageAccessDialog(activity);
                                usageAccessDialog.show();
                                usageAccessDialog.listener = new UsageAccessCallback(activity);
                            } else {
                                // Reached when usage access is already granted, or when no
                                // activity answers the usage access settings intent.
                                activity.openDefinePassword();
                            }
                        } else {
                            // Opens the unlock screen for this app's own package, marks the tools
                            // screen as the origin, and finishes with a fade.
                            Intent intent = new Intent(activity, SplashUnlockActivity.class);
                            intent.putExtra("lock_package_name", activity.getPackageName());
                            intent.putExtra("lock_from", "lock_from_lock_main_activity");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            activity.finish();
                        }
                        return Unit.INSTANCE;
                    }

                    public AppLockAction() {
                        super(0);
                    }
                }

                ToolsActivity.access$showAdThen(ToolsActivity.this, new AppLockAction());
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes the screen directly, with no ad and no result.
                ToolsActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so an ad can be ready when the user returns from a tool.
        AdCacheManager.INSTANCE.preLoadAd(AdPosition.TOOL_AD);
    }

    @Override
    public int getLayoutId() {
        // Layout with the scanner, app lock and back views used in onCreate.
        return R.layout.activity_tools;
    }

    // Caches views looked up by id.
    public View _$_findCachedViewById(int id) {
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
