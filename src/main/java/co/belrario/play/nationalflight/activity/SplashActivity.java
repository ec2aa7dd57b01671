/*
 * Runs the splash screen: two graphics spin, a greeting and version label are shown, and the
 * remote configuration is requested through ConfigViewModel. The LiveData observer either stores a
 * usable configuration and sets configLoaded, or shows a retry panel. A background thread checks
 * the shared volatile flags once a second and opens IntroActivity once configLoaded and
 * readyToProceed are both true. With no network and stored offline rows, OfflineModeActivity is
 * opened instead, and offlineModeOpened stops the polling thread. onCreate must create the view
 * model and bind the views before showOneWayStepper, which reads both.
 */
package co.belrario.play.nationalflight.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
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

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.activity.IntroActivity;
import co.belrario.play.global.activity.OfflineModeActivity;
import co.belrario.play.global.callback.ResultCallback;
import co.belrario.play.global.enums.AppConfigStatus;
import co.belrario.play.global.model.Configure;
import co.belrario.play.global.model.IndraConfigure;
import co.belrario.play.global.observer.LiveDataObserver;
import co.belrario.play.global.utils.AppInitializer;
import co.belrario.play.global.viewmodel.ConfigViewModel;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.startup.StartupHelper;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.Calendar;
import java.util.Locale;

public class SplashActivity extends BaseActivity {

    private ImageView leftElement;
    private ImageView rightElement;
    private ImageView refreshIcon;
    private TextView welcomeText;
    private TextView versionText;
    private TextView messageText;
    private TextView retryText;
    private LinearLayout supportEmailLayout;
    private PercentRelativeLayout retryLayout;

    /**
     * Both spin without end at a constant speed in opposite directions; refreshAnimator stays null
     * until the first retry click.
     */
    private ObjectAnimator leftRotation;
    private ObjectAnimator rightRotation;
    private ObjectAnimator refreshAnimator;

