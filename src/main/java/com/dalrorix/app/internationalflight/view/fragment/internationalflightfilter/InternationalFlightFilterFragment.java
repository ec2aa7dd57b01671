/*
 * Filters a list of international flight proposals by stop count, charter or scheduled fare type,
 * departure hour of each leg, total stop duration and selected airlines, and shows how many
 * proposals remain. Checkbox taps and slider moves write the chosen values into a shared
 * InternationalFlightFilterParamsModel, then rerun doFilters over originProposals, so the result
 * updates after every change. The filtered list and the parameters are pushed into an
 * InternationalFlightFilterViewModel, which is created from T() rather than from this fragment.
 * originProposals must be assigned before the view is built, because the count label reads its
 * size during setup.
 */
package com.dalrorix.app.internationalflight.view.fragment.internationalflightfilter;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.o_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalDetail;
import com.dalrorix.app.internationalflight.repository.model.InternationalFlightFilterParamsModel;
import com.dalrorix.app.internationalflight.repository.model.ProposalViewObject;

import formatting.NumberLocalizer;
import formatting.PriceFormatter;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import logging.Logger;

import viewmodel.InternationalFlightFilterViewModel;

import adapter.AirlineAdapter;

/**
 * The fragment is its own click listener and slider listener, so onClick and u route every control
 * by view id; filterModel holds the persisted choices, while the int fields below are the working
 * copies that doFilters reads.
 */
public class InternationalFlightFilterFragment extends o_2 implements View.OnClickListener, MultiSlider.a_2 {
    public TextView noneStopText, oneStopText, twoStopText, charterText, systemText;
    public DisplayMetrics metrics = new DisplayMetrics();
    public MultiSlider departureSlider, returningMultiSlider, stopTimeMultiSlider;
    /**
     * Created with ten null entries; view setup fills all of them with true.
     */
    public ArrayList<Boolean> stateBooleanArray = new ArrayList<>(Arrays.asList(new Boolean[10]));
    public TextView startSliderTxtView;
    public TextView endSliderTextView, startSliderTxtViewRet, endSliderTextViewRet;
    public ImageView touchBack;
    public TextView title;
    public AppCompatCheckBox nonStopCb, oneStopCb, twoStopCb, systemCb, indirectCb;
    public TextView doFilterTxtView, clearFilterTxtView;
    public RecyclerView airlineRv;
    public InternationalFlightFilterParamsModel filterModel = new InternationalFlightFilterParamsModel();
    public AirlineAdapter allAdapter;
    public InternationalFlightFilterViewModel filteringViewModel;
    /**
     * Full, unfiltered proposal list; doFilters returns it by reference, not a copy, when no
     * filter is active, and clearing filters points filteredProposals at this same list.
     */
    public ArrayList<ProposalViewObject> originProposals;
    /**
     * Result of the last doFilters run; AnyFilterChecked also compares its size with
     * originProposals when deciding whether the filters changed anything.
     */
    public ArrayList<ProposalViewObject> filteredProposals = new ArrayList<>();
    /**
     * The hour bounds start at -1, which keeps doFilters from checking hours; they take the model
     * values only once u runs and return to -1 when filters are cleared.
     */
    public int startDepartureTime = -1;
    public int endDepartureTime = -1;
    public int startReturnTime = -1;
    public int endReturnTime = -1;
    /**
     * Largest allowed total stop duration per leg; doFilters skips the duration check when it is 0
     * or less.
     */
    public int stopTime;
    public TextView stopTxtView;
    /**
     * Written at the start of each filtering pass and read by every proposal in that pass.
     */
    public boolean hasTwoStop, hasOneStop, hasNoStop;
    public TextView filterCountTxt;

    /**
     * Builds the filter screen: it binds the views, restores checkbox and slider state from
     * filterModel, attaches the airline list, sets the count label and registers listeners last,
     * so restoring thumb positions does not reach u before the listener is set.
     */
    @Override
    public final View n0(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_international_filter, container, false);
        Logger.log(view);


        noneStopText = view.findViewById(R.id.non_stop);
        oneStopText = view.findViewById(R.id.one_stop);
        twoStopText = view.findViewById(R.id.two_stop);
        systemText = view.findViewById(R.id.system);
        charterText = view.findViewById(R.id.charter);
        nonStopCb = view.findViewById(R.id.non_stop_cb);
        oneStopCb = view.findViewById(R.id.one_stop_cb);
        twoStopCb = view.findViewById(R.id.two_stop_cb);
        systemCb = view.findViewById(R.id.system_cb);
        indirectCb = view.findViewById(R.id.charter_cb);

