/*
 * Shows a list of airports and opens the timetable for the one the user taps. onCreate creates the
 * binding and view model, which starts the fetch. It then sets up the adapter, shows progress and
 * registers one observer whose success and error branches both hide progress. A usable response is
 * stored in the view model and handed to the adapter. The view model's city list is shared state:
 * onItemClick indexes into it by adapter position. The error layout doubles as a retry button, and
 * the theme toggle flips a stored flag and recreates the activity.
 */
package com.dalrorix.app.domesticflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrorix.app.databinding.AirportListActivityBinding;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.domesticflight.adapter.AirportListAdapter;
import com.dalrorix.app.domesticflight.repository.model.ResponseCity;
import com.dalrorix.app.domesticflight.viewmodel.AirportListViewModel;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.observer.CallbackObserver;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.OnItemClickListener;

import ir.jalvetix.R;

public class AirportListActivity extends BaseActivity implements OnItemClickListener {

    // -------------------------------------------------------------------------------------------- default
    private AirportListActivityBinding binding;

    private AirportListViewModel viewModel;

    private AirportListAdapter adapter;

    private boolean nightMode = false;

    // -------------------------------------------------------------------------------------------- override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();

        // setupBinding must run first because it assigns both binding and viewModel, and every
        // later step dereferences them.
        binding.toolbar.title.setText(viewModel.getTitle());
        setupAdapter();
        // Progress is shown before the observer is attached, and both observer branches turn it
        // off again, so it stays visible until a result arrives.
        ViewUtils.showProgress(binding.loadingView.progress, true);
        observeCities();
        bindClickListeners();

        updateThemeIcon();

        GlobalApplication.sendEvent("Feature", "FIDS", "", 0);

        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
    }

    /**
     * Reads the stored flag rather than the nightMode field. toggleNightMode recreates the
     * activity, so onCreate runs this again and the icon follows the new setting.
     */
    private void updateThemeIcon() {
        if (AppConfig.isNightMode()) {
            binding.themeIcon.setImageResource(R.drawable.ic_wb_sunny_black_24dp);
        } else {
            binding.themeIcon.setImageResource(R.drawable.ic_brightness_3_black_24dp);
        }
    }

    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_airport_list);
        binding.setActivity(this);

        // initial view model
        viewModel = ViewModelProviders.of(this).get(AirportListViewModel.class);
        // The fetch starts before observeCities registers. A LiveData hands its latest value to an
        // observer once it becomes active, so an early result still reaches showCities.
        viewModel.fetchCities();
    }

    /**
     * nightMode keeps the value from before the toggle. The event label therefore names the new
     * mode: a stored true is flipped to false and reported as "Day". The event is sent after
     * recreate(), which only schedules the restart.
     */
    public void toggleNightMode() {

        nightMode = AppConfig.isNightMode();
        AppConfig.setNightMode(!nightMode);
        recreate();

        if (nightMode) {
            GlobalApplication.sendEvent("Feature", "DarkModeFids", "Day", 0);

        } else {
            GlobalApplication.sendEvent("Feature", "DarkModeFids", "NightBlue", 0);

        }
    }

    // -------------------------------------------------------------------------------------------- observe live datas
    private void observeCities() {

        viewModel.getCityResponse().observe(this, new CallbackObserver<>(new ResultCallback<ResponseCity>() {
            @Override
            public void onSuccess(ResponseCity data) {
                ViewUtils.showProgress(binding.loadingView.progress, false);
                showCities(data);
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                ViewUtils.showProgress(binding.loadingView.progress, false);
                // A null or empty service message falls back to the generic false_service text.
                String message = TextUtils.isEmpty(errorMessage) ? getString(R.string.false_service) : errorMessage;
                showError(message);
            }
        }));
    }

    // -------------------------------------------------------------------------------------------- show datas
    private void showCities(ResponseCity data) {
        // A null response is treated like a failed call and gets the generic message.
        if (data == null) {
            showError(getString(R.string.false_service));
            return;
        }

        // An empty result list counts as an error even when isSuccess is true. The service's own
        // message is used only when an error object with non-empty text is present.
        if (data.getResult().size() == 0 || !data.isSuccess()) {
            String message = (data.getError() != null && !TextUtils.isEmpty(data.getError().getMessage())) ? data.getError().getMessage() : getString(R.string.false_service);
            showError(message);
            return;
        }

        // The cities are stored in the view model before the adapter gets them, so positions
        // passed to onItemClick index the same list.
        viewModel.setCities(data.getResult());

        adapter.setItems(viewModel.getCities());
    }

    // -------------------------------------------------------------------------------------------- view errors
    // show error view
    private void showError(String message) {
        // The empty check is repeated here so every caller ends up with a visible message.
        ViewUtils.showError(binding.errorView.errorLayout, binding.errorView.errorImage, binding.errorView.errorMessage, AppConstants.SERVICE_ERROR, TextUtils.isEmpty(message) ? getString(R.string.false_service) : message);
    }

    // hide error view
    private void hideError() {
        ViewUtils.hideError(binding.errorView.errorLayout);
    }

    // -------------------------------------------------------------------------------------------- bind click listener
    private void bindClickListeners() {

        binding.toolbar.backButton.setOnClickListener(backClickListener);

        // Tapping anywhere on the error layout triggers onRetryClick.
        binding.errorView.errorLayout.setOnClickListener(retryClickListener);
    }

    // -------------------------------------------------------------------------------------------- click listener
    // on back click listener
    private View.OnClickListener backClickListener = view -> onBackClick(view);

    // on back click
    private void onBackClick(View view) {
        onBackPressed();
    }

    // on retry click listener
    private View.OnClickListener retryClickListener = view -> onRetryClick(view);

    // on retry click
    private void onRetryClick(View view) {
        // Retry shows progress and hides the error view before fetching again, so the next
        // delivered result replaces the error view.
        ViewUtils.showProgress(binding.loadingView.progress, true);
        hideError();
        viewModel.fetchCities();
    }

    // -------------------------------------------------------------------------------------------- adapter
    // set adapter
    private void setupAdapter() {
        adapter = new AirportListAdapter();
        adapter.setOnItemClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        binding.airportList.setHasFixedSize(true);
        binding.airportList.setLayoutManager(layoutManager);
        binding.airportList.setAdapter(adapter);
    }

    // -------------------------------------------------------------------------------------------- on item click list
    @Override
    public void onItemClick(int position, int type, android.view.View view) {
        // Only clicks the adapter reports with the R.id.root type open the timetable; other types
        // are ignored.
        if (type == R.id.root) {
            GlobalApplication.sendEvent("Feature", "FIDS", viewModel.getCities().get(position).getDomainCode(), 0);
            Intent intent = new Intent(new Intent(this, AirportTimetableActivity.class));
            // These extra keys must match the ones AirportTimetableActivity.onCreate reads.
            intent.putExtra("__fidsDomainCode", viewModel.getCities().get(position).getDomainCode());
            intent.putExtra("__fidsAirportName", viewModel.getCities().get(position).getName());
            startActivity(intent);
        }
    }
}
