/*
 * Base activity that forces the "fa" locale and a fixed font scale onto its context, locks the
 * screen to portrait and inflates the base layout. It also creates a single analytics tracker,
 * shared through GlobalApplication.
 */
package com.dalrorix.app.global.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dalrorix.app.helper.GlobalApplication;

import ir.jalvetix.R;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Called on every create and resume but builds the tracker only once; locking on the
     * application keeps concurrent calls from creating two.
     */
    public final void initAnalytics() {
        GlobalApplication app = (GlobalApplication) getApplication();
        synchronized (app) {
            if (GlobalApplication.tracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
                Tracker tracker = null;
                synchronized (analytics) {
                    tracker = analytics.newTracker("UA-000000000-0");
                }
                GlobalApplication.tracker = tracker;
            }
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        Resources res = newBase.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        // Set both on the configuration and as the JVM default, so resources and default-locale
        // formatting agree.
        Locale locale = new Locale("fa");
        conf.setLocale(locale);
        Locale.setDefault(locale);
        newBase = newBase.createConfigurationContext(conf);
        // Set after the configuration context is created; updateConfiguration below applies it,
        // which ignores the user's font-size setting.
        conf.fontScale = 1.0f;
        DisplayMetrics metrics = res.getDisplayMetrics();
        ((WindowManager) newBase.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // With fontScale 1.0, scaled text density equals plain density, so sp sizes match dp.
        metrics.scaledDensity = metrics.density * conf.fontScale;
        newBase.getResources().updateConfiguration(conf, metrics);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        initAnalytics();
        setContentView(R.layout.activity_base);
    }

    @Override
    public void onResume() {
        super.onResume();
        initAnalytics();
    }
}