        // time Slider

        startSliderTxtView = view.findViewById(R.id.start_time);
        endSliderTextView = view.findViewById(R.id.end_time);
        startSliderTxtViewRet = view.findViewById(R.id.start_time_return);
        endSliderTextViewRet = view.findViewById(R.id.end_time_return);
        touchBack = view.findViewById(R.id.touch_back);
        title = view.findViewById(R.id.title);
        departureSlider = view.findViewById(R.id.time_slider_departure);
        returningMultiSlider = view.findViewById(R.id.time_slider_return);
        stopTimeMultiSlider = view.findViewById(R.id.time_stop);
        doFilterTxtView = view.findViewById(R.id.do_filters);
        clearFilterTxtView = view.findViewById(R.id.clear_filters);
        airlineRv = view.findViewById(R.id.airline_rv);
        stopTxtView = view.findViewById(R.id.start_time_stop);
        filterCountTxt = view.findViewById(R.id.filter_count);
        TextView retTxt = view.findViewById(R.id.return_time_title);
        ImageView imageView1 = view.findViewById(R.id.morning_moon_return);
        ImageView imageView2 = view.findViewById(R.id.noon_return);
        ImageView imageView3 = view.findViewById(R.id.night_moon_return);

        // Views ViewModel
        filteringViewModel = new ViewModelProvider(T())
                .get(InternationalFlightFilterViewModel.class);
        // All three observers have empty bodies, so changes in the view model do not update this
        // screen.
        filteringViewModel.getStateLiveData().f(T(), s -> {
        });
        filteringViewModel.getAirlinesListLiveData().f(T(), strings -> {
        });
        filteringViewModel.getProposalsLiveData().f(T(), proposalViewObjects -> {
        });

        // initial values
        touchBack.setImageResource(R.drawable.ic_close);
        // Fills metrics with the current display size; nothing else in the shown code reads it.
        T().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Collections.fill(stateBooleanArray, true);
        title.setText(R.string.filter);
        departureSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
        departureSlider.b(0).d = Y()
                .getDrawable(R.drawable.shape_layer_list_filter_search);
        departureSlider.b(1).d = Y()
                .getDrawable(R.drawable.shape_layer_list_filter_search);
        returningMultiSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
        returningMultiSlider.b(0).d = Y()
                .getDrawable(R.drawable.shape_layer_list_filter_search);
        returningMultiSlider.b(1).d = Y()
                .getDrawable(R.drawable.shape_layer_list_filter_search);
        stopTimeMultiSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
        stopTimeMultiSlider.b(0).d = Y()
                .getDrawable(R.drawable.shape_layer_list_filter_search);
        // Both time sliders cover whole hours 0 to 23, the same range that AnyFilterChecked and
        // the clear button treat as no filter.
        departureSlider.setMin(0);
        departureSlider.setMax(23);
        returningMultiSlider.setMin(0);
        returningMultiSlider.setMax(23);
        // A full 0 to 23 range leaves the thumbs where they are and prints fixed labels. Any
        // narrower range moves both thumbs, then prints the start hour and end hour, each followed
        // by a fixed suffix.
        if (filterModel.getStartDepartureTimeRange() == 0 &&
                filterModel.getEndDepartureTimeRange() == 23) {
            startSliderTxtView.setText(NumberLocalizer.localize("00") + ":" +
                    "۰۰");
            endSliderTextView.setText(NumberLocalizer.localize("23") + ":" +
                    "۵۹");
        } else {
            // On this path the departure thumbs are set here, and again below.
            departureSlider.b(0).c(filterModel.getStartDepartureTimeRange());
            departureSlider.b(1).c(filterModel.getEndDepartureTimeRange());
            startSliderTxtView.setText(NumberLocalizer.localize(String.valueOf
                    (filterModel.getStartDepartureTimeRange())) + ":" +
                    "۰۰");
            endSliderTextView.setText(NumberLocalizer.localize(String.valueOf
                    (filterModel.getEndDepartureTimeRange())) + ":" + "۵۹");
        }
        //Return Slider
        if (filterModel.getStartReturnTimeRange() == 0 &&
                filterModel.getEndReturnTimeRange() == 23) {
            startSliderTxtViewRet.setText(NumberLocalizer.localize("00") + ":" +
                    "۰۰");
            endSliderTextViewRet.setText(NumberLocalizer.localize("23") + ":" +
                    "۵۹");
        } else {
            // Restores a narrowed return range, with the same label rules as the departure slider.
            returningMultiSlider.b(0).c(filterModel.getStartReturnTimeRange());
            returningMultiSlider.b(1).c(filterModel.getEndReturnTimeRange());
            startSliderTxtViewRet.setText(NumberLocalizer.localize(String.valueOf(filterModel.
                    getStartReturnTimeRange())) + ":"
                    + "۰۰");
            endSliderTextViewRet.setText(NumberLocalizer.localize(String.valueOf(filterModel.
                    getEndReturnTimeRange())) + ":" + "۵۹");
        }
        //Stop Slider
        stopTimeMultiSlider.setEnabled(true);
        // The stop-duration slider uses only thumb 0. Its label is the slider value divided by 4.1
        // and truncated, so a value of 10 shows 2.
        stopTimeMultiSlider.b(0).c(filterModel.getStartStopTimeRange());
        if (filterModel.getStartStopTimeRange() > 0) {
            stopTxtView.setText(PriceFormatter.formatNumber(String.valueOf((int) (filterModel.getStartStopTimeRange() / 4.1))) + " ساعت");
        }

