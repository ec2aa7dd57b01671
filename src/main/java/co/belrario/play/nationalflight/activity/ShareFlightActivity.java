/*
 * Opens a shared flight given by the flightId extra. Unless started from the splash screen, it
 * first loads the app configuration through ConfigViewModel; applyConfig then handles errors, a
 * forced update, a blocked user or an info message before saveBaseUrlAndProceed stores the base
 * URL and requests the flight. The first flight returned is saved to preferences and the detail
 * screen replaces this one. Failures show a text with a retry button, and isReady decides whether
 * back opens MainActivity or just closes.
 */
package co.belrario.play.nationalflight.activity;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.callback.ResultCallback;
import co.belrario.play.global.enums.AppConfigStatus;
import co.belrario.play.global.model.Configure;
import co.belrario.play.global.model.IndraConfigure;
import co.belrario.play.global.observer.LiveDataObserver;
import co.belrario.play.global.viewmodel.ConfigViewModel;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.AddBasketApi;
import co.belrario.play.nationalflight.model.AvailableFlight;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.ViewUtils;

import com.google.gson.Gson;

import h.b_2;
import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;

public class ShareFlightActivity extends BaseActivity {
    private TextView descriptionText;
    private Context context;
    private ProgressBar progressBar;
    private ImageView refreshButton, backButton;
    /**
     * Flight to open, from the "flightId" extra; sent unchanged with each flight request.
     */
    private String flightId;
    /**
     * Built in setupWindow and reused for every flight request, including retries.
     */
    private ApiCallback<ArrayList<AvailableFlight>> flightCallback;
    private Gson gson = new Gson();
    /**
     * Set by saveBaseUrlAndProceed and the no-dialog config branch, cleared by a config error;
     * onBackPressed reads it.
     */
    private boolean isReady = false;
    private ConfigViewModel configViewModel;

