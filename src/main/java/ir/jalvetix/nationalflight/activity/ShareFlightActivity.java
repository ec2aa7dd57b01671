/*
 * Opens a shared flight by its id. It first loads the app configuration, or, when started from the
 * splash screen, reuses the stored base URL. It then sets the API base URL, requests that flight's
 * details and hands the first result to the domestic flight detail screen. onCreate binds the
 * views, creates the config view model with its observer, and builds flightCallback before any
 * request can be sent. Config results go through handleConfigResult, which may show a
 * force-update, blocked-user or info dialog before applyBaseUrl sends the details request. The
 * description text, refresh icon and progress bar show the loading, error and retry states, and
 * shouldReturnToMain decides what back does.
 */
package ir.jalvetix.nationalflight.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.enums.AppConfigStatus;
import ir.jalvetix.global.model.Configure;
import ir.jalvetix.global.model.IndraConfigure;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.global.viewmodel.ConfigViewModel;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.BasketApi;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;

public class ShareFlightActivity extends BaseActivity {

    /**
     * Serializes the chosen flight to JSON for SessionHelper.
     */
    private Gson gson = new Gson();
    /**
     * Built in setupWindow and reused by every details request, so it must be set before
     * initApplication runs.
     */
    private RetrofitCallback flightCallback;
    /**
     * Read from the "flightId" extra and passed as is to getFlightDetails; it is null when the
     * extra is absent.
     */
    private String flightId;
    /**
     * Set true once a base URL is applied and reset to false on a config error; when true, the
     * back key opens MainActivity instead of finishing.
     */
    private boolean shouldReturnToMain = false;
    /**
     * Kept from the last successful config response so the info dialog's confirm button can read
     * the hotel base URL later.
     */
    private Configure configs;
    private ImageView touchBackButton, refreshIcon;
    private TextView descriptionText;
    private ProgressBar progressBar;
    private ConfigViewModel configViewModel;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_flight);
        context = this;

        flightId = getIntent().getStringExtra("flightId");

        // Views are bound first because the rest of onCreate and every result handler set text and
        // visibility on them.
        bindTwoWayIcons();

        bindOneWayIcons();

        // Builds the callback that every details request in initApplication is given; the
        // splash start below sends one at once.
        setupWindow();

        // There are three start paths: online and not from the splash screen loads the config,
        // online from the splash screen goes straight to the details request, and offline shows
        // the error state with a retry.
        if (ViewUtils.isOnline(context)) {
            if (!getIntent().getBooleanExtra("isStartFromSplash", false)) {
                // The returned value is not used here; config results arrive through the observer
                // attached in bindOneWayIcons.
                configViewModel.fetchIndraConfigure();
            } else {
                // The splash screen has already loaded the config, so the stored base URL is used
                // without another config call.
                applyBaseUrl(AppConfig.getBaseUrl());
            }
        } else {
            descriptionText.setText("ارتباط اینترنت شما قطع می باشد");
            refreshIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            refreshIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry follows the same split as the online case: it re-requests the
                    // config, or goes straight to the details request for a splash start.
                    if (!getIntent().getBooleanExtra("isStartFromSplash", false)) {
                        retryConfig();
                    } else {
                        applyBaseUrl(AppConfig.getBaseUrl());
                    }
                }
            });
        }

        // The on-screen back icon always just finishes, unlike onBackPressed, which may open
        // MainActivity.
        touchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // region Config
    private void bindOneWayIcons() {
        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes.
        configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        observeConfig(configViewModel);
    }

    /**
     * The observer is tied to this activity's lifecycle. Every failure shows the error state with a
     * retry. Only a non-empty message is toasted.
     */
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
                // The error state is shown before the toast check, so every failure arms the retry
                // even when no toast appears.
                handleConfigResult(null, message);
                if (e != null && message == null) {
                    return;
                }

                if (message != null && !message.isEmpty()) {
                    Toast.makeText(ShareFlightActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    /**
     * Calls fetchIndraConfigure again with a new observer and switches the view from the error
     * state back to loading.
     */
    private void retryConfig() {
        observeConfig(configViewModel);
        descriptionText.setText("در حال دریافت اطلاعات");
        refreshIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void applyConfig(IndraConfigure response) {
        handleConfigResult(response, null);
    }

    /**
     * Success needs both a non-null response and isSuccess(); anything else, including the null
     * passed from onError, takes the error branch. The success branches are checked in order:
     * force update, blocked user, info message, then a direct load.
     */
    private void handleConfigResult(IndraConfigure response, String message) {
        if (response != null && response.isSuccess()) {
            configs = response.getResult().getConfigs();
            // Stores the server's current time in the app-wide AppConfig.serverTime.
            AppConfig.serverTime = response.getResult().getNow();


            // The force-update dialog cannot be dismissed. Its exit button closes this screen.
            if (response.getResult().getAppConfigStatus() == AppConfigStatus.FORCE_UPDATE) {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.force_update)
                        .setPositiveButton("به روز رسانی", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens the update page with an ACTION_VIEW intent.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://cafebazaar.ir/app/ir.jalvetix/?l=fa"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("خروج", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(ViewUtils.getTypeface(this, "shabnam"), Typeface.NORMAL);

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.exit));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.accent));

            } else if (response.getResult().getAppConfigStatus() == AppConfigStatus.USER_BLOCKED) {
                // No details request is sent on this path; only the server's message is shown.
                ViewUtils.showMessageDialog(response.getResult().getMessage(), this);

            } else if (configs.hasInfoMessage()) {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("پیام")
                        .setMessage(configs.getInfoMessage())
                        .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The details request waits until the user confirms the info
                                // message; applyBaseUrl also sets shouldReturnToMain.
                                applyBaseUrl(configs.getHotelBaseUrl());//هتل
                            }
                        })
                        .setIcon(R.drawable.warning_icon)
                        .setCancelable(false)
                        .show();

                // android.R.id.message can only be found after show() has built the dialog.
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "shabnam.ttf");
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typeface);
                messageText.setTypeface(typeface);
            } else {
                shouldReturnToMain = true;
                // The hotel base URL from the config becomes the base URL for the flight details
                // request.
                applyBaseUrl(configs.getHotelBaseUrl());//هتل

            }
        } else {
            descriptionText.setText("خطا در دریافت اطلاعات لطفا مجددا تلاش نمایید");
            refreshIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            refreshIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryConfig();
                }
            });
            // A failed config means back simply finishes this screen.
            shouldReturnToMain = false;

            // The server message replaces the generic text only when the device is online and the
            // message is non-null; for example, an offline failure with a message still shows the
            // no-network text.
            if (ViewUtils.isOnline(context) && message != null)
                descriptionText.setText(message);
            else
                descriptionText.setText(getString(R.string.NonetMessage));
        }
    }

    /** The older config call's result (null when it could not be had): shows the failure, else loads the flight. */
    public void afterConfigureService(ir.jalvetix.nationalflight.model.Configure configure) {
        // getSuccessful is a string; Boolean.parseBoolean is true only for "true" in any case, so
        // null, "1" or "yes" count as failure.
        if (configure == null || !Boolean.parseBoolean(configure.getSuccessful()))
            handleConfigResult(null, configure == null ? null : configure.getErrorMessage());
        else
            applyBaseUrl(AppConfig.getBaseUrl());
    }

    // endregion

    void setupWindow() {
        // Handles the details response: it either opens the first flight or shows a retry.
        flightCallback = new RetrofitCallback<ArrayList<AvailableFlight>>() {
            @Override
            public void onResponse(Call<ArrayList<AvailableFlight>> call, Response<ArrayList<AvailableFlight>> response, String message) {

                // A null or empty list shows the message and arms the retry icon.
                if (response.body() == null || response.body().isEmpty()) {
                    showRetry(message);
                } else {
                    refreshIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    // Only the first flight is opened.
                    ArrayList<AvailableFlight> list = response.body();
                    // The first flight is stored as JSON in the session before the detail screen
                    // starts.
                    SessionHelper.setSelectedFlight(gson.toJson(list.get(0)));

                    Intent intent = new Intent(ShareFlightActivity.this, DomesticFlightDetailActivity.class);
                    startActivity(intent);
                    // Finishing here means back from the detail screen does not return to this
                    // loading screen.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AvailableFlight>> call, Throwable t, String message) {
                // A failure with no message falls back to the no-network text.
                showRetry(message != null ? message : getString(R.string.NonetMessage));
            }
        };
    }

    /** Shows the message and arms the retry icon, which runs the same request again. */
    private void showRetry(String message) {
        // The message can be null when an empty list comes from onResponse; TextView shows null as
        // empty text.
        descriptionText.setText(message);
        refreshIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same request with flightCallback against whatever base URL is stored
                // at the moment.
                initApplication();
                refreshIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                descriptionText.setText(R.string.data_retrival_in_progress);

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (shouldReturnToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and clears the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {
            finish();
        }
    }

    private void bindTwoWayIcons() {
        descriptionText = (TextView) findViewById(R.id.description);
        refreshIcon = (ImageView) findViewById(R.id.refresh_service);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        touchBackButton = (ImageView) findViewById(R.id.touch_back);
    }

    /**
     * Stores url as the app-wide base URL, marks that back should go to MainActivity, then sends
     * the details request.
     */
    private void applyBaseUrl(String url) {
        AppConfig.setBaseUrl(url);
        shouldReturnToMain = true;
        initApplication();
     }

    private void initApplication() {
        // A fresh BasketApi is created from RetrofitApi's client on each call.
        BasketApi api = RetrofitApi.getClient().create(BasketApi.class);
        Call<ArrayList<AvailableFlight>> call = api.getFlightDetails(flightId);
        call.enqueue(flightCallback);
    }
}