        // Sets all four time thumbs from the model whatever branch ran above, so the sliders match
        // filterModel.
        returningMultiSlider.b(0).c(filterModel.getStartReturnTimeRange());
        returningMultiSlider.b(1).c(filterModel.getEndReturnTimeRange());
        departureSlider.b(0).c(filterModel.getStartDepartureTimeRange());
        departureSlider.b(1).c(filterModel.getEndDepartureTimeRange());
        // Checkbox list order is 0 non-stop, 1 one-stop, 2 two-stop, 3 charter and 4 system;
        // filterBy and the clear button write to the same indexes.
        nonStopCb.setChecked(filterModel.getCheckboxArrayFilter().get(0));
        oneStopCb.setChecked(filterModel.getCheckboxArrayFilter().get(1));
        twoStopCb.setChecked(filterModel.getCheckboxArrayFilter().get(2));
        indirectCb.setChecked(filterModel.getCheckboxArrayFilter().get(3));
        systemCb.setChecked(filterModel.getCheckboxArrayFilter().get(4));

        // adapter
        Map<String, String> airlineLogoMap = filterModel.getFlightNameLogoMap();
        // The adapter receives this fragment and the airline name to logo map from filterModel.
        allAdapter = new AirlineAdapter
                (InternationalFlightFilterFragment.this, airlineLogoMap);

        LinearLayoutManager layoutManager = new LinearLayoutManager(V());

        airlineRv.setLayoutManager(layoutManager);
        airlineRv.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off on the airline list.
        airlineRv.setNestedScrollingEnabled(false);
        airlineRv.setHasFixedSize(true);
        airlineRv.setAdapter(allAdapter);

        // Needs originProposals to be non-null, since the label always prints its size.
        updateFilterCount();

        // ClickListener
        touchBack.setOnClickListener(this);
        // All three sliders report to u, which reruns the filter on every thumb change.
        departureSlider.setOnThumbValueChangeListener(this);
        returningMultiSlider.setOnThumbValueChangeListener(this);
        stopTimeMultiSlider.setOnThumbValueChangeListener(this);
        doFilterTxtView.setOnClickListener(this);
        clearFilterTxtView.setOnClickListener(this);
        noneStopText.setOnClickListener(this);
        oneStopText.setOnClickListener(this);
        twoStopText.setOnClickListener(this);
        systemText.setOnClickListener(this);
        charterText.setOnClickListener(this);


