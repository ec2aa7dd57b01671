/*
 * Shows arrivals and departures for one airport, taken from intent extras, on two ViewPager pages
 * with tabs. A toolbar search filters both lists by rewriting the results held in
 * TimetableRepository's LiveData and reposting them. A refresh button spins an icon until the view
 * model's last-update time changes again. A handler-driven loop on a one-minute cycle shows how
 * long ago the data was updated once that exceeds one minute. Back first leaves search mode and
 * only then stops the loop and closes the activity.
 */
package ir.jalvetix.nationalflight.activity;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ImageViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;
import ir.jalvetix.databinding.ActivityAirportTimeTableBinding;
import ir.jalvetix.global.activity.BaseActivity;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.adapter.TimetablePagerAdapter;
import ir.jalvetix.nationalflight.repository.TimetableRepository;
import ir.jalvetix.nationalflight.enums.TimetableType;
import ir.jalvetix.nationalflight.fragment.ArrivalsFragment;
import ir.jalvetix.nationalflight.fragment.DeparturesFragment;
import ir.jalvetix.nationalflight.model.TimeTableModel;
import ir.jalvetix.nationalflight.model.TimeTableResult;
import ir.jalvetix.nationalflight.viewmodel.AirportTimetableViewModel;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class AirportTimetableActivity extends BaseActivity implements TextWatcher {

    private TimetablePagerAdapter pagerAdapter;
    /**
     * Created on the first last-update emission; its null state marks that the timer has not
     * started yet.
     */
    public Handler handler;
    public Runnable updateRunnable;
    /**
     * Static so the static setupViewPager can reach it; each onCreate replaces it.
     */
    public static AirportTimetableViewModel viewModel;
    private ActivityAirportTimeTableBinding binding;
    private ObjectAnimator rotateAnimator;

    /**
     * Toolbar back goes through handleBack, like system back, so it first leaves search mode.
     */
    private View.OnClickListener closeClickListener = view -> {
        onCloseClicked(view);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_airport_time_table);

        viewModel = ViewModelProviders.of(this).get(AirportTimetableViewModel.class);
        viewModel.setDomainCode(getIntent().getStringExtra("__fidsDomainCode"));
        viewModel.setAirportName(getIntent().getStringExtra("__fidsAirportName"));

        binding.setActivity(this);
        binding.setFragmentManager(getSupportFragmentManager());
        binding.toolbar.title.setText(viewModel.getAirportName());

        setupClickListeners();
        setupSearchInput();

        observeLastUpdate();

        GlobalApplication.sendScreenView("FidsTimetable");
    }

    private void observeLastUpdate() {
        // The first emission builds and starts the timer; each later one ends the refresh spinner
        // started by refresh().
        viewModel.getLastUpdateTime().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long value) {
                handleUpdate(value);
            }

            public void handleUpdate(@Nullable Long value) {
                if (handler == null) {
                    initUpdateTimer();
                    startUpdateTimer();
                } else
                    setRefreshing(false);
            }
        });
    }

    /**
     * The spinner stays on until the fragments' reload changes the last-update time. Page 1 is
     * cast to departures and page 0 to arrivals, so this depends on the adapter's page order.
     */
    public void refresh() {
        setRefreshing(true);
        ((DeparturesFragment) pagerAdapter.getItem(1)).refresh();
        ((ArrivalsFragment) pagerAdapter.getItem(0)).refresh();
    }

    /**
     * Pushes the view model's mode to both fragments, with the same page order as refresh().
     */
    public void setSearchMode(boolean isSearchMode) {
        viewModel.setSearchMode(isSearchMode);
        ((DeparturesFragment) pagerAdapter.getItem(1)).setSearchMode(viewModel.isSearchMode());
        ((ArrivalsFragment) pagerAdapter.getItem(0)).setSearchMode(viewModel.isSearchMode());
    }

    private void setRefreshing(boolean isEnabled) {
        // Created once, then reused: one full turn every 700 ms at constant speed, repeating until
        // cancelled.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(binding.loadingIcon, "rotation", 0f, 360f).setDuration(700);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        if (isEnabled) {
            rotateAnimator.start();
            binding.refreshButton.setVisibility(View.GONE);
            binding.loadingIcon.setVisibility(View.VISIBLE);
        } else {
            rotateAnimator.cancel();
            binding.refreshButton.setVisibility(View.VISIBLE);
            binding.loadingIcon.setVisibility(View.GONE);
            // The stale-data label hides here and reappears on a later timer tick if the data is
            // over a minute old.
            binding.lastUpdateLayout.setVisibility(View.GONE);
        }
    }

    private void applyTheme() {
        if (SessionHelper.isNightMode()) {
            setTheme(R.style.AppThemeNight);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark_night));
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_primary_dark_night));
            }
        }
    }

    public static void setupViewPager(ViewPager viewPager, AirportTimetableActivity activity) {
        // Reads the static viewModel, so onCreate must have set it before this runs.
        activity.pagerAdapter = new TimetablePagerAdapter(activity.getSupportFragmentManager(), viewModel.getDomainCode());
        // A limit of 2 keeps both pages alive, so the casts in refresh() and setSearchMode() get
        // live fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(activity.pagerAdapter);
        // Opens on the last page.
        viewPager.setCurrentItem(activity.pagerAdapter.getCount() - 1);
    }

    public static void setupTabs(TabLayout tabLayout, ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager, true);
    }

    private void setupClickListeners() {
        binding.toolbar.backButton.setOnClickListener(closeClickListener);
    }

    private void setupSearchInput() {
        binding.searchInput.addTextChangedListener(this);
    }

    public void openSearch() {
        binding.toolbar.title.setVisibility(View.GONE);
        binding.searchIcon.setVisibility(View.GONE);
        binding.searchBar.setVisibility(View.VISIBLE);
        binding.toolbarActions.setVisibility(View.GONE);
        // When already searching, the field is only emptied, which reruns the filter with an empty
        // query; otherwise search mode starts with keyboard, focus and a close icon.
        if (viewModel.isSearchMode()) {
            if (binding.searchInput.getText() != null) {
                binding.searchInput.getText().clear();
            }
        } else {
            ViewUtils.showKeyboard(this);
            binding.searchInput.setVisibility(View.VISIBLE);
            setSearchMode(true);
            binding.searchIcon.setImageResource(R.drawable.ic_close_white);
            binding.searchInput.setFocusableInTouchMode(true);
            binding.searchInput.requestFocus();
        }
        viewModel.setSearchMode(true);
        ImageViewCompat.setImageTintList(binding.searchIcon, ColorStateList.valueOf(GlobalApplication.getInstance().getResources().getColor(R.color.black_54)));
    }

    private void onCloseClicked(View view) {
        handleBack();
    }

    public void handleBack() {
        ViewUtils.hideKeyboard(this);
        // The search mode is turned off before the text is cleared, so clearing reruns the filter
        // outside search mode and keeps the icon visible; an empty query matches every item.
        if (viewModel.isSearchMode()) {
            binding.searchIcon.setImageResource(R.drawable.ic_search_white);
            binding.searchIcon.setVisibility(View.VISIBLE);
            binding.searchInput.setVisibility(View.GONE);
            setSearchMode(false);
            binding.toolbar.title.setVisibility(View.VISIBLE);
            binding.searchBar.setVisibility(View.GONE);
            binding.toolbarActions.setVisibility(View.VISIBLE);
            ImageViewCompat.setImageTintList(binding.searchIcon, ColorStateList.valueOf(GlobalApplication.getInstance().getResources().getColor(R.color.white)));
            if (!TextUtils.isEmpty(binding.searchInput.getText()))
                binding.searchInput.getText().clear();
        } else {
            // Pending ticks are removed before finishing so the loop does not outlive the screen.
            stopUpdateTimer();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides the icon for a blank query only while searching; both lists are then filtered with
        // the same normalised text.
        if (TextUtils.isEmpty(s.toString().trim()) && viewModel.isSearchMode()) {
            binding.searchIcon.setVisibility(View.GONE);

        } else {
            binding.searchIcon.setVisibility(View.VISIBLE);
        }
        filterArrivals(TextFormatter.normalizeForSearch(s.toString()));
        filterDepartures(TextFormatter.normalizeForSearch(s.toString()));
    }

    private void filterArrivals(String query) {
        // Works only once the LiveData holds a wrapper with data. The query runs on getArrivals()
        // rather than the shown result, and reposting the same wrapper is what makes observers
        // redraw, since changing its result does not notify them.
        if (TimetableRepository.getInstance().getArrivalsLiveData().getValue() != null && TimetableRepository.getInstance().getArrivalsLiveData().getValue().getData() != null) {
            TimetableRepository.getInstance().getArrivalsLiveData().getValue().getData().setResult(filterTimetable(TimetableRepository.getInstance().getArrivals(), query, TimetableType.ARRIVAL));
            TimetableRepository.getInstance().getArrivalsLiveData().postValue(TimetableRepository.getInstance().getArrivalsLiveData().getValue());
        }
    }

    private void filterDepartures(String query) {
        // Same as filterArrivals but for departures.
        if (TimetableRepository.getInstance().getDeparturesLiveData().getValue() != null && TimetableRepository.getInstance().getDeparturesLiveData().getValue().getData() != null) {
            TimetableRepository.getInstance().getDeparturesLiveData().getValue().getData().setResult(filterTimetable(TimetableRepository.getInstance().getDepartures(), query, TimetableType.DEPARTURE));
            TimetableRepository.getInstance().getDeparturesLiveData().postValue(TimetableRepository.getInstance().getDeparturesLiveData().getValue());
        }
    }

    /**
     * Keeps items where any field starts with the query: IATA, ICAO and flight number lowercased,
     * origin for arrivals or destination for departures, and the Farsi airline name as is; the
     * query itself is not lowercased here. Example: "ir" matches IATA "IR". An empty list gives an
     * empty result.
     */
    private List<TimeTableResult> filterTimetable(List<TimeTableResult> list, String query, TimetableType timetableType) {
        List<TimeTableResult> filteredList = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {

            try {
                if (list.get(i).getAirline().getIata().toLowerCase().startsWith(query) ||
                        list.get(i).getAirline().getIcao().toLowerCase().startsWith(query) ||
                        (timetableType == TimetableType.ARRIVAL ? list.get(i).getOrigin().startsWith(query) : list.get(i).getDestination().startsWith(query)) ||
                        list.get(i).getAirline().getFarsi().startsWith(query) ||
                        list.get(i).getFlightNumber().toLowerCase().startsWith(query)) {
                    filteredList.add(list.get(i));
                }
            } catch (Exception e) {
                // An item whose fields throw before a match is logged and dropped; the rest are
                // still checked.
                Crashlytics.logException(e);
            }
        }
        return filteredList;
    }

    /**
     * Each part is created once, so repeated calls reuse the same handler and runnable.
     */
    public void initUpdateTimer() {
        if (handler == null)
            handler = new Handler();
        if (updateRunnable == null)
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        updateLastUpdateLabel();
                    } finally {
                        // In finally so the next tick is scheduled even if the label update
                        // throws.
                        handler.postDelayed(this, 60000);
                    }
                }
            };

    }

    void startUpdateTimer() {
        // Runs the first tick at once, then ticks follow every 60 seconds.
        updateRunnable.run();
    }

    void stopUpdateTimer() {
        // Removes every pending post on this handler, ending the loop.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private void updateLastUpdateLabel() {
        if (viewModel.getLastUpdateTime().getValue() != null) {
            // Shown only past 60,000 ms: 150,000 ms elapsed shows the label, 45,000 ms hides it; a
            // null time changes nothing.
            if (System.currentTimeMillis() - viewModel.getLastUpdateTime().getValue() > 60 * 1000) {
                binding.lastUpdateLayout.setVisibility(View.VISIBLE);
                binding.lastUpdateText.setText(TextFormatter.formatForDisplay(DateFormatter.formatElapsedTime(System.currentTimeMillis() - viewModel.getLastUpdateTime().getValue())));
            } else {
                binding.lastUpdateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loop when the activity is destroyed without going through handleBack.
        stopUpdateTimer();
    }

}