    /**
     * The poller opens IntroActivity only while both of these are true; readyToProceed starts
     * true, and configLoaded is set by handleConfig and cleared by showError.
     */
    volatile boolean readyToProceed = true;
    volatile boolean configLoaded = false;
    private ConfigViewModel configViewModel;
    /**
     * Set by the first retry click. It guards every pause or cancel of refreshAnimator, which is
     * null before that click.
     */
    private boolean animationStarted = false;

    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Read by the polling thread: once true, the poller stops without opening IntroActivity, and
     * updateStepper will not start OfflineModeActivity again.
     */
    private volatile boolean offlineModeOpened = false;
    /**
     * Set in onDestroy so the polling thread ends within about one second of sleep.
     */
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Creates configViewModel and starts observing the config request; the retry listener set
        // in showOneWayStepper calls this view model.
        bindStepperViews();
        // Binds the view fields, which showOneWayStepper and the config callbacks use.
        setupWindow();
        showOneWayStepper();
        FileUtils.init();
        StartupHelper.init(this);
        initApplication();
        // Sends the one-time install event on first launch.
        clearCurrentActivity();
        ViewUtils.init();
        AnalyticsHelper.logEvent("splash", (Bundle) null);
        ViewUtils.setup(this);
    }

    @Override
    protected void onDestroy() {
        // Lets the polling thread leave its loop on its next check.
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
        supportEmailLayout = (LinearLayout) findViewById(R.id.send_email);
    }

    /**
     * Fills the screen, starts the spinning, starts the polling thread, checks the network and
     * wires the retry and support-email clicks.
     */
    private void showOneWayStepper() {
        offlineModeOpened = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
        }

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        PrefsHelper.updateWelcomeMessage();
        welcomeText.setText(PrefsHelper.getWelcomeMessage());
        // Locale.ENGLISH keeps the format itself locale-neutral; NumberFormatter shapes the
        // version digits.
        versionText.setText(String.format(Locale.ENGLISH,
                "%s %s",
                getString(R.string.version_name),
                NumberFormatter.format(FileUtils.getVersionName(this))));

        // The second setDuration replaces the first, so each full turn takes 4000 ms.
        leftRotation = ObjectAnimator.ofFloat(leftElement, "rotation", 0f, -360f).setDuration(500).setDuration(4 * 1000);
        rightRotation = ObjectAnimator.ofFloat(rightElement, "rotation", 0f, 360f).setDuration(500).setDuration(4 * 1000);
        leftRotation.setInterpolator(new LinearInterpolator());
        rightRotation.setInterpolator(new LinearInterpolator());
        leftRotation.setRepeatCount(ObjectAnimator.INFINITE);
        rightRotation.setRepeatCount(ObjectAnimator.INFINITE);
        // Shows a birthday line on the user's birthday, else greeting plus name; if any step
        // throws, messageText keeps its layout text.
        try {
            messageText.setText(ViewUtils.isBirthday() ?
                    String.format(Locale.ENGLISH, "%s %s", ViewUtils.getUserName(), getString(R.string.happy_birthday))
                    : showTwoWayStepper());
        } catch (Exception e1) {
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leftRotation.start();
                rightRotation.start();
            }
        });

        // Polls until the configuration is loaded, then opens the intro screen
        new Thread(new Runnable() {
            // Local to this thread; set after opening IntroActivity or once offline mode is seen.
            volatile boolean finished = false;

            @Override
            public void run() {
                // Checks once per second. The loop ends after opening the intro screen, as soon
                // as offline mode has been opened, or once this screen is destroyed.
                while (!finished && !destroyed) {
                    // NEW_TASK | CLEAR_TOP plus the "isConfigured" extra start the intro screen,
                    // and finish() removes the splash from the back stack.
                    if (configLoaded && readyToProceed && !offlineModeOpened) {
                        Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("isConfigured", true);
                        startActivity(intent);
                        finish();
                        finished = true;
                        break;
                    }
                    // The loop ends on the next check without opening IntroActivity.
                    if (offlineModeOpened) {
                        finished = true;
                    }
                    // An interrupt only shortens the wait; the loop keeps polling.
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e2) {
                    }
                }
            }
        }).start();

        // Without network, stored offline rows send the user to OfflineModeActivity; with none,
        // the retry panel shows the no-network message.
        if (!ViewUtils.isNetworkAvailable((Context) this)) {
            if (FileUtils.isOfflineModeEnabled(true) && bindOneWayStepperViews()) {
                updateStepper();
            } else {
                retryLayout.setVisibility(View.VISIBLE);
                configLoaded = false;
                retryLayout.setClickable(true);
                retryText.setText(getString(R.string.NonetMessage));

                // Animator.pause exists only from API 19, so older devices cancel the spin
                // instead.
                if ((Build.VERSION.SDK_INT >= 19) && (animationStarted)) {
                    refreshAnimator.pause();
                } else if ((Build.VERSION.SDK_INT < 19) && (animationStarted)) {
                    refreshAnimator.cancel();
                }
            }
        }

        /* Retry Click Listener */
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new one-second spin on the refresh icon and makes the panel
                // unclickable, so repeated taps cannot stack requests until showError makes it
                // clickable again.
                animationStarted = true;
                refreshAnimator =
                        ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f).setDuration(1000);
                refreshAnimator.setInterpolator(new LinearInterpolator());
                refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
                refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                refreshAnimator.start();
                retryLayout.setClickable(false);
                retryText.setText("درحال برقراری ارتباط . . .");
                // Asks the view model to load the configuration again.
                configViewModel.loadIndraConfigure();
            }
        });

        /* Send Email Click Listener */
        supportEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String to = "support@mail.example";
                String subject = "گزارش مشکلات اپلیکیشن Android";
                String message = getString(R.string.email_body);
                String chooserTitle = getString(R.string.email_send);

                ViewUtils.sendEmail(to, subject, message, chooserTitle);
            }
        });
    }

    /**
     * Joins the time-based greeting and the user name with one space.
     */
    private String showTwoWayStepper() {
        return ViewUtils.getGreeting() + " " + ViewUtils.getUserName();
    }

    private void bindStepperViews() {
        // The view model is scoped to this activity, so it survives configuration changes instead
        // of being recreated.
        configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        observeConfig(configViewModel);
    }

    private void observeConfig(final ConfigViewModel configViewModel) {

        // The observer is tied to this activity's lifecycle, so callbacks arrive only while it is
        // started and stop after it is destroyed.
        configViewModel
                .loadIndraConfigure()
                .observe(SplashActivity.this,
                        new LiveDataObserver<>(new ResultCallback<IndraConfigure>() {
                            @Override
                            public void onSuccess(IndraConfigure result) {
                                // A null result changes nothing: configLoaded stays false, so the
                                // poller keeps waiting.
                                if (result == null) {
                                } else {
                                    handleConfig(result);
                                }
                            }

                            @Override
                            public void onError(Exception error, String message) {
                                // Every error shows the retry prompt. Only a non-empty
                                // message gets a toast.
                                if (message != null && !message.isEmpty()) {
                                    Toast.makeText(SplashActivity.this, message,
                                            Toast.LENGTH_LONG).show();
                                }
                                showError(message);
                            }
                        }));
    }

    /**
     * Hides the retry panel, then branches on the server status. Force update and blocked user
     * only show a dialog and leave configLoaded false, so the poller never opens IntroActivity.
     * Any other status saves and applies the configs, then sets configLoaded so the poller
     * proceeds on its next one-second check.
     */
    private void handleConfig(IndraConfigure result) {
        Configure configs = result.getResult().getConfigs();
        retryLayout.setVisibility(View.INVISIBLE);

        if (result.getResult().getAppConfigStatus() == AppConfigStatus.FORCE_UPDATE) {
            ViewUtils.showForceUpdateDialog(result.getResult().getMessage(),
                    result.getResult().getUpdateUrl(), SplashActivity.this);
        } else if (result.getResult().getAppConfigStatus() == AppConfigStatus.USER_BLOCKED) {
            ViewUtils.showUserBlockedDialog(result.getResult().getMessage(), SplashActivity.this);
        } else {
            ViewUtils.saveConfigs(configs);
            ViewUtils.applyConfigs();
            configLoaded = true;
        }
    }

    /**
     * Shows the retry panel and clears configLoaded so the poller waits for a new successful load.
     */
    private void showError(String message) {
        retryLayout.setVisibility(View.VISIBLE);
        configLoaded = false;
        retryLayout.setClickable(true);

        // A server message is shown only with a working network and when it is not one of the two
        // network-failure strings. With network and such a string, or a null message, the retry
        // text is left as it was.
        if (ViewUtils.isNetworkAvailable((Context) this)
                && message != null
                && !message.equals(getString(R.string.NonetMessage))
                && !message.equals(getString(R.string.failed_message_check_your_network))) {
            retryText.setText(message);
        } else if (!ViewUtils.isNetworkAvailable((Context) this)) {
            if (FileUtils.isOfflineModeEnabled(true) && bindOneWayStepperViews()) {
                updateStepper();
            } else {
                retryText.setText(R.string.NonetMessage);
            }
        }

        // Stops the refresh icon spin started by a retry click; without a click refreshAnimator is
        // null, so it is skipped.
        if ((Build.VERSION.SDK_INT >= 19) && (animationStarted)) {
            refreshAnimator.pause();
        } else if ((Build.VERSION.SDK_INT < 19) && (animationStarted)) {
            refreshAnimator.cancel();
        }
    }

    /**
     * True when the offline table holds at least one row, that is, there is stored data to show
     * offline.
     */
    private boolean bindOneWayStepperViews() {
        if (AppDatabase.getInstance().offlineDao().getAll().size() > 0) {
            return true;
        }
        return false;
    }

    private void initApplication() {
        // Starts the application initializer only until the preferences report it done.
        if (!PrefsHelper.isInitialized()) {
            new AppInitializer().start();
        }
    }

    /**
     * Starts OfflineModeActivity at most once. CLEAR_TASK removes this splash from the task. The
     * flag set afterwards also ends the polling thread.
     */
    private void updateStepper() {
        if (offlineModeOpened == false) {
            Intent intent = new Intent(this, OfflineModeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        offlineModeOpened = true;
    }

    /**
     * Sends a "New Install" analytics event the first time only; the tracked flag is saved before
     * sending, so a failed send is not repeated.
     */
    private void clearCurrentActivity() {

        if (!PrefsHelper.isInstallTracked()) {

            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            // %d does not pad, so 9:05 is sent as "9:5".
            String date = String.format("%d:%d", hourOfDay, minutes);

            PrefsHelper.setInstallTracked(true);

            String category = "User";

            String action = "New Install";
            String label = date;
            long value = 1;

            GlobalApplication.sendEvent(category, action, label, value);
        }
    }
}
