/*
 * Startup screen that loads the app configuration while it shows rotating decorations and either a
 * date or a birthday greeting, then opens the intro screen. Config results arrive through a
 * view-model observer and set configLoaded. A background thread polls the volatile flags once a
 * second and starts IntroActivity once the config is loaded, navigation is enabled and offline
 * mode has not begun. Without a network, cached transactions lead to OfflineModeActivity;
 * otherwise a retry layout with a spinning icon requests the config again. onCreate also starts a
 * data sync, stores tracker keys and records the first launch.
 */
package ir.jalvetix.nationalflight.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import co.belrario.play.global.activity.IntroActivity;
import ir.jalvetix.global.activity.OfflineModeActivity;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.enums.AppConfigStatus;
import ir.jalvetix.global.model.Configure;
import ir.jalvetix.global.model.IndraConfigure;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.global.utils.DataSyncTask;
import ir.jalvetix.global.viewmodel.ConfigViewModel;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.hotel.activity.HotelListActivity;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.startup.StartupHelper;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.Calendar;
import java.util.Locale;

public class SplashActivity extends BaseActivity {

    /**
     * Read by the polling thread together with configLoaded; volatile because it is read off the
     * UI thread.
     */
    volatile boolean navigationEnabled = true;
    /**
     * Set true by applyConfig or afterConfigureService, and false by showError or the offline
     * retry path.
     */
    volatile boolean configLoaded = false;
    private TextView messageText, versionText, retryText, welcomeText;
    private PercentRelativeLayout retryLayout;
    private LinearLayout emailButton;
    private ImageView leftElement, rightElement, refreshIcon;
    private ObjectAnimator leftRotation, rightRotation, retryRotation;
    private ConfigViewModel configViewModel;
    /**
     * Becomes true on the first retry tap, which is also when retryRotation is created; the pause
     * and cancel calls are guarded by it so they never reach a null animator.
     */
    private boolean retryRequested = false;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Makes enterOfflineMode start OfflineModeActivity at most once, and ends the polling thread
     * without opening the intro screen.
     */
    private volatile boolean offlineStarted = false;
    /**
     * Set in onDestroy and checked by the polling loop.
     */
    private volatile boolean destroyed = false;

    /**
     * Implemented in native code; initTrackers stores its value as the analytics track id.
     */
    public static native String getAnalyticsTrackId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The config request starts first; setupWindow and bindOneWayIcons then bind the views and
        // start the animations and the polling thread.
        initApplication();

        setupWindow();

        bindOneWayIcons();

        LoginUtils.checkLoginStatus();

        StartupHelper.init(this);
        // Starts a DataSyncTask unless the session says the data is already synced.
        clearCurrentActivity();

        // Store the weather API key and the analytics track id
        this.initTrackers();

        // Track first time run
        this.trackFirstLaunch();

        ViewUtils.setupLocale();

