/*
 * Offline-mode screen that keeps checking whether the app's base URL answers with HTTP 200. While
 * it is reachable, an online banner and a switch button are shown; otherwise only the offline
 * banner is. Tapping the switch restarts the app from SplashActivity in a fresh task. The
 * subscription is made before the layout is inflated, and results are delivered through the
 * main-thread scheduler, so banner updates run after onCreate has found the views. The
 * subscription is disposed in onDestroy.
 */
package ir.jalvetix.global.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.jalvetix.R;
import ir.jalvetix.databinding.ActivityOfflineModeLayoutBinding;
import ir.jalvetix.nationalflight.activity.SplashActivity;
import ir.jalvetix.offline.listener.OfflineModeListener;
import ir.jalvetix.utils.AppConfig;

public class OfflineModeActivity extends BaseActivity {

    private RelativeLayout switchToOnline;
    private RelativeLayout offlineBanner;
    private RelativeLayout onlineBanner;
    private Disposable connectivityDisposable;

    public OfflineModeActivity() {
        super();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setupWindow();
        bindOneWayIcons();
        bindTwoWayIcons();
    }

    private void setupWindow() {
        // Checks run on the io scheduler, and only an HTTP 200 from the base URL counts as online.
        connectivityDisposable = ReactiveNetwork.observeInternetConnectivity(InternetObservingSettings.builder()
                .host(AppConfig.getBaseUrl()).httpResponse(200).build()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((online) -> {
                    updateBanners(online);
                });
    }

    /**
     * The three views always change together, so the switch button never shows while offline.
     */
    private void updateBanners(Boolean online) {
        if (online) {
            switchToOnline.setVisibility(View.VISIBLE);
            onlineBanner.setVisibility(View.VISIBLE);
            this.offlineBanner.setVisibility(View.GONE);
        } else {
            switchToOnline.setVisibility(View.GONE);
            onlineBanner.setVisibility(View.GONE);
            this.offlineBanner.setVisibility(View.VISIBLE);
        }
    }

    private void bindOneWayIcons() {
        // The data-binding call both inflates and sets the content view. The views below must be
        // looked up before bindTwoWayIcons attaches its click listener.
        ActivityOfflineModeLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_offline_mode_layout);
        switchToOnline = (RelativeLayout) binding.getRoot().findViewById(R.id.switch_to_online);
        onlineBanner = (RelativeLayout) binding.getRoot().findViewById(R.id.online_banner);
        offlineBanner = (RelativeLayout) binding.getRoot().findViewById(R.id.offline_banner);
        binding.setListener(new OfflineModeListener(this));
    }

    private void bindTwoWayIcons() {
        switchToOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfflineModeActivity.this, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the current back stack, so this
                // offline screen cannot be returned to with back.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (connectivityDisposable != null) {
            // Disposing stops the periodic checks, so no callbacks reach this activity's views
            // after it is destroyed.
            connectivityDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
