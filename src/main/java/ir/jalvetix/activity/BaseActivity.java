package ir.jalvetix.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import ir.jalvetix.R;
import ir.jalvetix.helper.AnalyticsApplication;

/**
 * The screens of this generation: the app's preferences ("jalvetix.ir") under {@link #preferences}
 * and the analytics trackers created before any screen sends to them.
 */
public class BaseActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        application.getDefaultFirebaseAnalytics();
        preferences = getSharedPreferences("jalvetix.ir", MODE_PRIVATE);
    }

    /** The layout's toolbar as the action bar, with the given title and an up button. */
    public void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }
}
