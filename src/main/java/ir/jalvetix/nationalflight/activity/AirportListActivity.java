/*
 * Shows the airports for flight timetables in a RecyclerView, starting a fetch through
 * AirportListViewModel and observing its reply. A successful, non-empty reply fills the adapter;
 * null, failed or empty replies show an error panel whose click hides it and refetches. It also
 * applies and toggles a night theme stored in SessionHelper, resetting system bar colours on back.
 * Tapping an airport opens AirportTimetableActivity with the airport's domain code and name.
 */
package ir.jalvetix.nationalflight.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import ir.jalvetix.R;
import ir.jalvetix.databinding.ActivityAirportListBinding;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.adapter.AirportListAdapter;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.nationalflight.viewmodel.AirportListViewModel;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;

public class AirportListActivity extends BaseActivity implements DataLoadListener {

    private AirportListAdapter adapter;
    private AirportListViewModel viewModel;

    private ActivityAirportListBinding binding;
    /**
     * Night-mode flag captured in applyTheme at creation; toggleNightMode flips from this value.
     */
    private boolean nightMode = false;

    /**
     * onBackPressed already resets the bar colours, so the reset also runs after leaving.
     */
    private View.OnClickListener backClickListener = view -> {
        onBackPressed();
        resetSystemBarColors();
    };
    /**
     * The spinner appears and the error panel hides before a new fetch is started.
     */
    private View.OnClickListener refreshClickListener = view -> {
        ViewUtils.showLoading(binding.loadingLayout.progressBar, true);
        hideError();
        viewModel.getAirportsResponse().removeObservers(this);
        viewModel.fetchCities();
        observeAirports();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView in initBinding because a theme must be set before views are
        // inflated.
        applyTheme();

        // Creates the view model and starts the first fetch; the title and observer below need
        // viewModel set.
        initBinding();

        binding.toolbar.title.setText(viewModel.getTitle());

        setupRecyclerView();
        ViewUtils.showLoading(binding.loadingLayout.progressBar, true);
        observeAirports();
        setListeners();

        updateThemeIcon();

        GlobalApplication.sendScreenView("FidsAirportList");
        GlobalApplication.sendEvent("Feature", "FIDS", "", 0);
    }

    private void applyTheme() {
        // In night mode the bars take the dark night colour; their setters exist only from API 21.
        nightMode = SessionHelper.isNightMode();
        if (nightMode) {
            setTheme(R.style.AppThemeNight);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark_night));
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_primary_dark_night));
            }
        }
    }

    /**
     * Shows a sun icon in night mode and a moon icon otherwise, so the icon names the mode a tap
     * switches to.
     */
    private void updateThemeIcon() {
        if (SessionHelper.isNightMode()) {
            binding.themeIcon.setImageResource(R.drawable.ic_wb_sunny_black_24dp);
        } else {
            binding.themeIcon.setImageResource(R.drawable.ic_brightness_3_black_24dp);
        }
    }


    private void initBinding() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_airport_list);
        binding.setActivity(this);
        viewModel = ViewModelProviders.of(this).get(AirportListViewModel.class);
        viewModel.fetchCities();
    }

    /**
     * recreate() re-runs onCreate, where applyTheme reads the new flag. The field still holds the
     * old mode, so the event label names the new one: leaving day mode sends "NightBlue".
     */
    public void toggleNightMode() {
        SessionHelper.setNightMode(!nightMode);
        recreate();
        GlobalApplication.sendEvent("Feature", "DarkModeFids", !nightMode ? "NightBlue" : "Day", 0);
    }

    private void observeAirports() {

        // Observes the reply of the last fetch; the retry click drops the old reply's observer,
        // fetches again and observes the new reply.
        viewModel.getAirportsResponse().observe(this, new CallbackObserver<>(new ResultCallback<ResponseCity>() {
            @Override
            public void onSuccess(ResponseCity result) {
                ViewUtils.showLoading(binding.loadingLayout.progressBar, false);
                handleResponse(result);
            }

            @Override
            public void onError(Exception exception, String errorMessage) {
                ViewUtils.showLoading(binding.loadingLayout.progressBar, false);
                showError(TextUtils.isEmpty(errorMessage) ? getString(R.string.false_service) : errorMessage);
            }
        }));
    }

    /**
     * Null yields the generic message; an empty list or an unsuccessful reply yields the server
     * message if non-empty, else the generic one. Only the success path stores results and fills
     * the adapter.
     */
    private void handleResponse(ResponseCity responseCity) {
        if (responseCity == null) {
            showError(getString(R.string.false_service));
        } else if (responseCity.getResult().size() == 0 || !responseCity.isSuccess()) {
            showError(responseCity.getError() != null && !TextUtils.isEmpty(responseCity.getError().getMessage()) ? responseCity.getError().getMessage() : getString(R.string.false_service));
        } else {
            // Positions in item clicks index this stored list, so the adapter is fed from it.
            viewModel.setResults(responseCity.getResult());
            adapter.setItems(viewModel.getResults());
        }
    }

    /**
     * An empty message also falls back to the generic service-error text.
     */
    private void showError(String message) {
        ViewUtils.showError(binding.errorLayout.container, binding.errorLayout.image, binding.errorLayout.message,
                AppConfig.SERVICE_ERROR,
                TextUtils.isEmpty(message) ? getString(R.string.false_service) : message);
    }

    private void hideError() {
        ViewUtils.hideError(binding.errorLayout.container);
    }

    private void setListeners() {
        binding.toolbar.backButton.setOnClickListener(backClickListener);
        // The whole error panel is the retry target.
        binding.errorLayout.container.setOnClickListener(refreshClickListener);
    }

    private void setupRecyclerView() {
        adapter = new AirportListAdapter();
        // The activity receives item clicks through its DataLoadListener callback.
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        binding.airportList.setHasFixedSize(true);
        binding.airportList.setLayoutManager(linearLayoutManager);
        binding.airportList.setAdapter(adapter);
    }

    @Override
    public void onRecyclerViewItemClicked(int selectedPosition, int viewType, View selectedView) {
        // Only clicks on the row root open the timetable; the extra keys are the ones
        // AirportTimetableActivity reads.
        if (viewType == R.id.root) {
            GlobalApplication.sendEvent("Feature", "FIDS", viewModel.getResults().get(selectedPosition).getDomainCode(), 0);
            Intent destinationIntent = new Intent(new Intent
                    (AirportListActivity.this, AirportTimetableActivity.class));
            destinationIntent.putExtra("__fidsDomainCode",viewModel.getResults().get(selectedPosition).getDomainCode());
            destinationIntent.putExtra("__fidsAirportName",viewModel.getResults().get(selectedPosition).getName());
            startActivity(destinationIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetSystemBarColors();
    }

    /**
     * Restores the primary colour on both system bars on API 21 and later.
     */
    private void resetSystemBarColors(){
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.primary));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
        }
    }
}