        AnalyticsHelper.trackScreen("splash", null);
    }

    @Override
    protected void onDestroy() {
        // Ends the polling thread, which would otherwise keep this screen for ever.
        destroyed = true;
        super.onDestroy();
    }

    private void setupWindow() {
        messageText = (TextView) findViewById(R.id.display_message_to_user);
        retryLayout = (PercentRelativeLayout) findViewById(R.id.retry_layout);
        refreshIcon = (ImageView) findViewById(R.id.ic_refresh);
        retryText = (TextView) findViewById(R.id.retry_txt);
        leftElement = (ImageView) findViewById(R.id.left_element);
        rightElement = (ImageView) findViewById(R.id.right_element);
        welcomeText = (TextView) findViewById(R.id.welcome_message);
        versionText = (TextView) findViewById(R.id.versioncode);
        emailButton = (LinearLayout) findViewById(R.id.send_email);
    }

    private void bindOneWayIcons() {

        // The flag is cleared before the offline check below can set it again.
        offlineStarted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        SessionHelper.initSession();

        welcomeText.setText(SessionHelper.getWelcomeMessage());

        versionText.setText(String.format(Locale.ENGLISH, "%s %s", "Version", LoginUtils.getVersionName(this)));

        leftRotation = ObjectAnimator.ofFloat(leftElement, "rotation", 0, -360).setDuration(500);

        // This 4000 ms replaces the 500 ms set above, so each full turn takes four seconds.
        leftRotation.setDuration(4000);

        rightRotation = ObjectAnimator.ofFloat(rightElement, "rotation", 0, 360).setDuration(500);

        rightRotation.setDuration(4000);

        leftRotation.setInterpolator(new LinearInterpolator());

        rightRotation.setInterpolator(new LinearInterpolator());

        leftRotation.setRepeatCount(ValueAnimator.INFINITE);

        rightRotation.setRepeatCount(ValueAnimator.INFINITE);

        // Any exception while building the greeting is ignored and leaves the message text as it
        // was.
        try {
            if (ViewUtils.isBirthday())
                messageText.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.getUserName(), getString(R.string.happy_birthday)));
            else
                messageText.setText(bindTwoWayIcons());
        } catch (Exception ignore) {
        }

        // onCreate already runs on the UI thread, so runOnUiThread runs this at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leftRotation.start();
                rightRotation.start();
            }
        });

        // Polls every second until the config is loaded, then opens the intro screen
        new Thread(new Runnable() {

            // Local stop flag of the loop, set after navigating or once offline mode has started.
            volatile boolean finished = false;

            @Override
            public void run() {

                while (!finished && !destroyed) {

                    // The flags are checked on each wake, so a config that loads between checks is
                    // seen up to one second later.
                    if (configLoaded && navigationEnabled && !offlineStarted) {
                        Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isConfigured", true);
                        startActivity(intent);
                        finish();
                        finished = true;

                    } else {
                        // Offline mode has its own screen, so the loop ends without opening the
                        // intro screen.
                        if (offlineStarted) {
                            finished = true;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }).start();
        if (!ViewUtils.isOnline(this)) {
            // Offline mode is chosen only when LoginUtils reports the network is ready and the
            // transaction table has at least one row.
            if (LoginUtils.isNetworkReady(true) && hasCachedData()) {
                enterOfflineMode();
            } else {
                retryLayout.setVisibility(View.VISIBLE);
                configLoaded = false;
                retryLayout.setClickable(true);
                retryText.setText(getString(R.string.NonetMessage));

                // bindOneWayIcons runs only from onCreate, where retryRequested is still false, so
                // neither branch runs at startup.
                if (Build.VERSION.SDK_INT >= 19 && retryRequested)
                    retryRotation.pause();
                else if (Build.VERSION.SDK_INT < 19 && retryRequested)
                    retryRotation.cancel();
            }
        }

        this.retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap creates a new animator; making the layout unclickable blocks more taps
                // until showError enables it again.
                retryRequested = true;

                // retry init mechanism
                retryRotation = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0, 360).setDuration(1000);
                retryRotation.setInterpolator(new LinearInterpolator());
                retryRotation.setRepeatMode(ValueAnimator.RESTART);
                retryRotation.setRepeatCount(ObjectAnimator.INFINITE);
                retryRotation.start();
                retryLayout.setClickable(false);
                retryText.setText("درحال برقراری ارتباط . . .");

                observeConfig(configViewModel);
            }
        });

        this.emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a support email with a preset subject and the body taken from string
                // resources.
                ViewUtils.sendSupportEmail("support@company.example", "گزارش مشکلات اپلیکیشن Android", getString(R.string.email_body), getString(R.string.email_send));
            }
        });

    }

    /**
     * Returns the Shamsi date, a space and the month name; this text is shown when it is not the
     * user's birthday.
     */
    private String bindTwoWayIcons() {
        return ViewUtils.getShamsiDate() + " " + ViewUtils.getShamsiMonthName();
    }

    private void initApplication() {
        configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        observeConfig(configViewModel);
    }

    private void observeConfig(ConfigViewModel configViewModel) {
        configViewModel.fetchIndraConfigure().observe(this, new CallbackObserver<>(new ResultCallback<IndraConfigure>() {
            @Override
            public void onSuccess(IndraConfigure result) {
                if (result != null) {
                    applyConfig(result);
                }
            }

            @Override
            public void onError(Exception e, String message) {
                // Every failure brings back the retry layout.
                if (message != null && !message.isEmpty()) {
                    Toast.makeText(SplashActivity.this, message, Toast.LENGTH_LONG).show();
                }

                showError(message);
            }
        }));
    }

    /**
     * For force update or a blocked user, configLoaded stays false, so the polling thread keeps
     * waiting and never opens the intro screen.
     */
    private void applyConfig(IndraConfigure result) {
        Configure configs = result.getResult().getConfigs();

        retryLayout.setVisibility(View.INVISIBLE);

        if (result.getResult().getAppConfigStatus() == AppConfigStatus.FORCE_UPDATE) {
            ViewUtils.showUpdateDialog(result.getResult().getMessage(), result.getResult().getUpdateUrl(), SplashActivity.this);

        } else if (result.getResult().getAppConfigStatus() == AppConfigStatus.USER_BLOCKED) {
            ViewUtils.showMessageDialog(result.getResult().getMessage(), this);

        } else {
            ViewUtils.saveConfigs(configs);

            ViewUtils.clearCache();
            // Set last so that the polling thread navigates only after the configs are saved and
            // the cache is cleared.
            configLoaded = true;

        }
    }

    /** The older config call's result (null when it could not be had). */
    public void afterConfigureService(ir.jalvetix.nationalflight.model.Configure configure) {
        // Uses the same check as ShareFlightActivity: only a "true" string, in any case, counts as
        // success.
        if (configure == null || !Boolean.parseBoolean(configure.getSuccessful()))
            showError(configure == null ? null : configure.getErrorMessage());
        else
            configLoaded = true;
    }

    /**
     * Shows the retry layout and stops any retry spin.
     */
    private void showError(String message) {

        retryLayout.setVisibility(View.VISIBLE);
        configLoaded = false;
        retryLayout.setClickable(true);

        if (ViewUtils.isOnline(this)) {

            // When online, the two generic network messages are not shown; for example, a
            // NonetMessage while online leaves retryText unchanged.
            if (message != null && !message.equals(getString(R.string.NonetMessage)) && !message.equals(getString(R.string.failed_message_check_your_network)))
                retryText.setText(message);

        } else {
            // Offline with cached data leaves this screen for offline mode instead of waiting for
            // a retry.
            if (LoginUtils.isNetworkReady(true) && hasCachedData()) {
                enterOfflineMode();
            } else {
                retryText.setText(R.string.NonetMessage);
            }
        }

        // pause needs API 19; older versions cancel the animator instead.
        if (Build.VERSION.SDK_INT >= 19 && retryRequested)
            retryRotation.pause();
        else if (Build.VERSION.SDK_INT < 19 && retryRequested)
            retryRotation.cancel();
    }

    private boolean hasCachedData() {
        // True when the transaction table has at least one row; getAll loads every row just to
        // count them.
        return AppDatabase.getInstance().getTransactionDao().getAll().size() > 0;
    }

    private void clearCurrentActivity() {

        if (SessionHelper.isDataSynced())
            return;

        DataSyncTask cache = new DataSyncTask();
        cache.start();
    }

    private void enterOfflineMode() {
        if (!offlineStarted) {
            Intent i = new Intent(this, OfflineModeActivity.class);
            // NEW_TASK with CLEAR_TASK makes OfflineModeActivity the only activity in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        // Set even when no activity was started, so repeated calls do nothing and the polling loop
        // stops.
        offlineStarted = true;
    }

    private void initTrackers() {
        // The weather key comes from a static method on HotelListActivity, and the track id from
        // the native method above.
        AppConfig.setWeatherKey(HotelListActivity.getWeatherApiKey());
        AppConfig.setTrackId(SplashActivity.getAnalyticsTrackId());
    }

    private void trackFirstLaunch() {
        if (!SessionHelper.isInstallTracked()) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Minutes are not zero-padded, so 9:05 becomes "9:5".
            String time = String.format("%d:%d", hour, minute);
            // The flag is stored before the event is sent, so the install event is attempted only
            // once.
            SessionHelper.setInstallTracked(true);
            GlobalApplication.sendEvent("User", "New Install", time, 1L);
        }
    }
}
