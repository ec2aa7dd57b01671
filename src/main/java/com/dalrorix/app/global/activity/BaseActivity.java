/*
 * Base screen that locks the activity to portrait, pins text scaling to 1.0, and initialises and
 * refreshes the GlobalApplication state both on creation and on every resume. Network setup and
 * the font override run before super.onCreate, so they apply to the configuration the activity is
 * built with. Subclasses that call super.onCreate and then set their own layout replace
 * activity_base.
 */
package com.dalrorix.app.global.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.utils.NetworkUtils;

import ir.jalvetix.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NetworkUtils.setupActivity(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        applyFontScale(getResources().getConfiguration());

        super.onCreate(savedInstanceState);
        initGlobalApplication();

        setContentView(R.layout.activity_base);
    }

    private void applyFontScale(Configuration configuration) {
        // With fontScale forced to 1.0, scaledDensity equals density. For example, a density of
        // 2.0 gives a scaledDensity of 2.0 whatever the system text size, so sp units render like
        // dp.
        configuration.fontScale = 1.0f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * init global application
     */
    private void initGlobalApplication() {
        GlobalApplication application = ((GlobalApplication) getApplication());
        application.initialize();
        application.refreshState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initialize and refreshState run here and in onCreate, so on first launch they run twice
        // (once in onCreate, once in onResume) and must tolerate repeated calls.
        initGlobalApplication();
    }
}