        return view;
    }

    /*
     **** we have these conditions:
     ****** 1. system / charter check boxes
     ****** 2. stop counts ( none, one or two and more stops )
     ****** 3. departure times when leaving
     ****** 4. departure times when returning
     ****** 5. total stop duration
     ****** 6. selected airlines
     */
    public final void doFilters() {
        // Stays empty when originProposals is null, so a missing source list gives an empty result
        // and not a null one.
        ArrayList<ProposalViewObject> displayFilteredProposals = new ArrayList<>();
        if (originProposals != null) {
            // With no active filter, the source list is returned unchanged and the per-proposal
            // checks are skipped.
            if (AnyFilterChecked()) {
                hasTwoStop = false;
                hasOneStop = false;
                hasNoStop = false;
                boolean tempStopFlag;
                hasTwoStop = twoStopCb.isChecked();
                hasOneStop = oneStopCb.isChecked();
                hasNoStop = nonStopCb.isChecked();
                // When no stop box is ticked, the stop check is skipped entirely and every stop
                // count passes.
                tempStopFlag = hasTwoStop || hasOneStop || hasNoStop;

                for (ProposalViewObject x : originProposals) {
                    // A proposal with no returning group counts as one-way, which later decides
                    // how the airline check treats the legs.
                    boolean isOneWay = x.getReturningFlightGroup() == null;
                    boolean byCharter = true;
                    // Indirect - charter
                    if (indirectCb.isChecked()) {
                        // The charter box takes precedence over the system box; filterBy keeps
                        // them exclusive, so at most one normally applies. With neither ticked,
                        // every fare passes this step.
                        byCharter = true & x.getIsCharter();
                    } else if (systemCb.isChecked()) {
                        byCharter = true & !x.getIsCharter();
                    }
                    // Starts true and becomes false on the first failed check; breaking out of
                    // byFilters skips the checks that are left.
                    boolean byAirlines = true;
                    if (byCharter) {
                        byFilters:
                        {
                            // Stops
                            if (tempStopFlag) {
                                // A missing leg counts as zero stops, so one-way proposals are
                                // judged on the leaving leg alone.
                                int count = 0;
                                int countRet = 0;
                                if (x.getLeavingFlightGroup() != null)
                                    count = x.getLeavingFlightGroup().getNumberOfStop();
                                if (x.getReturningFlightGroup() != null)
                                    countRet = x.getReturningFlightGroup().getNumberOfStop();
                                // Ticked stop boxes combine with OR. With count 2 and countRet 0,
                                // only the two-stop box keeps the proposal. With count 1 and
                                // countRet 2, the one-stop box alone rejects it.
                                boolean tempNoStopFlag = hasNoStop && count == 0
                                        && countRet == 0;
                                // One-stop needs exactly one stop on at least one leg and no more
                                // than one stop on any leg.
                                boolean oneStopMatch = hasOneStop && ((count == 1 && countRet <= 1) ||
                                        (count <= 1 && countRet == 1));
                                if (!tempNoStopFlag && !oneStopMatch &&
                                        !(hasTwoStop && (count >= 2 || countRet >= 2))) {
                                    byAirlines = false;
                                    break byFilters;
                                }
                            }
                            // by departure
                            if (x.getLeavingFlightGroup() != null && (startDepartureTime > 0
                                    || (endDepartureTime > 0 && endDepartureTime < 23))) {
                                // The hour is the text after the first T, trimmed, up to the first
                                // colon, so a value ending in T14:30 gives 14. A null value or one
                                // with no T throws, is caught, and leaves the hour at 0.
                                int timeD = 0;
                                String time = x.getLeavingFlightGroup().getDepartureDateTime();
                                try {
                                    String[] tmpArray = time.split("T");
                                    tmpArray[1] = tmpArray[1].trim();
                                    tmpArray = tmpArray[1].split(":");
                                    timeD = Integer.parseInt(tmpArray[0]);
                                } catch (Exception ignored) {

                                }
                                // Both ends are inclusive: with start 6 and end 12, hours 6 to
                                // 12 pass. A time that failed to parse stays 0, which passes only
                                // when start is 0.
                                if (timeD < startDepartureTime || timeD > endDepartureTime) {
                                    byAirlines = false;
                                    break byFilters;
                                }
                            }
                            // by returning
                            if (x.getReturningFlightGroup() != null && (startReturnTime > 0
                                    || (endReturnTime > 0 && endReturnTime < 23))) {
                                // Parsed the same way as the leaving hour. A parse failure gives
                                // 0, which fails any start above 0.
                                int timeRet = 0;
                                String time = x.getReturningFlightGroup().getDepartureDateTime();
                                try {
                                    String[] tmpArray = time.split("T");
                                    tmpArray[1] = tmpArray[1].trim();
                                    tmpArray = tmpArray[1].split(":");
                                    timeRet = Integer.parseInt(tmpArray[0]);
                                } catch (Exception ignored) {

                                }
                                // Both ends are inclusive, as for departure.
                                if (timeRet < startReturnTime || timeRet > endReturnTime) {
                                    byAirlines = false;
                                    break byFilters;
                                }
                            }

                            // Each leg is tested on its own against stopTime, with a missing leg
                            // counting as 0, so one long leg is enough to reject a round trip.
                            if (stopTime > 0) {
                                int durationTime = 0;
                                int durationTimeRet = 0;
                                if (x.getLeavingFlightGroup() != null)
                                    durationTime = x.getLeavingFlightGroup().getStopDurationTotal().intValue();
                                if (x.getReturningFlightGroup() != null)
                                    durationTimeRet = x.getReturningFlightGroup().getStopDurationTotal().intValue();
                                if (durationTime > stopTime || durationTimeRet > stopTime) {
                                    byAirlines = false;
                                    break byFilters;
                                }
                            }
                            // By refined airlines
                            if (filterModel.getSelectedAirline() != null
                                    && filterModel.getSelectedAirline().size() > 0) {
                                // Because && binds tighter than ||, this reads as one-way with a
                                // selected airline on the leaving leg, or round trip with a
                                // selected airline on either leg.
                                if (isOneWay && recursiveAirlineDetails(x.getLeavingFlightGroup().getFlightDetails())
                                        || !isOneWay
                                        && (recursiveAirlineDetails(x.getLeavingFlightGroup().getFlightDetails())
                                        || recursiveAirlineDetails(x.getReturningFlightGroup().getFlightDetails()))) {
                                    byAirlines &= true;
                                } else {
                                    byAirlines = false;
                                }
                            }
                        }
                    }
                    // byAirlines is true only when every active check passed, so this is the
                    // single place a proposal enters the result.
                    if (byCharter && byAirlines)
                        displayFilteredProposals.add(x);
                }
            } else {
                // Assigns the same list object, not a copy.
                displayFilteredProposals = originProposals;
            }
        }
        // The result is stored here and sent to the view model, along with the current parameters,
        // before the count label is refreshed from the new list.
        filteredProposals = displayFilteredProposals;
        filteringViewModel.setFlightProposals(displayFilteredProposals);
        filteringViewModel.updateFilterParams(filterModel);
        updateFilterCount();
    }

    //returns true if filter or filters are checked
    public final boolean AnyFilterChecked() {
        // Any ticked box, any selected airline or any range narrower than the defaults counts as
        // active. The return start is tested with > 0 while the departure start uses != 0, so a
        // negative return start does not count.
        if (nonStopCb.isChecked() || indirectCb.isChecked() ||
                oneStopCb.isChecked() || twoStopCb.isChecked() || systemCb.isChecked() ||
                filterModel.getSelectedAirline().size() > 0 ||
                filterModel.getStartDepartureTimeRange() != 0 ||
                filterModel.getEndDepartureTimeRange() != 23 ||
                filterModel.getStartReturnTimeRange() > 0 ||
                filterModel.getEndReturnTimeRange() != 23 ||
                filterModel.getStartStopTimeRange() != 0) {
            // Every condition above reads checkbox state and filterModel; none reads the int
            // fields that doFilters uses.
            return true;
        } else if (filteredProposals == null || filteredProposals.isEmpty() || filteredProposals.size() == originProposals.size()) {
            // The fallback reports no active filter when there is no previous result, an empty
            // one, or one the same size as the full list.
            return false;
        } else return true;
    }


    /* ** Return true if any of the given flight details belongs to one
     of the selected airlines, false otherwise.
     */
    public final boolean recursiveAirlineDetails(List<InternationalFlightProposalDetail> details) {

        // Checks every detail without stopping early. An empty list gives false, so a leg with no
        // details never matches an airline.
        boolean result = false;
        for (InternationalFlightProposalDetail x :
                details) {
            // Matching uses exact string equality of the airline name against the selected
            // collection.
            if (filterModel.getSelectedAirline().contains(x.getAirlineName())) {
                result = true;
            }
        }
        return result;
    }

    public final void filterBy(int idx) {
        // Each case flips one checkbox and mirrors the new state into the same index of the model
        // list, so the screen and filterModel stay in step.
        switch (idx) {
            case 0:
                if (nonStopCb.isChecked()) {
                    nonStopCb.setChecked(false);
                    filterModel.getCheckboxArrayFilter().set(0, false);
                } else {
                    nonStopCb.setChecked(true);
                    filterModel.getCheckboxArrayFilter().set(0, true);
                }
                break;
            case 1:
                if (oneStopCb.isChecked()) {
                    oneStopCb.setChecked(false);
                    filterModel.getCheckboxArrayFilter().set(1, false);
                } else {
                    oneStopCb.setChecked(true);
                    filterModel.getCheckboxArrayFilter().set(1, true);
                }
                break;
            case 2:
                if (twoStopCb.isChecked()) {
                    twoStopCb.setChecked(false);
                    filterModel.getCheckboxArrayFilter().set(2, false);
                } else {
                    twoStopCb.setChecked(true);
                    filterModel.getCheckboxArrayFilter().set(2, true);
                }
                break;
            // Charter and system exclude each other: ticking or unticking one always unticks the
            // other, in both the checkbox and the model.
            case 3:
                if (indirectCb.isChecked()) {
                    indirectCb.setChecked(false);
                    filterModel.getCheckboxArrayFilter().set(3, false);
                } else {
                    indirectCb.setChecked(true);
                    filterModel.getCheckboxArrayFilter().set(3, true);
                }
                systemCb.setChecked(false);
                filterModel.getCheckboxArrayFilter().set(4, false);
                break;
            case 4:
                if (systemCb.isChecked()) {
                    systemCb.setChecked(false);
                    filterModel.getCheckboxArrayFilter().set(4, false);
                } else {
                    systemCb.setChecked(true);
                    filterModel.getCheckboxArrayFilter().set(4, true);
                }
                indirectCb.setChecked(false);
                filterModel.getCheckboxArrayFilter().set(3, false);
                break;
            default:
                break;
        }
        // The parameters are pushed here, and doFilters pushes them again along with the new list,
        // so filtering happens right away with no need to press apply.
        filteringViewModel.updateFilterParams(filterModel);
        doFilters();
    }

    // shows "(filtered from all)" proposal counts
    public final void updateFilterCount() {
        // Shows the filtered count only when AnyFilterChecked is true, otherwise the full count,
        // followed by the from string and the full count. For example, 12 kept out of 40 gives (12
        // from-text 40) with digits run through NumberLocalizer.
        filterCountTxt.setText(String.format(Locale.ENGLISH,
                "(%s %s %s)", NumberLocalizer.localize(String
                                .valueOf((AnyFilterChecked() ? filteredProposals : originProposals).size())),
                Z(R.string.from), NumberLocalizer.localize(String
                        .valueOf(originProposals.size()))));
    }

    @Override
    public final void onClick(View view) {
        // Routing is by view id. The text labels, not the checkboxes, are the tap targets for the
        // filter rows.
        switch (view.getId()) {
            case R.id.non_stop:
                filterBy(0);
                break;
            case R.id.touch_back:
                T().onBackPressed();
                break;
            case R.id.one_stop:
                filterBy(1);
                break;
            case R.id.two_stop:
                filterBy(2);
                break;
            case R.id.charter:
                filterBy(3);
                break;
            case R.id.system:
                filterBy(4);
                break;
            case R.id.do_filters:
                // doFilters runs before onBackPressed, so the view model holds the filtered list
                // and parameters first.
                doFilters();
                T().onBackPressed();
                break;
            case R.id.clear_filters:
                // adjust values which are updated
                filterModel.getSelectedAirline().clear();
                // Restores every model value to its default: no airlines, all boxes off, both hour
                // ranges 0 to 23, and stop range start 0 with end 23.
                Collections.fill(filterModel.getCheckboxArrayFilter(), false);
                filterModel.setStartDepartureTimeRange(0);
                filterModel.setEndDepartureTimeRange(23);
                filterModel.setStartReturnTimeRange(0);
                filterModel.setEndReturnTimeRange(23);
                filterModel.setStartStopTimeRange(0);
                filterModel.setEndStopTimeRange(23);
                filteringViewModel.updateFilterParams(filterModel);
                // adjust check boxes...
                nonStopCb.setChecked(false);
                // The boxes are unticked directly, without filterBy, so no filtering pass runs
                // during the reset.
                oneStopCb.setChecked(false);
                twoStopCb.setChecked(false);
                indirectCb.setChecked(false);
                systemCb.setChecked(false);
                // adjust sliders
                departureSlider.b(0).c(filterModel.getStartDepartureTimeRange());
                // Moving thumbs here happens while the slider listener is still attached to u.
                departureSlider.b(1).c(filterModel.getEndDepartureTimeRange());
                returningMultiSlider.b(0).c(filterModel.getStartReturnTimeRange());
                returningMultiSlider.b(1).c(filterModel.getEndReturnTimeRange());
                stopTimeMultiSlider.b(0).c(filterModel.getStartStopTimeRange());
                // adjust airline adapter
                airlineRv.setAdapter(new AirlineAdapter
                        (InternationalFlightFilterFragment.this,
                                filterModel.getFlightNameLogoMap()));
                // Ajdust filter member values:
                startDepartureTime = -1;
                // -1 turns off the hour checks in doFilters until a slider moves again.
                endDepartureTime = -1;
                startReturnTime = -1;
                endReturnTime = -1;
                // adjust filter list
                filteredProposals = originProposals;
                // The full list is sent as the result without running doFilters, then the count
                // label is refreshed.
                filteringViewModel.setFlightProposals(filteredProposals);
                // adjust filter title
                updateFilterCount();

                // As with apply, the view model is updated before onBackPressed is called.
                T().onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public final void u(MultiSlider multiSlider, int thumbIndex, int value) {
        // The slider is identified by view id; thumb 0 is the start of a range and any other index
        // is the end.
        switch (multiSlider.getId()) {
            case R.id.time_slider_departure:
                if (thumbIndex == 0) {

                    // Start labels use one fixed suffix and end labels another, so a start of 6
                    // and an end of 12 label the whole span from hour 6 up to the end of hour 12.
                    startSliderTxtView.setText(NumberLocalizer.localize(PriceFormatter.formatDigits(String.valueOf(value))) + ":" + "۰۰");
                    filterModel.setStartDepartureTimeRange(value);
                } else {
                    endSliderTextView.setText(NumberLocalizer.localize(PriceFormatter.formatDigits(String.valueOf(value))) + ":" + "۵۹");
                    filterModel.setEndDepartureTimeRange(value);
                }
                break;
            case R.id.time_slider_return:
                if (thumbIndex == 0) {
                    startSliderTxtViewRet.setText(NumberLocalizer.localize(PriceFormatter.formatDigits(String.valueOf(value))) + ":" + "۰۰");
                    filterModel.setStartReturnTimeRange(value);

                } else {
                    endSliderTextViewRet.setText(NumberLocalizer.localize(PriceFormatter.formatDigits(String.valueOf(value))) + ":" + "۵۹");
                    filterModel.setEndReturnTimeRange(value);
                }
                break;
            case R.id.time_stop:
                if (thumbIndex == 0) {
                    // The stop slider has one thumb and uses the same divide-by-4.1 label as view
                    // setup.
                    stopTxtView.setText(PriceFormatter.formatNumber(String.valueOf((int) (value / 4.1))) + " ساعت");
                    filterModel.setStartStopTimeRange(value);
                }
                // stopTime is recalculated again once the switch finishes.
                if (filterModel.getStartStopTimeRange() == 0) {
                    stopTime = -1;
                }
                break;
            default:
                break;
        }
        // Copies every range from filterModel into the working fields after any slider change,
        // including the untouched sliders. This is the point where the hour checks in doFilters
        // become active.
        startDepartureTime = filterModel.getStartDepartureTimeRange();
        endDepartureTime = filterModel.getEndDepartureTimeRange();
        startReturnTime = filterModel.getStartReturnTimeRange();
        endReturnTime = filterModel.getEndReturnTimeRange();
        // Truncation happens before multiplying by 60, so stopTime is always a multiple of 60. A
        // value of 10 gives 10 / 4.1 ≈ 2.44, which truncates to 2, for 120; a value of 0 gives 0,
        // which turns off the duration check.
        stopTime = (int) (filterModel.getStartStopTimeRange() / 4.1) * 60;
        // Filtering reruns on every thumb movement, so the result and count label follow the
        // slider live.
        doFilters();
    }
}
