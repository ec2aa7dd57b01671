/*
 * Shows the arrivals and departures timetable of the airport picked in AirportListActivity, with
 * text search over both lists and a warning when the data is over a minute old. onCreate reads the
 * domain code and airport name from the intent into the static view model, and the static
 * setupPager reads the query from it to build the pager. The first timestamp emitted by
 * loadTimetable starts a Handler loop that rechecks staleness every 60 seconds; later emissions
 * only stop the refresh spinner. Search mode is kept in the view model's loading flag and passed
 * to both fragments, and typing filters the repository's cached lists in place.
 */
package co.belrario.play.nationalflight.activity;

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

import co.belrario.play.databinding.AirportTimetableBinding;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.nationalflight.adapter.TimetablePagerAdapter;
import co.belrario.play.nationalflight.repository.TimeTableRepository;
import co.belrario.play.nationalflight.enums.TimetableType;
import co.belrario.play.nationalflight.fragment.ArrivalsFragment;
import co.belrario.play.nationalflight.fragment.DeparturesFragment;
import co.belrario.play.nationalflight.model.TimeTableResult;
import co.belrario.play.nationalflight.viewmodel.AirportTimetableViewModel;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;

import java.util.LinkedList;
import java.util.List;

public class AirportTimetableActivity extends BaseActivity implements TextWatcher {

    /**
     * Static so that the static setupPager can read the query; it is reassigned on each onCreate.
     */
    public static AirportTimetableViewModel viewModel;
    private TimetablePagerAdapter pagerAdapter;
    /**
     * Both are created lazily by bindStepperViews and stay null until the first timetable
     * emission; a non-null refreshHandler marks that the staleness loop has started.
     */
    public Handler refreshHandler;
    public Runnable refreshRunnable;
    private AirportTimetableBinding binding;
    private ObjectAnimator rotateAnimator;

    public AirportTimetableActivity() {
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        // The night theme has to be applied before setContentView inflates the layout.
        clearCurrentActivity();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_airport_time_table);
        viewModel = ViewModelProviders.of(this).get(AirportTimetableViewModel.class);
        // Extras set by AirportListActivity: the domain code becomes the query, and the airport
        // name becomes the filter shown as the title.
        viewModel.setQuery(getIntent().getStringExtra("__fidsDomainCode"));
        viewModel.setFilter(getIntent().getStringExtra("__fidsAirportName"));

        binding.setActivity(this);
        binding.setFragmentManager(getSupportFragmentManager());

        binding.toolbar.title.setText(viewModel.getFilter());

        bindSearchClick();
        bindSearchWatcher();

        observeLastUpdate();

