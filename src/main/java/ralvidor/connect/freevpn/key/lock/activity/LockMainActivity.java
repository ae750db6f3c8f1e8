/*
 * Shows the app-lock home screen, listing installed apps in two tabs and keeping the lock service
 * running. bindViews builds LockMainPresenter, starts its LoadAppInfoTask in the background and
 * may send the user to the overlay permission page. loadAppInfoSuccess turns a CommLockInfo list
 * into a user-app tab and a system-app tab. initData asks for exemption from battery optimization,
 * starts LockService if it is not running and binds to it. onCreate wires the settings and VPN tab
 * buttons, requests a banner ad and logs an analytics event.
 */
package ralvidor.connect.freevpn.key.lock.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdCacheManager;
import app.ads.core.AdLoadListener;
import ad.data.AdPosition;
import ad.model.Ad2;
import ad.model.BannerAd;
import app.analytics.AnalyticsTracker;
import app.lock.PackageNameHolder;
import app.lock.listener.LockSettingsClickListener;
import app.vpn.free.core.lock.presenter.LockMainPresenter;
import app.vpn.free.core.lock.service.LockServiceManager;
import app.ui.ads.MainAdLoader;
import common.framework.mvp.base.activity.BaseActivity;
import common.lock.mvp.contract.view.LockMainView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;
import ralvidor.connect.freevpn.key.lock.service.LockService;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public class LockMainActivity extends BaseActivity implements LockMainView {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public TabPagerAdapter pagerAdapter;

    public List<Fragment> fragments;
    public List<String> titles;

    public LockMainPresenter presenter;

    @Override public int getLayoutId() {
        return R.layout.activity_lock_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.btn_setting).setOnClickListener(new LockSettingsClickListener(this));

        View vpnTab = findViewById(R.id.layout_tab_vpn);
        vpnTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the VPN screen, then runs this activity's own back handling, which also
                // raises MainAdLoader's back-pressed flag.
                startActivity(new Intent(LockMainActivity.this, MainActivity.class));
                onBackPressed();
            }
        });


        // The banner is requested with the application context. If the ad arrives while this
        // screen is paused, it is cached under LOCK_BANNER instead of shown. Otherwise it is
        // attached to the banner container only when it is a BannerAd.
        AdCacheManager.INSTANCE.loadAd(App.getContext(), AdPosition.LOCK_BANNER, new AdLoadListener() {
            @Override
            public void onAdLoaded(@Nullable Ad2 ad) {
                if (LockMainActivity.this.isPaused) {
                    AdCacheManager.INSTANCE.cacheAd(ad, AdPosition.LOCK_BANNER);
                } else {
                    if (ad instanceof BannerAd) {
                        ViewGroup view = findViewById(R.id.layout_banner_ad);
                        BannerAd bannerAd = (BannerAd) ad;
                        bannerAd.attachTo(view);
                    }
                }
            }
        }, false, null, true, false);

        AnalyticsTracker.getInstance().logEvent("applock_user");
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        presenter = new LockMainPresenter(this, this);
        (presenter.loadTask = presenter.new LoadAppInfoTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) { //Check if Android is marshmallow or higher and if the user has given permission to draw over other apps
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));//Open the overlay permission page for this app
            // The request code is 0, and onActivityResult only passes results to the superclass.
            // The outcome is not checked here, and the permission check simply runs again on each
            // bindViews.
            startActivityForResult(intent, 0);

            Toast.makeText(this, "Allow this permission for display lockscreen", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            String packageName = PackageNameHolder.packageName;
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // pm may be null from getSystemService. The request screen opens only while the app
            // named in PackageNameHolder is still subject to battery optimization.
            if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
                @SuppressLint("BatteryLife") Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }

        LockServiceManager lockServiceManager = LockServiceManager.getInstance();
        lockServiceManager.context = this;
        // Starts the service only when it is not already running; the bind below happens in both
        // cases.
        if(!lockServiceManager.isServiceRunning(LockService.class)) {

            LockServiceManager lockServiceManager1 = LockServiceManager.getInstance();
            lockServiceManager1.context = this;
            lockServiceManager1.startService(LockService.class);
        }

        LockServiceManager lockServiceManager2 = LockServiceManager.getInstance();
        lockServiceManager2.context = this;
        lockServiceManager2.bind();

    }

    /**
     * Shows the loaded apps in two tabs, the user's apps and the system apps, each fragment
     * picking its own from the whole list.
     */
    @Override
    public void loadAppInfoSuccess(List<CommLockInfo> list) {
        // The list arrives from an asynchronous load and may come after the screen has begun
        // closing, when adding fragments would act on a finished activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Both fragments share one bundle. The list is copied into an ArrayList because
        // putParcelableArrayList takes only that type.
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", new ArrayList<>(list));
        Fragment userApps = new UserAppFragment();
        userApps.setArguments(args);
        Fragment sysApps = new SysAppFragment();
        sysApps.setArguments(args);
        fragments = new ArrayList<>();
        fragments.add(userApps);
        fragments.add(sysApps);
        // Titles are added in the same order as fragments, because the adapter pairs them by
        // position.
        titles = new ArrayList<>();
        titles.add("Apps");
        titles.add("System apps");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The flag is set before the default handling closes the screen, and a new AtomicBoolean
        // holding true is passed each time.
        MainAdLoader.Companion.setBackPressed(new AtomicBoolean(true));
        super.onBackPressed();
    }


    /**
     * The size of titles sets how many entries there are; fragments must hold one per title.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;
        public List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to titles.size() - 1, so a fragments list shorter than titles
            // throws here.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
