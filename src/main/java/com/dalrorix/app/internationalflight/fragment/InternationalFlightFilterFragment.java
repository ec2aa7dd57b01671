/*
 * Lets the user narrow a list of international flight proposals by stop count, charter or system
 * fare, departure and return hour, maximum stop duration and airline, and shows how many proposals
 * remain. State is shared with the activity through InternationalFlightFilterViewModel. Observers
 * copy the filter parameters and proposal lists into fields, and every checkbox toggle or slider
 * move writes into that same parameter object, re-runs the filter and publishes the result and
 * parameters back. Filtering goes through getFilteredProposals, which first reads the stop
 * checkboxes into flags and then tests each proposal with matchesFilter. The apply button
 * publishes and closes the screen, while clear resets parameters and widgets, restores the full
 * list and closes.
 */
package com.dalrorix.app.internationalflight.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalDetail;
import com.dalrorix.app.internationalflight.adapter.AirlineFilterAdapter;
import com.dalrorix.app.internationalflight.viewmodel.InternationalFlightFilterViewModel;
import com.dalrorix.app.internationalflight.repository.model.InternationalFlightFilterParamsModel;
import com.dalrorix.app.internationalflight.model.InternationalFlightProposalGroup;
import com.dalrorix.app.internationalflight.model.ProposalViewObject;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for filtering flight search results specifically for international flights.
 * This fragment provides various filtering options such as airlines, stops, and time ranges.
 */
