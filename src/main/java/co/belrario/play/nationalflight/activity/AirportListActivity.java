/*
 * Lists airports and opens the timetable of the airport the user taps. onCreate applies the stored
 * night theme, inflates the layout, gets AirportListViewModel, prepares the RecyclerView, then
 * observes the airport load. Success fills the adapter through the view model; a failure or an
 * empty result shows an error view, and tapping that view retries the load. A toolbar action
 * toggles night mode by saving the preference and recreating the activity.
 */
package co.belrario.play.nationalflight.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import co.belrario.play.databinding.AirportListBinding;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.callback.ResultCallback;
import co.belrario.play.global.observer.LiveDataObserver;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.nationalflight.adapter.AirportListAdapter;
import co.belrario.play.nationalflight.model.ResponseCity;
import co.belrario.play.nationalflight.viewmodel.AirportListViewModel;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.OnRecyclerItemClickListener;

import ir.jalvetix.R;

public class AirportListActivity extends BaseActivity implements OnRecyclerItemClickListener {

    private AirportListViewModel viewModel;
    private AirportListBinding binding;
    private AirportListAdapter adapter;
    private boolean nightMode = false;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        // The night theme must be set before bindStepperViews inflates the content view, or the
        // layout would be inflated with the default theme.
        showOneWayStepper();
        bindStepperViews();

        // Uses binding and viewModel, both created by bindStepperViews just above.
        binding.toolbar.title.setText(viewModel.getTitle());
        // Builds the adapter before the load starts, because showCities hands its results to it.
        clearCurrentActivity();

        ViewUtils.setProgressVisible(binding.loadingLayout.progressView, true);
        bindOneWayStepperViews();

        updateStepper();

        showTwoWayStepper();

        GlobalApplication.sendScreen("FidsAirportList");

        GlobalApplication.sendEventRaw("Feature", "FIDS", "", 0);
    }

    private void showOneWayStepper() {
        // Keeps the mode read at creation; setupWindow derives the new mode from this value.
        nightMode = PrefsHelper.isNightMode();
        if (nightMode) {
            setTheme(R.style.AppThemeNight);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark_night));
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_primary_dark_night));
            }
        }
    }

    private void showTwoWayStepper() {
        // A sun icon is shown in night mode and a moon icon in day mode.
        if (PrefsHelper.isNightMode()) {
            binding.nightModeIcon.setImageResource(R.drawable.ic_wb_sunny_black_24dp);
        } else {
            binding.nightModeIcon.setImageResource(R.drawable.ic_brightness_3_black_24dp);
        }
    }

    private void bindStepperViews() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_airport_list);
        binding.setActivity(this);
        viewModel = ViewModelProviders.of(this).get(AirportListViewModel.class);
        viewModel.loadTitle();

    }

    public void setupWindow() {
        // nightMode still holds the old mode after recreate is scheduled, so !nightMode is the
        // mode just saved: switching into night logs NightBlue, switching to day logs Day.
        PrefsHelper.setNightMode(!nightMode);
        recreate();
        GlobalApplication.sendEventRaw("Feature", "DarkModeFids", !nightMode ? "NightBlue" : "Day", 0);
    }

    private void bindOneWayStepperViews() {
        // Both callbacks hide the progress view first; an error with an empty message falls back
        // to the false_service string.
        viewModel.loadAirports().observe(this, new LiveDataObserver<>(new ResultCallback<ResponseCity>() {
            @Override
            public void onSuccess(ResponseCity airports) {
                ViewUtils.setProgressVisible(binding.loadingLayout.progressView, false);
                showCities(airports);
            }

            @Override
            public void onError(Exception exception, String message) {
                ViewUtils.setProgressVisible(binding.loadingLayout.progressView, false);
                showError(TextUtils.isEmpty(message) ? getString(R.string.false_service) : message);
            }
        }));
    }

    private void showCities(ResponseCity o) {
        // A null response shows the generic error. An empty result list or an unsuccessful flag
        // shows the server's error message when it has text, else the generic one.
        if (o == null) {
            showError(getString(R.string.false_service));
        } else if (o.getResult().size() == 0 || !o.isSuccess()) {
            showError(o.getError() != null && !TextUtils.isEmpty(o.getError().getMessage()) ? o.getError().getMessage() : getString(R.string.false_service));
        } else {
            // The list is stored in the view model and the adapter reads it back from there, so
            // item clicks index the same list the adapter shows.
            viewModel.setAirports(o.getResult());
            adapter.setItems(viewModel.getAirports());
        }
    }

    private void showError(String message) {
        ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorImage, binding.errorLayout.errorMessage, AppConstants.SERVICE_ERROR, TextUtils.isEmpty(message) ? getString(R.string.false_service) : message);
    }

    private void initApplication() {
        ViewUtils.hideErrorView(binding.errorLayout.errorRoot);
    }

    private void updateStepper() {
        binding.toolbar.backButton.setOnClickListener(onBackClickListener);
        binding.errorLayout.errorRoot.setOnClickListener(onRetryClickListener);
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
        resetStatusBarColor();
    }

    /**
     * Retry shows progress, hides the error view, and observes the airport load again.
     */
    private void onRetryButtonClicked(View view) {
        ViewUtils.setProgressVisible(binding.loadingLayout.progressView, true);
        initApplication();
        bindOneWayStepperViews();
    }

    private void clearCurrentActivity() {
        adapter = new AirportListAdapter();
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.airportList.setHasFixedSize(true);
        binding.airportList.setLayoutManager(layoutManager);
        binding.airportList.setAdapter(adapter);
    }

    @Override
    public void onRecyclerViewItemClicked(int position, int child, View container) {
        // Only clicks on the row root open the timetable. The two extras carry the airport's
        // domain code and name, which AirportTimetableActivity reads as its query and its title.
        if (child == R.id.root) {
            GlobalApplication.sendEventRaw("Feature", "FIDS", viewModel.getAirports().get(position).getDomainCode(), 0);
            Intent intent = new Intent(new Intent(this, AirportTimetableActivity.class));
            intent.putExtra("__fidsDomainCode", viewModel.getAirports().get(position).getDomainCode());
            intent.putExtra("__fidsAirportName", viewModel.getAirports().get(position).getName());
            startActivity(intent);
        }
    }

    /**
     * Field initializers run at construction, so these listeners exist before updateStepper
     * attaches them in onCreate.
     */
    private final View.OnClickListener onBackClickListener = this::onBackButtonClicked;

    private final View.OnClickListener onRetryClickListener = this::onRetryButtonClicked;

    @Override
    public void onBackPressed() {
        // After leaving, the status and navigation bars return to the primary color, undoing the
        // night colors applied on creation.
        super.onBackPressed();
        resetStatusBarColor();
    }

    private void resetStatusBarColor() {
        // Window bar colors can be set only from API 21 on, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.primary));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
        }
    }
}
