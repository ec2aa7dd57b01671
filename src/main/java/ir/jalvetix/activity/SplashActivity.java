/*
 * Plays a splash animation while fetching remote configuration, and starts MainActivity only after
 * both have finished. The last rotation's end sets animationDone, and onConfigureLoaded sets
 * serviceDone once the base URL is stored in ApiConfig, either at once or after a message dialog
 * is confirmed. A background thread polls both volatile flags and gives up when destroyed is set.
 * Without a network, or on a null or unsuccessful configuration, the retry layout appears; tapping
 * it spins the refresh icon and fetches again. A 303 message number shows an update dialog whose
 * buttons never set serviceDone.
 */
package ir.jalvetix.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.model.Configure;
import ir.jalvetix.service.ConfigFetcher;
import ir.jalvetix.service.gcm.GcmRegistrar;
import ir.jalvetix.utils.ApiConfig;
import ir.jalvetix.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class SplashActivity extends BaseActivity {
    /**
     * Static reference to this activity while it lives, used for network checks and as the dialog
     * context.
     */
    public static Context appContext;
    /**
     * Written from animator and dialog callbacks on the main thread and read by the polling
     * thread, hence volatile.
     */
    volatile boolean animationDone = false;
    volatile boolean serviceDone = false;
    /**
     * Set in onDestroy so the polling thread returns without starting MainActivity.
     */
    private volatile boolean destroyed = false;
    private RelativeLayout retryLayout;
    private ImageView refreshIcon;
    /**
     * Assigned in the successful branch before serviceDone can become true, so it is set by the
     * time the polling thread passes it on as the "DisableFeatures" extra.
     */
    private ArrayList<String> disabledFeatures;
    private TextView retryText;
    /**
     * True only after the retry layout has been tapped, which is when refreshAnimator is created;
     * the pause and cancel calls test it so they never run on a null animator.
     */
    private boolean refreshing = false;
    private ObjectAnimator refreshAnimator;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LoopjSingleton.getInstance();
        registerGcm();
        appContext = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ImageView eyebrow = (ImageView) findViewById(R.id.eyebrow);
        ImageView eye = (ImageView) findViewById(R.id.eye);
        ImageView lachak = (ImageView) findViewById(R.id.lachak);
        retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
        refreshIcon = (ImageView) findViewById(R.id.ic_refresh);
        retryText = (TextView) findViewById(R.id.retry_txt);
        refreshIcon.setColorFilter(Color.parseColor("#000000"));
        ImageView lip = (ImageView) findViewById(R.id.lip);
//for 5
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(android.support.v4.content.ContextCompat.getColor(this, R.color.primary));
        }

        // Start offset is 40 dp in pixels plus half the screen width, so the eyebrow begins off to
        // the left; at density 2 and width 1080, (int) 80.5 = 80 and 80 + 540 gives -620 px.
        ObjectAnimator moveEyebFirst = ObjectAnimator.ofFloat(eyebrow, "translationX", -(int) (40 * metrics.density + 0.5) - metrics.widthPixels / 2, 0).setDuration(2000);
        final ObjectAnimator moveEyebSecond = ObjectAnimator.ofFloat(eyebrow, "rotation", 10, 0).setDuration(500);
        final ObjectAnimator moveEyeSecond = ObjectAnimator.ofFloat(eye, "rotation", 10, 0).setDuration(500);
        // Slides only the 40 dp offset, over the same 2000 ms as the eyebrow slide.
        final ObjectAnimator moveLachak = ObjectAnimator.ofFloat(lachak, "translationX", -(int) (40 * metrics.density + 0.5), 0).setDuration(2000);
        final ObjectAnimator moveLip = ObjectAnimator.ofFloat(lip, "rotation", 0, -18).setDuration(500);
        moveEyebFirst.start();
        moveLachak.start();
        // Chains the three 500 ms rotations after the 2000 ms slide, so the whole sequence takes
        // about 2.5 s.
        moveEyebFirst.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                moveEyebSecond.start();
                moveEyeSecond.start();
                moveLip.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // The three rotations start together with equal durations, so the end of this one alone
        // marks the animation as done.
        moveLip.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationDone = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Polls once a second, so navigation follows within about a second of both flags being
        // set. The loop keeps running as long as serviceDone stays false and the activity is not
        // destroyed, e.g. while the retry layout is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (destroyed)
                        return;
                    if (serviceDone && animationDone)
                        break;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                    }

                }
                // disabledFeatures is only read here, after the loop has seen serviceDone set.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putStringArrayListExtra("DisableFeatures", disabledFeatures);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        }).start();
        // Spins the icon endlessly at one turn per second, fetches again, and disables the layout;
        // only the failure path of onConfigureLoaded makes it clickable again.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshing = true;
                refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0, 360).setDuration(1000);
                refreshAnimator.setInterpolator(new LinearInterpolator());
                refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
                refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
                refreshAnimator.start();
                new ConfigFetcher().fetchConfig(SplashActivity.this, SplashActivity.this, null);
                retryLayout.setClickable(false);
                retryText.setText("\u062f\u0631\u062d\u0627\u0644 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 . . .");
            }
        });
        // During onCreate refreshing is still false, so the pause or cancel step in the else
        // branch does nothing here.
        if (NetworkUtils.isNetworkAvailable(appContext))
            new ConfigFetcher().fetchConfig(SplashActivity.this, SplashActivity.this, null);
        else {
            retryLayout.setVisibility(View.VISIBLE);
            serviceDone = false;
            retryLayout.setClickable(true);
            retryText.setText(getString(R.string.NonetMessage));
            // Animator.pause exists only from API 19, so older versions cancel the spin instead.
            if (android.os.Build.VERSION.SDK_INT >= 19 && refreshing)
                refreshAnimator.pause();
            else if (android.os.Build.VERSION.SDK_INT < 19 && refreshing)
                refreshAnimator.cancel();
        }
    }

    @Override
 protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The static reference is replaced only if it still points to this instance, so a newer
        // SplashActivity's reference is kept while this one is not held after destruction.
        if (appContext == this)
            appContext = getApplicationContext();
    }


    public void onConfigureLoaded(final  Configure configure) {
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.HOUR_OF_DAY);
        calendar.get(Calendar.MINUTE);
        // A null configuration or an unsuccessful flag shows the retry layout and leaves
        // serviceDone false, so the polling thread keeps waiting.
        if (configure == null || !Boolean.valueOf(configure.getSuccessful())) {
            retryLayout.setVisibility(View.VISIBLE);
            serviceDone = false;
            retryLayout.setClickable(true);
            // Rechecking the network picks between a service error message and a no-connection
            // message.
            if (NetworkUtils.isNetworkAvailable(appContext))
                retryText.setText(getString(R.string.error_message_service));
            else retryText.setText(getString(R.string.NonetMessage));
            if (android.os.Build.VERSION.SDK_INT >= 19 && refreshing)
                refreshAnimator.pause();
            else if (android.os.Build.VERSION.SDK_INT < 19 && refreshing)
                refreshAnimator.cancel();
        } else {
            if (Boolean.valueOf(configure.getSuccessful())) {
                disabledFeatures = configure.getDisabledFeatures();
                retryLayout.setVisibility(View.INVISIBLE);
                // The update dialog cannot be dismissed; neither button sets serviceDone, and the
                // negative one finishes the activity, which sets destroyed so the polling thread
                // exits without navigating.
                if (configure.getMessageNumber() == 303) {
                    new AlertDialog.Builder(appContext).setTitle("\u0622\u067e\u062f\u06cc\u062a").setMessage(R.string.force_update).setPositiveButton("\u062f\u0627\u0646\u0644\u0648\u062f", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=ir.jalvetix"));
                            startActivity(intent);
                        }
                    }).setNegativeButton("\u0628\u0639\u062f\u0627", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SplashActivity.this.finish();
                        }
                    }).setIcon(R.drawable.warning_icon).setCancelable(false).show();
                } else if (configure.getMessageNumber() == 304) {
                    // Shows the server's message; navigation waits for the positive button, the
                    // only place in this branch that stores the URL and sets serviceDone.
                    new AlertDialog.Builder(appContext).setTitle("\u067e\u06cc\u0627\u0645").setMessage(configure.getMessage()).setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApiConfig.setUrlAddress(configure.getUrlAddress());
                            serviceDone = true;
                        }
                    }).setIcon(R.drawable.warning_icon).setCancelable(false).show();
                } else {
                    // Any other message number stores the base URL and lets navigation proceed on
                    // the next poll.
                    ApiConfig.setUrlAddress(configure.getUrlAddress());
                    serviceDone = true;
                }
            }
        }
    }

    private void registerGcm() {
        GcmRegistrar gcmRegistrar = new GcmRegistrar(this, "YOUR_GCM_SENDER_ID");
        // The callback ignores both the token and the success flag, so registration failure does
        // not affect the splash flow.
        gcmRegistrar.register(new GcmRegistrar.RegistrationCallback() {
            @Override
            public void onRegistered(String token, boolean success) {

            }
        });

    }
}