public class InternationalFlightFilterFragment extends Fragment implements View.OnClickListener,
        MultiSlider.OnThumbValueChangeListener {

    // Basic UI Components
    private TextView nonStopText, oneStopText, twoStopText, systemText, charterText;
    /**
     * Obtained in setupViewModel with the hosting activity as scope, so the parameters and lists
     * it holds are shared with the activity rather than owned by this fragment.
     */
    public InternationalFlightFilterViewModel viewModel;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private TextView startDepartureText, endDepartureText, startReturnText, endReturnText;
    private ImageView closeButton;
    private TextView titleView;
    public MultiSlider departureSlider, returnSlider, stopSlider;
    private TextView doFiltersButton, clearButton;
    private AppCompatCheckBox nonStopCheckBox;
    private AppCompatCheckBox oneStopCheckBox;
    private AppCompatCheckBox twoStopCheckBox;
    private AppCompatCheckBox systemCheckBox;
    private AppCompatCheckBox charterCheckBox;
    private RecyclerView airlineRecycler;
    private TextView stopTimeText;

    // Additional Components
    private TextView filterCountView;
    private TextView returnTimeTitle;

    // Return Flight Time Indicators
    private ImageView morningMoonReturn, noonReturn, nightMoonReturn;

    /**
     * Built in setupViews from getFlightNameLogoMap; resetFilters installs a new adapter instead
     * of reusing this one.
     */
    private AirlineFilterAdapter airlineAdapter;

    /**
     * Observers are kept in final fields so the very same instances registered in setupViewModel
     * can be removed in onDestroyView.
     */
    private final Observer<InternationalFlightFilterParamsModel> filterParamsObserver = this::setFilterParams;
    private final Observer<ArrayList> proposalsObserver = this::setProposals;
    private final Observer<ArrayList> filteredProposalsObserver = this::setFilteredProposals;

    // Flight Data
    private ArrayList<ProposalViewObject> allProposals;
    /**
     * May be the same instance as allProposals, because setProposals and the clear button assign
     * it directly, so changing it in place also changes the full list.
     */
    public ArrayList<ProposalViewObject> filteredProposals = new ArrayList<>();

    // Filter States
    private InternationalFlightFilterParamsModel filterParams = new InternationalFlightFilterParamsModel();
    /**
     * Ten slots created as nulls from the Boolean array, then filled with true in setupViews.
     */
    private List<Boolean> trueFlags = new ArrayList<>(Arrays.asList(new Boolean[10]));

    // Time Filters
    private int startDepartureHour = -1, endDepartureHour = -1;
    /**
     * Hour bounds start at -1; with -1 on both ends, or the full 0 to 23 range, matchesFilter
     * skips that time check. setFilterParams, onValueChanged and resetFilters rewrite them.
     */
    private int startReturnHour = -1, endReturnHour = -1;
    /**
     * Compared directly with each leg's getStopDurationTotal. It is derived from the stop slider
     * value as ViewUtils.toHours times 60, and any value of 0 or below turns the check off.
     */
    private int maxStopDurationMinutes;

    /**
     * The stop flags are refreshed from the checkboxes by readStopCheckboxes before each filtering
     * pass; isReturnFlight is set by setProposals from the first proposal only.
     */
    private boolean oneStopOnly, twoStopOnly, nonStopOnly, isReturnFlight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_filter, container, false);

        WindowUtils.setupWindow(view);
        // Views must be bound before anything touches widgets, and setupViewModel runs before
        // setupViews because setupViews reads filterParams and isReturnFlight, which the observers
        // fill in.
        bindViews(view);
        setupViewModel();
        setupViews();
        updateFilterCount();
        setupListeners();

        return view;
    }

    private void setupViewModel() {
        viewModel = ViewModelProviders.of(requireActivity())
                .get(InternationalFlightFilterViewModel.class);

        // The activity is the lifecycle owner, so these observers would outlive this fragment's
        // view; onDestroyView removes them explicitly.
        viewModel.getFilterParams().observe(requireActivity(), filterParamsObserver);
        viewModel.getProposals().observe(requireActivity(), proposalsObserver);
        viewModel.getFilteredProposals().observe(requireActivity(), filteredProposalsObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.getFilterParams().removeObserver(filterParamsObserver);
        viewModel.getProposals().removeObserver(proposalsObserver);
        viewModel.getFilteredProposals().removeObserver(filteredProposalsObserver);
    }

    /**
     * Keeps the published parameter object by reference and copies its hour bounds into the fields
     * matchesFilter reads, so later edits here change the instance the ViewModel delivered.
     */
    private void setFilterParams(InternationalFlightFilterParamsModel params) {
        filterParams = params;
        startDepartureHour = params.getStartDepartureTimeRange();
        endDepartureHour = params.getEndDepartureTimeRange();
        startReturnHour = params.getStartReturnTimeRange();
        endReturnHour = params.getEndReturnTimeRange();
        maxStopDurationMinutes = ViewUtils.toHours(params.getStartStopTimeRange()) * 60;
    }

    /**
     * Both fields point to the same list. The screen counts as a round trip when the first
     * proposal has a returning group, and a null or empty list gives false.
     */
    private void setProposals(ArrayList proposals) {
        allProposals = proposals;
        filteredProposals = proposals;
        isReturnFlight = proposals != null && !proposals.isEmpty() && ((ProposalViewObject) proposals.get(0)).getReturningFlightGroup() != null;
    }

    private void setFilteredProposals(ArrayList filteredProposals) {
        this.filteredProposals = filteredProposals;
    }

    private void bindViews(View view) {
        // Flight Stop Options
        nonStopText = view.findViewById(R.id.non_stop);
        oneStopText = view.findViewById(R.id.one_stop);
        twoStopText = view.findViewById(R.id.two_stop);
        systemText = view.findViewById(R.id.system);
        charterText = view.findViewById(R.id.charter);
        nonStopCheckBox = view.findViewById(R.id.non_stop_cb);
        oneStopCheckBox = view.findViewById(R.id.one_stop_cb);
        twoStopCheckBox = view.findViewById(R.id.two_stop_cb);
        systemCheckBox = view.findViewById(R.id.system_cb);
        charterCheckBox = view.findViewById(R.id.charter_cb);

        // Time Range Displays
        startDepartureText = view.findViewById(R.id.start_time);
        endDepartureText = view.findViewById(R.id.end_time);
        startReturnText = view.findViewById(R.id.start_time_return);
        endReturnText = view.findViewById(R.id.end_time_return);

        // Navigation and Title
        closeButton = view.findViewById(R.id.touch_back);
        titleView = view.findViewById(R.id.title);

        // Sliders
        departureSlider = view.findViewById(R.id.time_slider_departure);
        returnSlider = view.findViewById(R.id.time_slider_return);
        stopSlider = view.findViewById(R.id.time_stop);

        // Action Buttons
        doFiltersButton = view.findViewById(R.id.do_filters);
        clearButton = view.findViewById(R.id.clear_filters);

        // Lists and Views
        airlineRecycler = view.findViewById(R.id.airline_rv);
        stopTimeText = view.findViewById(R.id.start_time_stop);
        filterCountView = view.findViewById(R.id.filter_count);
        returnTimeTitle = view.findViewById(R.id.return_time_title);

        // Time Indicators
        morningMoonReturn = view.findViewById(R.id.morning_moon_return);
        noonReturn = view.findViewById(R.id.noon_return);
        nightMoonReturn = view.findViewById(R.id.night_moon_return);
    }

    /**
     * Styles the sliders and sets their ranges, restores thumbs, labels and checkboxes from
     * filterParams, and wires the airline list. Return-time widgets are made visible only for
     * round trips and otherwise keep their layout visibility.
     */
    private void setupViews() {
        closeButton.setImageResource(R.drawable.ic_close_black_24dp);
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Collections.fill(trueFlags, true);
        titleView.setText(R.string.filter);

        // Setup Departure Slider
        departureSlider.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        departureSlider.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        departureSlider.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));

        // Setup Return Slider
        returnSlider.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        returnSlider.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        returnSlider.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));

        // Setup Stop Duration Slider
        stopSlider.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        // Only the first thumb of the stop slider is styled here, and it is the only one this
        // class reads.
        stopSlider.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));

        // Configure Sliders Range
        departureSlider.setMin(0);
        departureSlider.setMax(23);
        returnSlider.setMin(0);
        returnSlider.setMax(23);

        // Set Time Range Values
        if (filterParams.getStartDepartureTimeRange() == 0 && filterParams.getEndDepartureTimeRange() == 23) {
            startDepartureText.setText(NumberUtils.localizeDigits("00") + ":۰۰");
            endDepartureText.setText(NumberUtils.localizeDigits("23") + ":۵۹");
        } else {
            departureSlider.getThumb(0).setValue(filterParams.getStartDepartureTimeRange());
            departureSlider.getThumb(1).setValue(filterParams.getEndDepartureTimeRange());
            startDepartureText.setText(NumberUtils.localizeDigits(String.valueOf(filterParams.getStartDepartureTimeRange())) + ":۰۰");
            endDepartureText.setText(NumberUtils.localizeDigits(String.valueOf(filterParams.getEndDepartureTimeRange())) + ":۵۹");
        }

        if (filterParams.getStartReturnTimeRange() == 0 && filterParams.getEndReturnTimeRange() == 23) {
            startReturnText.setText(NumberUtils.localizeDigits("00") + ":۰۰");
            endReturnText.setText(NumberUtils.localizeDigits("23") + ":۵۹");
        } else {
            returnSlider.getThumb(0).setValue(filterParams.getStartReturnTimeRange());
            returnSlider.getThumb(1).setValue(filterParams.getEndReturnTimeRange());
            startReturnText.setText(NumberUtils.localizeDigits(String.valueOf(filterParams.getStartReturnTimeRange())) + ":۰۰");
            endReturnText.setText(NumberUtils.localizeDigits(String.valueOf(filterParams.getEndReturnTimeRange())) + ":۵۹");
        }

        // Setup Stop Duration Slider
        stopSlider.setEnabled(true);
        stopSlider.getThumb(0).setValue(filterParams.getStartStopTimeRange());
        // The stop label is written only when a limit above 0 is stored; at 0 it keeps its layout
        // text.
        if (filterParams.getStartStopTimeRange() > 0) {
            stopTimeText.setText(ViewUtils.formatHours(filterParams.getStartStopTimeRange()) + " ساعت");
        }

        // Set Initial Slider Values
        returnSlider.getThumb(0).setValue(filterParams.getStartReturnTimeRange());
        returnSlider.getThumb(1).setValue(filterParams.getEndReturnTimeRange());
        departureSlider.getThumb(0).setValue(filterParams.getStartDepartureTimeRange());
        departureSlider.getThumb(1).setValue(filterParams.getEndDepartureTimeRange());

        // Set Checkbox States
        nonStopCheckBox.setChecked(filterParams.getCheckboxArrayFilter().get(0));
        oneStopCheckBox.setChecked(filterParams.getCheckboxArrayFilter().get(1));
        twoStopCheckBox.setChecked(filterParams.getCheckboxArrayFilter().get(2));
        charterCheckBox.setChecked(filterParams.getCheckboxArrayFilter().get(3));
        systemCheckBox.setChecked(filterParams.getCheckboxArrayFilter().get(4));

        // Setup Airline Recycler View
        airlineAdapter = new AirlineFilterAdapter(this, filterParams.getFlightNameLogoMap());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        airlineRecycler.setLayoutManager(layoutManager);
        airlineRecycler.setItemAnimator(new DefaultItemAnimator());
        airlineRecycler.setNestedScrollingEnabled(false);
        airlineRecycler.setHasFixedSize(true);
        airlineRecycler.setAdapter(airlineAdapter);

        // Show return flight elements if needed
        if (isReturnFlight) {
            returnSlider.setVisibility(View.VISIBLE);
            returnTimeTitle.setVisibility(View.VISIBLE);
            endReturnText.setVisibility(View.VISIBLE);
            startReturnText.setVisibility(View.VISIBLE);
            noonReturn.setVisibility(View.VISIBLE);
            morningMoonReturn.setVisibility(View.VISIBLE);
            nightMoonReturn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stop and fare rows are wired through their text views, and onClick maps each one to a
     * checkbox index for toggleCheckbox.
     */
    private void setupListeners() {
        closeButton.setOnClickListener(this);
        departureSlider.setOnThumbValueChangeListener(this);
        returnSlider.setOnThumbValueChangeListener(this);
        stopSlider.setOnThumbValueChangeListener(this);
        doFiltersButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nonStopText.setOnClickListener(this);
        oneStopText.setOnClickListener(this);
        twoStopText.setOnClickListener(this);
        systemText.setOnClickListener(this);
        charterText.setOnClickListener(this);
    }

    /**
     * Returns a new list of matches. When no proposals have arrived it returns a new empty list,
     * and when isFilterActive finds nothing set it returns the allProposals instance itself.
     */
    private ArrayList<ProposalViewObject> getFilteredProposals() {
        ArrayList<ProposalViewObject> filteredList = new ArrayList<>();

        if (allProposals == null) {
            return filteredList;
        }

        // If no filters are active, return all proposals
        if (!isFilterActive()) {
            return allProposals;
        }

        // The flags must be refreshed before the loop because matchesFilter reads them rather than
        // the checkboxes.
        readStopCheckboxes();

        // Filter proposals based on selected criteria
        for (ProposalViewObject proposal : allProposals) {
            if (matchesFilter(proposal)) {
                filteredList.add(proposal);
            }
        }

        return filteredList;
    }

    /**
     * Tests run in order and stop at the first failure: fare type, stop count, departure hour,
     * return hour, stop duration, then airline.
     */
    private boolean matchesFilter(ProposalViewObject proposal) {
        boolean isOneWay = proposal.getReturningFlightGroup() == null;
        int departureHour;
        boolean matches = true;

        // Charter wins when both boxes are checked, and with neither checked every fare type
        // passes; toggleCheckbox keeps the two boxes exclusive.
        if (isCharterChecked()) {
            matches = matches & proposal.getIsCharter();
        } else if (isSystemChecked()) {
            matches = matches & !proposal.getIsCharter();
        } else {
            matches = true;
        }

        if (!matches) return matches;
        // Several stop boxes act as OR. A missing leg counts as 0 stops. Example: a round trip
        // with 0 and 1 stops, like a one-way trip with 1 stop, matches one-stop.
        if (nonStopOnly || oneStopOnly || twoStopOnly) {
            int leavingStops = proposal.getLeavingFlightGroup() != null
                    ? proposal.getLeavingFlightGroup().getNumberOfStop() : 0;
            int returningStops = proposal.getReturningFlightGroup() != null
                    ? proposal.getReturningFlightGroup().getNumberOfStop() : 0;

            boolean matchesNonStop = nonStopOnly && leavingStops == 0 && returningStops == 0;
            boolean matchesOneStop = oneStopOnly && (leavingStops == 1 && returningStops <= 1
                    || leavingStops <= 1 && returningStops == 1);
            // Two-stop means at least two stops on either leg, so a trip with three stops each way
            // matches here.
            boolean matchesTwoStop = twoStopOnly && (leavingStops >= 2 || returningStops >= 2);

            if (!matchesNonStop && !matchesOneStop && !matchesTwoStop) {
                return false;
            }
        }

        // Check departure time
        if (proposal.getLeavingFlightGroup() != null && startDepartureHour > 0
                || endDepartureHour > 0 && endDepartureHour < 23) {

            // The bounds are inclusive whole hours. With start 6 and end 12, a leg leaving at
            // 12:40 parses to 12 and passes, while one leaving at 13:05 is rejected.
            departureHour = parseHour(proposal.getLeavingFlightGroup().getDepartureDateTime());

            if (departureHour < startDepartureHour) {
                return false;
            }

            if (departureHour > endDepartureHour) {
                return false;
            }
        }

        // Check return time
        if (proposal.getReturningFlightGroup() != null && (startReturnHour > 0
                || endReturnHour > 0 && endReturnHour < 23)) {
            // Only round trips reach this point. The returning leg's departure hour is checked
            // against the return bounds in the same inclusive way.
            departureHour = parseHour(proposal.getReturningFlightGroup().getDepartureDateTime());
            if (departureHour < startReturnHour) {
                return false;
            }

            if (departureHour > endReturnHour) {
                return false;
            }
        }

        // Check stop duration
        if (maxStopDurationMinutes > 0) {
            // A missing leg counts as 0 minutes. Each direction must stay within the limit on its
            // own, because the two totals are not added.
            int leavingDuration = proposal.getLeavingFlightGroup() != null
                    ? proposal.getLeavingFlightGroup().getStopDurationTotal() : 0;
            int returningDuration = proposal.getReturningFlightGroup() != null
                    ? proposal.getReturningFlightGroup().getStopDurationTotal() : 0;

            if (leavingDuration > maxStopDurationMinutes || returningDuration > maxStopDurationMinutes) {
                return false;
            }
        }

        // Check airline
        if (filterParams.getSelectedAirline() != null && filterParams.getSelectedAirline().size() > 0){
            // One-way trips are checked on their outbound legs only, while a round trip passes
            // when any leg in either direction uses a selected airline.
            if (isOneWay) {
                boolean hasSelected = hasSelectedAirline(proposal.getLeavingFlightGroup().getFlightDetails());
                if (!hasSelected) return false;
                matches = matches & hasSelected;
            } else {
                boolean hasSelected = hasSelectedAirline(proposal.getLeavingFlightGroup().getFlightDetails())
                        || hasSelectedAirline(proposal.getReturningFlightGroup().getFlightDetails());
                if (!hasSelected) return false;
                matches = matches & hasSelected;
            }
        }

        return matches;
    }

    /**
     * True when any leg's airline name appears in the selected list; the loop continues after a
     * hit, and an empty legs list gives false.
     */
    private boolean hasSelectedAirline(List<InternationalFlightProposalDetail> flights) {
        boolean hasSelected = false;
        for (InternationalFlightProposalDetail flight : flights) {
            if (filterParams.getSelectedAirline().contains(flight.getAirlineName())) {
                hasSelected = true;
            }
        }

        return hasSelected;
    }

    /**
     * Reads the hour after the "T" separator, so a value whose part after "T" starts with "14:30"
     * gives 14. A missing "T", a null or a non-numeric hour returns 0, which passes a start bound
     * of 0.
     */
    private int parseHour(String dateTimeString) {
        try {
            String[] parts = dateTimeString.split("T");
            String[] timeParts = parts[1].trim().split(":");
            return Integer.parseInt(timeParts[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * All three flags are cleared first, so a box unchecked since the last pass stops counting.
     */
    private void readStopCheckboxes() {
        twoStopOnly = false;
        oneStopOnly = false;
        nonStopOnly = false;

        if (twoStopCheckBox.isChecked()) {
            twoStopOnly = true;
        }
        if (oneStopCheckBox.isChecked()) {
            oneStopOnly = true;
        }
        if (nonStopCheckBox.isChecked()) {
            nonStopOnly = true;
        }
    }

    private boolean isCharterChecked() {
        if (charterCheckBox.isChecked()) {
            return true;
        }
        return false;
    }

    private boolean isSystemChecked() {
        if (systemCheckBox.isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * Puts the parameters back to defaults and publishes them, then mirrors those defaults onto
     * the checkboxes and sliders. It also rebuilds the airline list from the name-logo map and
     * sets the hour fields back to -1.
     */
    public void resetFilters() {
        clearFilterParams();
        // Reset all checkboxes
        nonStopCheckBox.setChecked(false);
        oneStopCheckBox.setChecked(false);
        twoStopCheckBox.setChecked(false);
        charterCheckBox.setChecked(false);
        systemCheckBox.setChecked(false);

        // Thumb values are read back from filterParams, so these calls must come after
        // clearFilterParams.
        departureSlider.getThumb(0).setValue(filterParams.getStartDepartureTimeRange());
        departureSlider.getThumb(1).setValue(filterParams.getEndDepartureTimeRange());
        returnSlider.getThumb(0).setValue(filterParams.getStartReturnTimeRange());
        returnSlider.getThumb(1).setValue(filterParams.getEndReturnTimeRange());
        stopSlider.getThumb(0).setValue(filterParams.getStartStopTimeRange());
        airlineRecycler.setAdapter(
                new AirlineFilterAdapter(this, filterParams.getFlightNameLogoMap()));
        startDepartureHour = -1;
        endDepartureHour = -1;
        startReturnHour= -1;
        endReturnHour = -1;
    }

    /**
     * Edits the current parameter object in place, including clearing its selected-airline list,
     * before handing it to the ViewModel. The defaults 0 and 23 are the values isFilterActive and
     * matchesFilter treat as no time filter.
     */
    private void clearFilterParams() {
        filterParams.getSelectedAirline().clear();
        Collections.fill(filterParams.getCheckboxArrayFilter(), false);
        filterParams.setStartDepartureTimeRange(0);
        filterParams.setEndDepartureTimeRange(23);
        filterParams.setStartReturnTimeRange(0);
        filterParams.setEndReturnTimeRange(23);
        filterParams.setStartStopTimeRange(0);
        filterParams.setEndStopTimeRange(23);
        viewModel.setFilterParams(filterParams);
    }

    @Override
    public void onClick(View v) {
        // Stop and fare rows toggle their checkbox by index, while close only leaves the screen
        // and keeps whatever was applied before.
        switch (v.getId()) {
            case R.id.non_stop:
                toggleCheckbox(0);
                break;
            case R.id.one_stop:
                toggleCheckbox(1);
                break;
            case R.id.two_stop:
                toggleCheckbox(2);
                break;
            case R.id.charter:
                toggleCheckbox(3);
                break;
            case R.id.system:
                toggleCheckbox(4);
                break;
            case R.id.touch_back:
                // Handle close button click
                requireActivity().onBackPressed();
                break;
            case R.id.clear_filters:
                // Handle clear button click
                resetFilters();
                // Clear restores and publishes the unfiltered list before leaving, so the results
                // screen drops the previous filter.
                filteredProposals = allProposals;
                viewModel.setFilteredProposals(filteredProposals);
                updateFilterCount();
                requireActivity().onBackPressed();
                break;
            case R.id.do_filters:
                // Filters are applied and published before going back, so the previous screen
                // receives the new list.
                applyFilters();
                requireActivity().onBackPressed();
                break;
        }
    }

    /**
     * Filters allProposals, publishes both the result and the parameters, then refreshes the
     * count. It runs on every toggle and slider move as well as on the apply button.
     */
    public void applyFilters(){
        filteredProposals = getFilteredProposals();
        viewModel.setFilteredProposals(filteredProposals);
        viewModel.setFilterParams(filterParams);
        updateFilterCount();
    }

    /**
     * Flips the checkbox at the given index and stores the same state in the checkbox array.
     * Charter and system exclude each other, so toggling either also clears the other, and an
     * unknown index changes nothing but still publishes and re-filters.
     */
    private void toggleCheckbox(int checkboxIndex) {
        switch (checkboxIndex) {
            case 0: // Non-stop
                if (nonStopCheckBox.isChecked()){
                    nonStopCheckBox.setChecked(false);
                    filterParams.getCheckboxArrayFilter().set(0, false);
                }
                else{
                    nonStopCheckBox.setChecked(true);
                    filterParams.getCheckboxArrayFilter().set(0, true);
                }
                break;

            case 1: // One-stop
                if (oneStopCheckBox.isChecked()){
                    oneStopCheckBox.setChecked(false);
                    filterParams.getCheckboxArrayFilter().set(1, false);
                }
                else{
                    oneStopCheckBox.setChecked(true);
                    filterParams.getCheckboxArrayFilter().set(1, true);
                }
                break;

            case 2: // Two-stop
                if (twoStopCheckBox.isChecked()){
                    twoStopCheckBox.setChecked(false);
                    filterParams.getCheckboxArrayFilter().set(2, false);
                }
                else{
                    twoStopCheckBox.setChecked(true);
                    filterParams.getCheckboxArrayFilter().set(2, true);
                }
                break;

            case 3: // Charter
                if (charterCheckBox.isChecked()){
                    charterCheckBox.setChecked(false);
                    filterParams.getCheckboxArrayFilter().set(3, false);
                }
                else{
                    charterCheckBox.setChecked(true);
                    filterParams.getCheckboxArrayFilter().set(3, true);
                }

                systemCheckBox.setChecked(false);
                filterParams.getCheckboxArrayFilter().set(4, false);
                break;

            case 4: // System
                if (systemCheckBox.isChecked()){
                    systemCheckBox.setChecked(false);
                    filterParams.getCheckboxArrayFilter().set(4, false);
                }
                else {
                    systemCheckBox.setChecked(true);
                    filterParams.getCheckboxArrayFilter().set(4, true);
                }

                charterCheckBox.setChecked(false);
                filterParams.getCheckboxArrayFilter().set(3, false);
                break;
        }

        viewModel.setFilterParams(filterParams);
        applyFilters();
    }

    /**
     * Each thumb move updates its label and the matching bound in filterParams, then reloads all
     * hour fields and the stop limit and re-filters, so results follow the slider as it moves.
     */
    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        switch (multiSlider.getId()) {
            case R.id.time_slider_departure:
                if (thumbIndex == 0) {
                    startDepartureText.setText(
                            NumberUtils.localizeDigits(ViewUtils.formatHour(String.valueOf(value))) + ":۰۰");
                    filterParams.setStartDepartureTimeRange(value);
                } else {
                    endDepartureText.setText(
                            NumberUtils.localizeDigits(ViewUtils.formatHour(String.valueOf(value))) + ":۵۹");
                    filterParams.setEndDepartureTimeRange(value);}
                break;
            case R.id.time_slider_return:
                if (thumbIndex == 0) {
                    startReturnText.setText(
                            NumberUtils.localizeDigits(ViewUtils.formatHour(String.valueOf(value))) + ":۰۰");
                    filterParams.setStartReturnTimeRange(value);
                } else{
                    endReturnText.setText(
                            NumberUtils.localizeDigits(ViewUtils.formatHour(String.valueOf(value))) + ":۵۹");
                    filterParams.setEndReturnTimeRange(value);}
                break;
            case R.id.time_stop:
                // Only the first stop thumb is read; its value is stored as the stop limit, and 0
                // means no limit.
                if (thumbIndex == 0) {
                    stopTimeText.setText(ViewUtils.formatHours(value) + " ساعت");
                    filterParams.setStartStopTimeRange(value);
                }
                if (filterParams.getStartStopTimeRange() == 0) {
                    maxStopDurationMinutes = -1;
                }
                break;
        }
        // All bounds are copied from filterParams, not only the one that moved, so fields set
        // elsewhere stay in step with the parameter object.
        startDepartureHour = filterParams.getStartDepartureTimeRange();
        endDepartureHour = filterParams.getEndDepartureTimeRange();
        startReturnHour = filterParams.getStartReturnTimeRange();
        endReturnHour = filterParams.getEndReturnTimeRange();
        maxStopDurationMinutes = ViewUtils.toHours(filterParams.getStartStopTimeRange()) * 60;

        applyFilters();
    }

    /**
     * Any checked box, any selected airline, a stop limit or an hour range other than 0 to 23
     * makes the filter active. Otherwise it compares list sizes: a filtered list whose size
     * differs from allProposals still counts as active, while a null one does not.
     */
    private boolean isFilterActive() {
        if (isSystemChecked() || isCharterChecked() || oneStopCheckBox.isChecked() ||
                twoStopCheckBox.isChecked() || nonStopCheckBox.isChecked() ||
                filterParams.getSelectedAirline().size() > 0 ||
                filterParams.getStartDepartureTimeRange() != 0 ||
                filterParams.getEndDepartureTimeRange() != 23 ||
                filterParams.getStartReturnTimeRange() > 0 ||
                filterParams.getEndReturnTimeRange() != 23 ||
                filterParams.getStartStopTimeRange() != 0) {
            return true;
        }
        return filteredProposals == null || filteredProposals.size() == allProposals.size() ? false : true;
    }

    private void updateFilterCount() {
        filterCountView.setText(buildFilterCountText());
    }

    /**
     * Shows filtered and total counts with localized digits, and Locale.ENGLISH keeps
     * String.format from localizing anything itself. With 12 of 40 proposals left, the text is
     * "(12 from 40)" with the middle word taken from R.string.from.
     */
    private String buildFilterCountText() {
        ArrayList<ProposalViewObject> proposals =
                isFilterActive() ? filteredProposals : allProposals;

        return String.format(
                Locale.ENGLISH,
                "(%s %s %s)",
                NumberUtils.localizeDigits(String.valueOf(proposals.size())),
                getString(R.string.from),
                NumberUtils.localizeDigits(String.valueOf(allProposals.size()))
        );
    }

}