    /**
     * Configs from the last successful config response; read again when the info dialog is
     * confirmed.
     */
    private Configure appConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_flight);
        context = this;
        flightId = getIntent().getStringExtra("flightId");

        // The views, the view model and the flight callback have to exist before the network
        // branch below, which uses configViewModel, the progress views and flightCallback.
        showTwoWayStepper();
        showOneWayStepper();
        setupWindow();

        // Offline at start: a fixed text and the retry button replace the progress bar. Started
        // from the splash, the config step is skipped and the default base URL is used.
        if (ViewUtils.isNetworkAvailable(context)) {
            if (!getIntent().getBooleanExtra("isStartFromSplash", false)) {
                configViewModel.loadIndraConfigure();
            } else {
                saveBaseUrlAndProceed(AppConstants.getDefaultBaseUrl());

            }
        } else {
            descriptionText.setText("ارتباط اینترنت شما قطع می باشد");
            refreshButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry repeats the same choice; only the config path switches the screen
                    // back to progress, while the other path reports through flightCallback.
                    if (!getIntent().getBooleanExtra("isStartFromSplash", false)) {
                        configViewModel.loadIndraConfigure();
                        descriptionText.setText("در حال دریافت اطلاعات");
                        refreshButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        saveBaseUrlAndProceed(AppConstants.getDefaultBaseUrl());
                    }
                }
            });
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showOneWayStepper() {

        // The view model is scoped to this activity, and observeConfig registers the observer that
        // drives applyConfig.
        configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        observeConfig(configViewModel);
    }

    /**
     * A null result is ignored. Every error shows the retry; a toast only when it carries a
     * non-empty message.
     */
    private void observeConfig(ConfigViewModel configViewModel) {
        configViewModel.loadIndraConfigure().observe(this, new LiveDataObserver<>(new ResultCallback<IndraConfigure>() {
            @Override
            public void onSuccess(IndraConfigure result) {
                if (result != null) {
                    handleConfig(result);
                }

            }

            @Override
            public void onError(Exception exception, String message) {
                // A null config sends applyConfig into its error branch with this message.
                applyConfig(null, message);
                if (message != null && !message.isEmpty()) {
                    Toast.makeText(ShareFlightActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    private void handleConfig(IndraConfigure configData) {
        applyConfig(configData, null);

    }

    /**
     * A null or unsuccessful config shows a retry that registers a new observer, marks the screen
     * not ready and shows the message. A successful one stores its configs and server time, then
     * branches on the app config status and info message; only the info-message and default
     * branches reach the flight request.
     */
    private void applyConfig(IndraConfigure configData, String message) {

        if (configData == null || !configData.isSuccess()) {
            descriptionText.setText("خطا در دریافت اطلاعات لطفا مجددا تلاش نمایید");
            refreshButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    observeConfig(configViewModel);
                    descriptionText.setText("در حال دریافت اطلاعات");
                    refreshButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            isReady = false;

            // Offline or without a message, the NonetMessage text is shown instead of any given
            // message.
            if (!ViewUtils.isNetworkAvailable(context) || message == null) {
                descriptionText
                        .setText(getString(R.string.NonetMessage));

            } else {
                descriptionText.setText(message);

            }
            return;

        } else {
            appConfig = configData.getResult().getConfigs();
        }

        AppConstants.serverTime = configData.getResult().getNow();


        // This dialog cannot be cancelled, so one of its two buttons has to be chosen. The exit
        // button closes this screen.
        if (configData.getResult().getAppConfigStatus() == AppConfigStatus.FORCE_UPDATE) {

            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("").
                            setMessage(R.string.force_update)
                    .setPositiveButton("به روز رسانی", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the download page through an ACTION_VIEW intent; the flight is
                            // never requested on this branch.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.flightapp.example/download"));
                            startActivity(intent);
                        }
                    }).setNegativeButton("خروج", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).show();
            TextView messageText = ((TextView) alertDialog.findViewById(android.R.id.message));
            // Styled after show(), once the dialog's views exist.
            messageText.setTypeface(ViewUtils.getFont(R.font.iran_sans_regular, "iran_sans"), Typeface.NORMAL);
            Button negativeButton = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(getResources().getColor(R.color.exit));
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.accent));


        } else if (configData.getResult().getAppConfigStatus() == AppConfigStatus.USER_BLOCKED) {
            // A blocked user gets the dialog from ViewUtils; no flight request follows and isReady
            // stays false.
            ViewUtils.showUserBlockedDialog(configData.getResult().getMessage(), this);
        } else if (appConfig.hasInfoMessage()) {
            // The flight request waits until this message is confirmed, then proceeds with the
            // configured hotel base URL.
            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("پیام").
                            setMessage(appConfig.getInfoMessage())
                    .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveBaseUrlAndProceed(appConfig.getHotelBaseUrl());
                        }
                    }).setIcon(R.drawable.warning_icon).setCancelable(false).show();
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            Typeface typeface = ResourcesCompat.getFont(this, R.font.iran_sans_regular);
            Button buttonPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            buttonPositive.setTypeface(typeface);
            Button buttonNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            buttonNegative.setTypeface(typeface);
            messageText.setTypeface(typeface);

        } else {
            // With no dialog needed, the screen proceeds at once with the configured hotel base
            // URL.
            isReady = true;
            saveBaseUrlAndProceed(appConfig.getHotelBaseUrl());

        }
    }

    void setupWindow() {
        // A null or empty body shows the message and a retry that sends the request again. Otherwise only
        // the first flight in the response is saved before the detail screen opens.
        flightCallback = new ApiCallback<ArrayList<AvailableFlight>>() {
            @Override

            public void onResponse(b_2<ArrayList<AvailableFlight>> call, l<ArrayList<AvailableFlight>> response, String message) {
                if (response.e() == null || response.e().isEmpty()) {
                    showRetry(message);
                } else {
                    refreshButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    ArrayList<AvailableFlight> flight = response.e();
                    PrefsHelper.saveSelectedFlight(gson.toJson(flight.get(0)));
                    startActivity(new Intent(ShareFlightActivity.this, DomesticFlightDetailActivity.class));
                    // Finishing removes this screen, so back from the detail screen does not
                    // return here.
                    finish();
                }
            }

            @Override
            public void onFailure(b_2<ArrayList<AvailableFlight>> call, Throwable throwable, String message) {
                // A failure without a message falls back to the NonetMessage text.
                showRetry(message != null ? message : getString(R.string.NonetMessage));
            }
        };
    }

    /**
     * The retry resends only the flight request with the base URL already set; the config is not
     * loaded again.
     */
    private void showRetry(String message) {
        descriptionText.setText(message);
        refreshButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindStepperViews();
                refreshButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                descriptionText.setText(R.string.data_retrival_in_progress);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When ready, MainActivity is started with NEW_TASK and CLEAR_TOP, which closes the
        // activities above an existing MainActivity in the task; otherwise this screen just
        // finishes.
        if (isReady) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            finish();
        }
    }

    private void showTwoWayStepper() {
        descriptionText = findViewById(R.id.description);
        refreshButton = findViewById(R.id.refresh_service);
        progressBar = findViewById(R.id.progress);
        backButton = findViewById(R.id.touch_back);
    }

    /**
     * Sets the global base URL and marks the screen ready before sending the flight request; every
     * path to the flight request except the retry in showRetry goes through here.
     */
    private void saveBaseUrlAndProceed(String url) {
        AppConstants.setBaseUrl(url);
        isReady = true;
        bindStepperViews();


    }

    /**
     * Requires flightCallback from setupWindow; each call sends a new request for the same
     * flightId.
     */
    private void bindStepperViews() {
        RetrofitApi.getInstance()
                .createPrimaryService(AddBasketApi.class)
                .getAvailableFlight(flightId)
                .a(flightCallback);
    }

}