        GlobalApplication.sendScreen("FidsTimetable");
    }

    private void observeLastUpdate() {
        viewModel.loadTimetable().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The emitted value is a millisecond timestamp, the same value updateStaleWarning
                // compares with the current time.
                refreshTimetable((Long) o);
            }

            public void refreshTimetable(@Nullable Long x) {
                // On the first emission the handler and runnable are built and the runnable runs
                // at once, starting the 60-second loop; later emissions mean a refresh finished,
                // so only the spinner is stopped.
                if (refreshHandler == null) {
                    bindStepperViews();
                    bindOneWayStepperViews();
                } else {
                    setLoadingVisible(false);
                }
            }
        });
    }

    public void setupWindow() {
        // Pager index 1 holds DeparturesFragment and index 0 ArrivalsFragment; the spinner started
        // here stops at the next loadTimetable emission.
        setLoadingVisible(true);
        ((DeparturesFragment) pagerAdapter.getItem(1)).refresh();
        ((ArrivalsFragment) pagerAdapter.getItem(0)).refresh();
    }

    public void applyFilterState(boolean filterEnabled) {
        // The view model's loading flag serves as the search-mode flag, and both fragments are
        // given the value read back from it.
        viewModel.setLoading(filterEnabled);
        ((DeparturesFragment) pagerAdapter.getItem(1)).setSearchMode(viewModel.isLoading());
        ((ArrivalsFragment) pagerAdapter.getItem(0)).setSearchMode(viewModel.isLoading());
    }


    private void setLoadingVisible(boolean value) {
        if (rotateAnimator == null) {
            // Built once: a 0 to 360 degree turn every 700 ms at constant speed, repeating without
            // end because the repeat count is -1.
            rotateAnimator = ObjectAnimator.ofFloat(binding.refreshingIcon, "rotation", 0, 360).setDuration(700);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(-1);
        }

        if (value) {
            rotateAnimator.start();

            binding.refreshIcon.setVisibility(View.GONE);
            binding.refreshingIcon.setVisibility(View.VISIBLE);
        } else {
            rotateAnimator.cancel();

            binding.refreshIcon.setVisibility(View.VISIBLE);
            binding.refreshingIcon.setVisibility(View.GONE);
            // Ending a refresh also hides the last-update warning; the loop shows it again only
            // once the data is more than 60 seconds old.
            binding.lastUpdateLayout.setVisibility(View.GONE);
        }
    }

    private void clearCurrentActivity() {
        if (PrefsHelper.isNightMode()) {
            setTheme(R.style.AppThemeNight);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark_night));
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_primary_dark_night));
            }
        }
    }

    public static void setupPager(ViewPager pager, AirportTimetableActivity airportTimetableActivity) {
        airportTimetableActivity.pagerAdapter = new TimetablePagerAdapter(airportTimetableActivity.getSupportFragmentManager(), viewModel.getQuery());
        // A limit of 2 keeps both pages in memory while switching tabs, and the pager opens on its
        // last page.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(airportTimetableActivity.pagerAdapter);
        pager.setCurrentItem(airportTimetableActivity.pagerAdapter.getCount() - 1);
    }

    public static void linkTabs(TabLayout tableLayout, ViewPager viewPager) {
        tableLayout.setupWithViewPager(viewPager, true);
    }

    private void bindSearchClick() {
        binding.toolbar.backButton.setOnClickListener(searchIconClickListener);
    }

    private void bindSearchWatcher() {
        binding.searchInput.addTextChangedListener(this);
    }

    public void showOneWayStepper() {
        binding.toolbar.title.setVisibility(View.GONE);
        binding.searchIcon.setVisibility(View.GONE);
        binding.searchLayout.setVisibility(View.VISIBLE);
        binding.actionsLayout.setVisibility(View.GONE);
        // If search mode is already on, this only clears the text; otherwise it opens the
        // keyboard, shows and focuses the input, switches both fragments to search mode and turns
        // the icon into a close icon.
        if (viewModel.isLoading()) {
            if (binding.searchInput.getText() != null)
                binding.searchInput.getText().clear();
        } else {
            ViewUtils.showKeyboard(this);
            binding.searchInput.setVisibility(View.VISIBLE);
            applyFilterState(true);
            binding.searchIcon.setImageResource(R.drawable.ic_close_white);
            binding.searchInput.setFocusableInTouchMode(true);
            binding.searchInput.requestFocus();
        }
        // Set after the branch above, because the branch tests the previous value.
        viewModel.setLoading(true);
        ImageViewCompat.setImageTintList(binding.searchIcon, ColorStateList.valueOf(GlobalApplication.getAppContext().getResources().getColor(R.color.black_54)));
    }

    private final View.OnClickListener searchIconClickListener = this::onSearchIconClick;

    private void onSearchIconClick(View v) {
        showTwoWayStepper();
    }

    /**
     * Back presses and the toolbar back button both land here: in search mode this restores the
     * normal toolbar and clears the text, otherwise it stops the refresh loop and closes the
     * activity.
     */
    public void showTwoWayStepper() {
        ViewUtils.hideKeyboard(this);
        if (viewModel.isLoading()) {
            binding.searchIcon.setImageResource(R.drawable.ic_search_white);
            binding.searchIcon.setVisibility(View.VISIBLE);
            binding.searchInput.setVisibility(View.GONE);
            applyFilterState(false);
            binding.toolbar.title.setVisibility(View.VISIBLE);
            binding.searchLayout.setVisibility(View.GONE);
            binding.actionsLayout.setVisibility(View.VISIBLE);
            ImageViewCompat.setImageTintList(binding.searchIcon, ColorStateList.valueOf(GlobalApplication.getAppContext().getResources().getColor(R.color.white)));
            // Clearing the text fires afterTextChanged, which refilters both lists with an empty
            // query.
            if (!TextUtils.isEmpty(binding.searchInput.getText()))
                binding.searchInput.getText().clear();
        } else {
            initApplication();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        showTwoWayStepper();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // In search mode a blank query hides the icon; any text, or being outside search mode,
        // shows it.
        if (TextUtils.isEmpty(s.toString().trim()) && viewModel.isLoading())
            binding.searchIcon.setVisibility(View.GONE);
        else
            binding.searchIcon.setVisibility(View.VISIBLE);

        // Both lists are filtered on every edit with the same query, normalized by
        // NumberFormatter.
        filterArrivals(NumberFormatter.normalizeNumbers(s.toString()));
        filterDepartures(NumberFormatter.normalizeNumbers(s.toString()));
    }

    private void filterArrivals(String query) {
        // Runs only when the repository already holds an arrivals response with data. Filtering
        // always starts from getArrivalResults, not the shown list, so deleting characters widens
        // the match again; the same response object is then posted again so its observers update.
        if (TimeTableRepository.getInstance().getArrivals().getValue() != null && TimeTableRepository.getInstance().getArrivals().getValue().getData() != null) {
            TimeTableRepository.getInstance().getArrivals().getValue().getData().setResult(filterFlights(TimeTableRepository.getInstance().getArrivalResults(), query, TimetableType.ARRIVAL));
            TimeTableRepository.getInstance().getArrivals().postValue(TimeTableRepository.getInstance().getArrivals().getValue());
        }
    }

    private void filterDepartures(String query) {
        // Mirrors filterArrivals for departures, filtering from getDepartureResults.
        if (TimeTableRepository.getInstance().getDepartures().getValue() != null && TimeTableRepository.getInstance().getDepartures().getValue().getData() != null) {
            TimeTableRepository.getInstance().getDepartures().getValue().getData().setResult(filterFlights(TimeTableRepository.getInstance().getDepartureResults(), query, TimetableType.DEPARTURE));
            TimeTableRepository.getInstance().getDepartures().postValue(TimeTableRepository.getInstance().getDepartures().getValue());
        }
    }

    private List<TimeTableResult> filterFlights(List<TimeTableResult> data, String query, TimetableType type) {
        List<TimeTableResult> results = new LinkedList<>();
        // IATA code, ICAO code and flight number match case-insensitively through lowerQuery;
        // origin or destination and the Farsi airline name are compared with the raw query, so
        // they are case-sensitive.
        String lowerQuery = query.toLowerCase();

        for (int i = 0; i < data.size(); i++) {
            try {
                // Arrivals match on origin and departures on destination. For example, the query
                // ir keeps a row whose IATA code is IR; with an empty query any row with an IATA
                // code passes, because startsWith with an empty string is true and the remaining
                // checks are skipped.
                if (data.get(i).getAirline().getIata().toLowerCase().startsWith(lowerQuery) ||
                        data.get(i).getAirline().getIcao().toLowerCase().startsWith(lowerQuery) ||
                        (type == TimetableType.ARRIVAL ? data.get(i).getOrigin().startsWith(query) : data.get(i).getDestination().startsWith(query)) ||
                        data.get(i).getAirline().getFarsi().startsWith(query) ||
                        data.get(i).getFlightNumber().toLowerCase().startsWith(lowerQuery))
                    results.add(data.get(i));
            } catch (Exception e) {
                // A row whose fields throw, such as one with no airline, is logged and left out,
                // and the loop goes on to the next row.
                Crashlytics.logException(e);
            }
        }

        return results;
    }

    /**
     * Repeated calls reuse the existing handler and runnable, so only one loop ever exists.
     */
    public void bindStepperViews() {
        if (refreshHandler == null)
            refreshHandler = new Handler();

        if (refreshRunnable == null)
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        updateStaleWarning();
                    } finally {
                        // Rescheduling sits in finally, so an exception from updateStaleWarning
                        // does not end the 60-second cycle.
                        refreshHandler.postDelayed(refreshRunnable, 60000L);
                    }
                }
            };
    }

    void bindOneWayStepperViews() {
        // Calling run directly does the first check now and schedules the next one 60 seconds
        // later.
        refreshRunnable.run();
    }

    void initApplication() {
        // A null token removes every pending callback and message, which stops the loop; this is
        // called when finishing and again in onDestroy.
        if (refreshHandler != null)
            refreshHandler.removeCallbacksAndMessages(null);
    }

    private void updateStaleWarning() {
        if (viewModel.loadTimetable().getValue() != null) {
            // Example: a timestamp 150000 ms old is past the 60000 ms limit, so the warning shows
            // that 150000 ms elapsed time formatted by DateUtils.
            if (System.currentTimeMillis() - viewModel.loadTimetable().getValue() > 60000L) {
                binding.lastUpdateLayout.setVisibility(View.VISIBLE);
                binding.lastUpdateText.setText(NumberFormatter.formatNumbers(DateUtils.formatElapsedTime(System.currentTimeMillis() - viewModel.loadTimetable().getValue())));
            } else {
                binding.lastUpdateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        initApplication();
    }

}
