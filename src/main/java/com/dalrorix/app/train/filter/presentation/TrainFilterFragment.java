/*
 * Shows a filter screen for a list of departing trains and keeps the chosen settings in a filter
 * model that it reads from and hands back to a view model. onCreateView finds each required view
 * and wraps them in binding objects. It then loads prices and railway names from the view model,
 * trims the saved railway selection to the railways still offered, and sets the sliders and
 * checkboxes from the model. Slider moves and checkbox changes write into that same model object,
 * and updateResultCount reruns the list filter on it to show how many trains match. The apply
 * button passes the model, or a fresh one when nothing differs from the defaults, to the view
 * model; the clear button resets the model in place. onCreate must run before onCreateView,
 * because the view setup reads viewModel.
 */
package com.dalrorix.app.train.filter.presentation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.RailwayAdapter;

import click.RailwayItemClick;

import com.google.android.material.button.MaterialButton;
import com.dalrorix.app.helper.restapi.trainservice.available.data.TrainAvailableDeparting;
import com.dalrorix.app.train.repository.model.FilterParamsDomesticTrainModel;
import com.dalrorix.app.train.repository.model.SearchTrainRequest;

import common.BundleKeys;
import common.DigitConverter;

import databinding.TrainFilterFragmentBinding;

import extensions.KoinExtensions;

import filtering.TrainListFilter;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import layouts.FragmentOnboardingBinding;

import logging.Logger;

import navigation.NavigationHelper;

import recycler.RecyclerItemClickListener;

import unnamed.StringBuilderFactory;

import viewmodel.TrainFilterViewModel;
import viewmodel.TrainFilterViewModelImpl;

import views.ViewFinder;

/**
 * The fragment is itself the click, touch, slider and checkbox listener for its views, so each
 * callback first branches on the id of the view that raised it. The fields below carry the state
 * shared between onCreateView and those callbacks.
 */
@SuppressLint("ValidFragment")
public class TrainFilterFragment extends Fragment
        implements View.OnClickListener, MultiSlider.OnThumbValueChangeListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so one list is shared by every instance of the fragment. onCreateView clears and
     * refills it from the view model, and minPrice and maxPrice are then taken from it.
     */
    public static ArrayList<Long> prices = new ArrayList<>();
    /**
     * Assigned near the end of onCreateView; the callbacks and helpers read it, so they depend on
     * onCreateView having finished.
     */
    public TrainFilterFragmentBinding binding;
    /**
     * Read from the fragment arguments. When true, both checkboxes are disabled, the compartment
     * box is shown checked, and hasActiveFilters does not count the compartment settings.
     */
    public boolean exclusiveCompartment;
    /**
     * Only its isExclusiveCompartment flag is read, in the clear branch of onClick.
     */
    public SearchTrainRequest searchRequest;
    /**
     * Replaced by a fresh adapter when the filters are cleared.
     */
    public RailwayAdapter railwayAdapter;
    public TrainFilterViewModel viewModel;
    /**
     * Filled from the view model in onCreateView and then edited in place by the slider, checkbox
     * and clear handlers; the apply button passes it back to the view model.
     */
    public FilterParamsDomesticTrainModel filterParams;
    /**
     * Bounds of the loaded prices, kept as 0 on a new instance when no prices are loaded. Price
     * slider values are offsets from minPrice, so the slider spans maxPrice minus minPrice.
     */
    public Long maxPrice = 0L;
    public Long minPrice = 0L;

    @SuppressLint("ValidFragment")
    public TrainFilterFragment() {
    }

    /**
     * Filters the view model's departing trains with the current model through
     * TrainListFilter.filter and shows the match count, the text Z yields for R.string.from, and
     * the total count, joined by single spaces. Both counts pass through
     * DigitConverter.toLocalDigits. Example: 7 matches out of 20 shows the local form of 7, the
     * word, then the local form of 20. It runs after each checkbox change, each slider release and
     * a reset, so the label follows those edits.
     */
    public final void updateResultCount() {
        List<TrainAvailableDeparting> list = viewModel.getDepartingTrains();
        int count = TrainListFilter.filter(filterParams, list).size();
        binding.filterCount.setText(String.format(
                Locale.ENGLISH,
                "%s %s %s",
                DigitConverter.toLocalDigits(String.valueOf(count)),
                Z(R.string.from),
                DigitConverter.toLocalDigits(String.valueOf(viewModel.getTotalCount()))
        ));
    }

    /**
     * Reports whether any setting differs from the defaults: checkbox states, railway selection,
     * price bounds against minPrice and maxPrice, and hours against 0 and 23. The apply button
     * uses the answer to decide which model to send.
     */
    public final boolean hasActiveFilters() {
        // Because && binds tighter than ||, this reads: (not exclusive and compartment box
        // checked) or salon box checked or any railway selected or (not exclusive and compartment
        // flag set) or salon flag set or either price bound off the range or start hour not 0 or
        // end hour not 23. The Long bounds are compared with equals, so values are compared rather
        // than boxed references. Example: a start bound of 170000 with minPrice 120000 makes the
        // result true.
        return (!exclusiveCompartment) && ((AppCompatCheckBox) binding.compartment).isChecked()
                || ((AppCompatCheckBox) binding.salon).isChecked()
                || filterParams.getSelectedTrainRailway().size() != 0
                || !exclusiveCompartment && filterParams.getCompartment()
                || filterParams.getSalon()
                || !filterParams.getStartPriceRange().equals(minPrice)
                || !filterParams.getEndPriceRange().equals(maxPrice)
                || filterParams.getStartTimeRange() != 0
                || filterParams.getEndTimeRange() != 23;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this fragment through ViewModelProvider(this); it is obtained here so that
        // onCreateView can read prices, railway lists and the filter model from it.
        viewModel = new ViewModelProvider(this).get(TrainFilterViewModelImpl.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            // Inflated without attaching to the container, which the framework does with the
            // returned view.
            View root = layoutInflater.inflate(R.layout.train_filter_fragment, viewGroup, false);

        // id always holds the resource last looked up, so if a lookup returns null the exception
        // at the end of the method can name that resource.
        int id = R.id.clear_filters;
        TextView clearFilters = (TextView) ViewFinder.findView(root, id);
        // Each lookup is nested inside the previous non-null check, so setup runs only when all
        // required views exist; any null falls through to one of the two throws at the bottom.
        if (clearFilters != null) {
                id = R.id.compartment;
                AppCompatCheckBox compartment = (AppCompatCheckBox) ViewFinder.findView(root, id);
                if (compartment != null) {
                    id = R.id.do_filters;
                    MaterialButton doFilters = (MaterialButton) ViewFinder.findView(root, id);
                    if (doFilters != null) {
                        id = R.id.end_price;
                        TextView endPrice = (TextView) ViewFinder.findView(root, id);
                        if (endPrice != null) {
                            id = R.id.end_time;
                            TextView endTime = (TextView) ViewFinder.findView(root, id);
                            if (endTime != null) {
                                id = R.id.filter_count;
                                TextView filterCount = (TextView) ViewFinder.findView(root, id);
                                if (filterCount != null) {
                                    id = R.id.kind_txt;
                                    TextView kindTxt = (TextView) ViewFinder.findView(root, id);
                                    if (kindTxt != null) {
                                        id = R.id.price_layout;
                                        RelativeLayout priceLayout = (RelativeLayout) ViewFinder.findView(root, id);
                                        if (priceLayout != null) {
                                            id = R.id.price_slider;
                                            MultiSlider priceSlider = (MultiSlider) ViewFinder.findView(root, id);
                                            if (priceSlider != null) {
                                                id = R.id.price_txt;
                                                TextView priceTxt = (TextView) ViewFinder.findView(root, id);
                                                if (priceTxt != null) {
                                                    id = R.id.railway_rv;
                                                    RecyclerView railwayRv = (RecyclerView) ViewFinder.findView(root, id);
                                                    if (railwayRv != null) {
                                                        id = R.id.railway_txt;
                                                        TextView railwayTxt = (TextView) ViewFinder.findView(root, id);
                                                        if (railwayTxt != null) {
                                                            id = R.id.salon;
                                                            AppCompatCheckBox salon = (AppCompatCheckBox) ViewFinder.findView(root, id);
                                                            if (salon != null) {
                                                                id = R.id.start_price;
                                                                TextView startPrice = (TextView) ViewFinder.findView(root, id);
                                                                if (startPrice != null) {
                                                                    id = R.id.start_time;
                                                                    TextView startTime = (TextView) ViewFinder.findView(root, id);
                                                                    if (startTime != null) {
                                                                        id = R.id.time_layout;
                                                                        RelativeLayout timeLayout = (RelativeLayout) ViewFinder.findView(root, id);
                                                                        if (timeLayout != null) {
                                                                            id = R.id.time_slider;
                                                                            MultiSlider timeSlider = (MultiSlider) ViewFinder.findView(root, id);
                                                                            if (timeSlider != null) {
                                                                                id = R.id.time_txt;
                                                                                TextView timeTxt = (TextView) ViewFinder.findView(root, id);
                                                                                if (timeTxt != null) {
                                                                                    id = R.id.toolbar;
                                                                                    // The toolbar's children are searched inside
                                                                                    // toolbarView rather than root, and tracked in tb so
                                                                                    // that the inner throw names the missing toolbar
                                                                                    // child.
                                                                                    View toolbarView = ViewFinder.findView(root, id);
                                                                                    if (toolbarView != null) {
                                                                                        int tb = R.id.bottom_txt;
                                                                                        TextView bottomTxt = (TextView) ViewFinder.findView(toolbarView, tb);
                                                                                        if (bottomTxt != null) {
                                                                                            tb = R.id.left_txt;
                                                                                            TextView leftTxt = (TextView) ViewFinder.findView(toolbarView, tb);
                                                                                            if (leftTxt != null) {
                                                                                                tb = R.id.title;
                                                                                                TextView title = (TextView) ViewFinder.findView(toolbarView, tb);
                                                                                                if (title != null) {
                                                                                                    // The toolbar view itself must be a RelativeLayout;
                                                                                                    // it is passed in two argument places of
                                                                                                    // FragmentOnboardingBinding.
                                                                                                    RelativeLayout layoutToolbar = (RelativeLayout) toolbarView;
                                                                                                    tb = R.id.top_txt;
                                                                                                    TextView topTxt = (TextView) ViewFinder.findView(toolbarView, tb);
                                                                                                    if (topTxt != null) {
                                                                                                        tb = R.id.touch_back;
                                                                                                        ImageView touchBack = (ImageView) ViewFinder.findView(toolbarView, tb);
                                                                                                        if (touchBack != null) {
                                                                                                            FragmentOnboardingBinding toolbarBinding =
                                                                                                                    new FragmentOnboardingBinding(layoutToolbar, bottomTxt, leftTxt, title, layoutToolbar, topTxt, touchBack, 4);

                                                                                                            RelativeLayout rootLayout = (RelativeLayout) root;
                                                                                                            // binding.toolbar holds the nested
                                                                                                            // FragmentOnboardingBinding, which is why later code
                                                                                                            // casts it back to reach the title and the close
                                                                                                            // icon.
                                                                                                            binding = new TrainFilterFragmentBinding(rootLayout, clearFilters, compartment, doFilters, endPrice, endTime, filterCount, priceLayout, priceSlider, priceTxt, railwayRv, railwayTxt, salon, startPrice, startTime, timeSlider, timeTxt, toolbarBinding);
                                                                                                            // The arguments must exist and carry the request
                                                                                                            // under BundleKeys.SEARCH_TRAIN_REQUEST, since
                                                                                                            // searchRequest is dereferenced when filters are
                                                                                                            // cleared. A missing isExclusiveCompartment key
                                                                                                            // reads as false under Bundle.getBoolean.
                                                                                                            searchRequest = (SearchTrainRequest) mArguments.getParcelable(BundleKeys.SEARCH_TRAIN_REQUEST);
                                                                                                            filterParams = viewModel.getFilterParams();
                                                                                                            exclusiveCompartment = mArguments.getBoolean("isExclusiveCompartment");
                                                                                                            // Cleared before refilling so that prices from an
                                                                                                            // earlier instance sharing the static list do not
                                                                                                            // pile up.
                                                                                                            prices.clear();
                                                                                                            prices.addAll(viewModel.getPrices());
                                                                                                            // Both railway lists are cleared and refilled rather
                                                                                                            // than appended, so reopening the screen does not
                                                                                                            // duplicate entries.
                                                                                                            filterParams.getTrainRailWayLogo().clear();
                                                                                                            filterParams.getTrainRailWayName().clear();
                                                                                                            filterParams.getTrainRailWayName().addAll(viewModel.getRailwayNames());
                                                                                                            filterParams.getTrainRailWayLogo().addAll(viewModel.getRailwayLogos());
                                                                                                            // keep only the selected railways that are still offered
                                                                                                            ArrayList<String> arrayList = new ArrayList<>(filterParams.getSelectedTrainRailway());
                                                                                                            // The loop walks the live selection while removing
                                                                                                            // from the copy; removing from the list being walked
                                                                                                            // by for-each would throw
                                                                                                            // ConcurrentModificationException. Example: selected
                                                                                                            // [A, B] with offered names [A, C] leaves the copy
                                                                                                            // as [A].
                                                                                                            for (String str : filterParams.getSelectedTrainRailway()) {
                                                                                                                if (!filterParams.getTrainRailWayName().contains(str)) {
                                                                                                                    arrayList.remove(str);
                                                                                                                }
                                                                                                            }
                                                                                                            // The trimmed copy is written back into the same
                                                                                                            // list object, so the adapter built further down
                                                                                                            // sees the trimmed selection.
                                                                                                            filterParams.getSelectedTrainRailway().clear();
                                                                                                            filterParams.getSelectedTrainRailway().addAll(arrayList);
                                                                                                            // Example: prices [300000, 120000, 480000] give
                                                                                                            // minPrice 120000 and maxPrice 480000. A single
                                                                                                            // price makes both bounds equal and the slider span
                                                                                                            // 0. With no prices the price controls are hidden
                                                                                                            // and both bounds keep their current values.
                                                                                                            if (prices.size() > 1) {
                                                                                                                maxPrice = Collections.max(prices);
                                                                                                                minPrice = Collections.min(prices);
                                                                                                            } else if (prices.size() == 1) {
                                                                                                                maxPrice = prices.get(0);
                                                                                                                minPrice = prices.get(0);
                                                                                                            } else {
                                                                                                                binding.priceLayout.setVisibility(View.GONE);
                                                                                                                binding.priceTxt.setVisibility(View.GONE);
                                                                                                            }

                                                                                                            // Both sliders get the same track and thumb
                                                                                                            // drawables; across this class thumb 0 is the lower
                                                                                                            // handle and thumb 1 the upper.
                                                                                                            binding.timeSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
                                                                                                            binding.timeSlider.getThumb(0).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);
                                                                                                            binding.timeSlider.getThumb(1).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);

                                                                                                            binding.priceSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
                                                                                                            binding.priceSlider.getThumb(0).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);
                                                                                                            binding.priceSlider.getThumb(1).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);

                                                                                                            ((TextView) ((FragmentOnboardingBinding) binding.toolbar).titleView).setText(R.string.filter);

                                                                                                            // Time values are whole hours from 0 to 23, the same
                                                                                                            // bounds that hasActiveFilters and the clear branch
                                                                                                            // treat as the defaults.
                                                                                                            binding.timeSlider.setMin(0);
                                                                                                            binding.timeSlider.setMax(23);
                                                                                                            // A stored bound of 0 is treated as unset and
                                                                                                            // replaced by the loaded range. Skipped when there
                                                                                                            // are no prices, so the model keeps its zeros in
                                                                                                            // that case.
                                                                                                            if (prices.size() != 0) {
                                                                                                                if (filterParams.getStartPriceRange() == 0L) {
                                                                                                                    filterParams.setStartPriceRange(minPrice);
                                                                                                                }
                                                                                                                if (filterParams.getEndPriceRange() == 0L) {
                                                                                                                    filterParams.setEndPriceRange(maxPrice);
                                                                                                                }
                                                                                                            }
                                                                                                            // The price slider works in offsets from minPrice:
                                                                                                            // with prices 120000 to 480000 it runs 0 to 360000.
                                                                                                            // The span must fit in an int for the cast to keep
                                                                                                            // its value.
                                                                                                            binding.priceSlider.setMin(0);
                                                                                                            binding.priceSlider.setMax((int) (maxPrice - minPrice));
                                                                                                            // Handles move in steps of 10000, so the chosen
                                                                                                            // prices are minPrice plus a multiple of 10000.
                                                                                                            binding.priceSlider.setStep(10000);
                                                                                                            // These checkbox states are set before the change
                                                                                                            // listeners are registered further down, so they do
                                                                                                            // not reach onCheckedChanged and do not flip the
                                                                                                            // model flags.
                                                                                                            if (exclusiveCompartment) {
                                                                                                                ((AppCompatCheckBox) binding.salon).setEnabled(false);
                                                                                                                ((AppCompatCheckBox) binding.compartment).setEnabled(false);
                                                                                                                ((AppCompatCheckBox) binding.compartment).setChecked(true);
                                                                                                            } else {
                                                                                                                ((AppCompatCheckBox) binding.compartment).setChecked(filterParams.getCompartment());
                                                                                                                ((AppCompatCheckBox) binding.salon).setChecked(filterParams.getSalon());
                                                                                                            }
                                                                                                            // Saved bounds are copied into locals before the
                                                                                                            // labels and thumbs are set from them.
                                                                                                            Long filterStartPrice = filterParams.getStartPriceRange();
                                                                                                            Long filterEndPrice = filterParams.getEndPriceRange();
                                                                                                            int filterStartTime = filterParams.getStartTimeRange();
                                                                                                            int filterEndTime = filterParams.getEndTimeRange();
                                                                                                            // When the saved bounds equal the full range, the
                                                                                                            // labels show the range ends and only thumb 1 is
                                                                                                            // given a value, the full span. Otherwise both
                                                                                                            // thumbs get offsets: start 170000 and end 400000
                                                                                                            // with minPrice 120000 give 50000 and 280000.
                                                                                                            if (filterStartPrice.equals(minPrice) && filterEndPrice.equals(maxPrice)) {
                                                                                                                binding.startPrice.setText(KoinExtensions.formatPrice(DigitConverter.toLocalDigits(String.valueOf(minPrice))));
                                                                                                                binding.endPrice.setText(KoinExtensions.formatPrice(DigitConverter.toLocalDigits(String.valueOf(maxPrice))));
                                                                                                                binding.priceSlider.getThumb(1).c((int) (maxPrice - minPrice));
                                                                                                            } else {
                                                                                                                binding.startPrice.setText(KoinExtensions.formatPrice(DigitConverter.toLocalDigits(String.valueOf(filterStartPrice))));
                                                                                                                binding.endPrice.setText(KoinExtensions.formatPrice(DigitConverter.toLocalDigits(String.valueOf(filterEndPrice))));
                                                                                                                binding.priceSlider.getThumb(1).c((int) (filterEndPrice - minPrice));
                                                                                                                binding.priceSlider.getThumb(0).c((int) (filterStartPrice - minPrice));
                                                                                                            }
                                                                                                            // At the default hours both labels get fixed text
                                                                                                            // and the thumbs are not touched. Otherwise the
                                                                                                            // thumbs get the saved hours and each label shows
                                                                                                            // its hour in local digits followed by a fixed
                                                                                                            // suffix.
                                                                                                            if (filterStartTime == 0 && filterEndTime == 23) {
                                                                                                                binding.startTime.setText(String.format(Locale.ENGLISH, "%s", "۰۰ :۰۰"));
                                                                                                                binding.endTime.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toLocalDigits(String.valueOf(23)) + ":۵۹"));
                                                                                                            } else {
                                                                                                                binding.timeSlider.getThumb(0).c(filterStartTime);
                                                                                                                binding.timeSlider.getThumb(1).c(filterEndTime);
                                                                                                                binding.startTime.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toLocalDigits(String.valueOf(filterStartTime)) + ":۰۰"));
                                                                                                                binding.endTime.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toLocalDigits(String.valueOf(filterEndTime) + ":۵۹")));
                                                                                                            }

                                                                                                            binding.railwayRv.setLayoutManager(new LinearLayoutManager(T()));
                                                                                                            binding.railwayRv.setHasFixedSize(true);
                                                                                                            // Built after the railway selection was trimmed,
                                                                                                            // from the model's name, logo and selection lists.
                                                                                                            railwayAdapter = new RailwayAdapter(filterParams.getTrainRailWayName(), filterParams.getTrainRailWayLogo(), filterParams.getSelectedTrainRailway());
                                                                                                            binding.railwayRv.setAdapter(railwayAdapter);
                                                                                                            binding.railwayRv.setNestedScrollingEnabled(false);
                                                                                                            // The count label is filled only when some setting
                                                                                                            // differs from the defaults; otherwise it keeps its
                                                                                                            // layout text.
                                                                                                            if (hasActiveFilters()) {
                                                                                                                updateResultCount();
                                                                                                            }
                                                                                                            ((ImageView) ((FragmentOnboardingBinding) binding.toolbar).backButton).setImageResource(R.drawable.ic_close);
                                                                                                            ((MaterialButton) binding.doFilters).setOnClickListener(this);
                                                                                                            // Listeners are attached only after every widget has
                                                                                                            // been given its initial state.
                                                                                                            binding.clearFilters.setOnClickListener(this);
                                                                                                            ((ImageView) ((FragmentOnboardingBinding) binding.toolbar).backButton).setOnClickListener(this);
                                                                                                            // Value changes go to u, which updates labels and
                                                                                                            // the model. The count is refreshed by onTouch when
                                                                                                            // the finger lifts, not on each value change.
                                                                                                            binding.timeSlider.setOnThumbValueChangeListener(this);
                                                                                                            binding.priceSlider.setOnThumbValueChangeListener(this);
                                                                                                            binding.timeSlider.setOnTouchListener(this);
                                                                                                            binding.priceSlider.setOnTouchListener(this);
                                                                                                            ((AppCompatCheckBox) binding.compartment).setOnCheckedChangeListener(this);
                                                                                                            ((AppCompatCheckBox) binding.salon).setOnCheckedChangeListener(this);

                                                                                                            binding.railwayRv.h(new RecyclerItemClickListener(V(), new RailwayItemClick(this)));
                                                                                                            Logger.log(binding.getRoot());
                                                                                                            return binding.getRoot();
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                        // Reached when any toolbar child is missing; tb
                                                                                        // names the one that failed.
                                                                                        throw new NullPointerException("Missing required view with ID: ".concat(toolbarView.getResources().getResourceName(tb)));
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }
        // Reached when any lookup at root level fails; id names the last resource tried.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Flips the stored flag instead of reading isChecked, so the flag matches the box only while
     * both start equal and each change of the box passes through here once. Changes from ids other
     * than the two checkboxes are ignored.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches refresh the count after flipping a flag.
        int id = compoundButton.getId();
        if (id != R.id.compartment) {
            if (id == R.id.salon) {
                if (filterParams.getSalon()) {
                    filterParams.setSalon(Boolean.FALSE);
                } else {
                    filterParams.setSalon(Boolean.TRUE);
                }
                updateResultCount();
            }
        } else {
            if (filterParams.getCompartment()) {
                filterParams.setCompartment(Boolean.FALSE);
            } else {
                filterParams.setCompartment(Boolean.TRUE);
            }
            updateResultCount();
        }
    }

    /**
     * Handles three ids: the toolbar's close icon leaves the screen, the apply button sends the
     * filters to the view model and leaves, and the clear button resets everything while staying
     * on the screen.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.clear_filters) {
            if (id != R.id.do_filters) {
                if (id == R.id.touch_back) {
                    NavigationHelper.findNavController(mView).v();
                }
            } else {
                // When nothing differs from the defaults, a fresh FilterParamsDomesticTrainModel
                // is sent together with false, so the edited model does not reach the view model.
                boolean has = hasActiveFilters();
                FilterParamsDomesticTrainModel emptyParams = new FilterParamsDomesticTrainModel();
                FilterParamsDomesticTrainModel appliedParams = has ? filterParams : emptyParams;
                viewModel.applyFilter(has, appliedParams);
                NavigationHelper.findNavController(mView).v();
            }
        } else {
            // Unchecking here fires onCheckedChanged on the current model. Those toggles are
            // overwritten by the resets below.
            if (!exclusiveCompartment) {
                ((AppCompatCheckBox) binding.compartment).setChecked(false);
                ((AppCompatCheckBox) binding.salon).setChecked(false);
            }
            // trainFilterNavArg and clearedParams are the same object as filterParams, so the
            // reset happens in place. The names and logos are read and set back unchanged, so the
            // offered railways survive. Every other setting returns to its default: both flags
            // false, prices minPrice to maxPrice, hours 0 to 23 and an empty selection.
            FilterParamsDomesticTrainModel trainFilterNavArg = filterParams;
            ArrayList<String> trainRailWayName = trainFilterNavArg.getTrainRailWayName();
            ArrayList<String> trainRailWayLogo = trainFilterNavArg.getTrainRailWayLogo();
            FilterParamsDomesticTrainModel clearedParams = trainFilterNavArg;
            filterParams = clearedParams;
            clearedParams.setTrainRailWayName(trainRailWayName);
            filterParams.setTrainRailWayLogo(trainRailWayLogo);
            filterParams.setSalon(Boolean.FALSE);
            filterParams.setCompartment(Boolean.FALSE);
            filterParams.setEndPriceRange(maxPrice);
            filterParams.setEndTimeRange(23);
            filterParams.setStartPriceRange(minPrice);
            filterParams.setStartTimeRange(0);
            filterParams.getSelectedTrainRailway().clear();
            // This check uses the search request's flag rather than exclusiveCompartment. A box
            // that is already unchecked raises no change event, so these calls reach
            // onCheckedChanged only for a box still checked at this point.
            if (!searchRequest.isExclusiveCompartment()) {
                ((AppCompatCheckBox) binding.compartment).setChecked(false);
            }
            ((AppCompatCheckBox) binding.salon).setChecked(false);
            // Thumbs return to hour 0 and 23, and the price thumbs to the full span and 0,
            // matching the reset bounds above.
            binding.timeSlider.getThumb(0).c(filterParams.getStartTimeRange());
            binding.timeSlider.getThumb(1).c(filterParams.getEndTimeRange());
            binding.priceSlider.getThumb(1).c((int) (maxPrice - minPrice));
            binding.priceSlider.getThumb(0).c(0);
            // Labels are rebuilt from the reset model, so they show minPrice and maxPrice in local
            // digits.
            binding.startPrice.setText(KoinExtensions.formatPrice(DigitConverter.toLocalDigits(String.valueOf(filterParams.getStartPriceRange()))));
            binding.endPrice.setText(KoinExtensions.formatPrice(DigitConverter.toLocalDigits(String.valueOf(filterParams.getEndPriceRange()))));
            // A new adapter over the model's selection list, which was cleared above.
            railwayAdapter = new RailwayAdapter(filterParams.getTrainRailWayName(), filterParams.getTrainRailWayLogo(), filterParams.getSelectedTrainRailway());
            binding.railwayRv.setAdapter(railwayAdapter);
            railwayAdapter.selectedRailways.clear();
            // notifyDataSetChanged makes the list rebind every row after the selection was
            // emptied.
            railwayAdapter.notifyDataSetChanged();
            // The count is computed for the reset model, and the next line then leaves the label
            // empty.
            updateResultCount();
            binding.filterCount.setText("");
        }
    }

    /**
     * (action & 255) masks out the pointer bits, and the value 1 is ACTION_UP, so the count is
     * refreshed once when the finger lifts from either slider. Returning false leaves the event
     * unconsumed, so the slider still handles the drag.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        if ((id == R.id.price_slider || id == R.id.time_slider) && (motionEvent.getAction() & 255) == 1) {
            updateResultCount();
        }
        return false;
    }

    /**
     * Listener callback registered on both sliders: thumb index 0 sets the lower bound, any other
     * index the upper. Time values are hours written straight into the model; price values are
     * offsets added to minPrice. It updates labels and the model but not the count.
     */
    @Override
    public final void u(MultiSlider multiSlider, int thumbIndex, int value) {
        String str;
        int id = multiSlider.getId();
        if (id != R.id.price_slider) {
            if (id == R.id.time_slider) {
                if (thumbIndex == 0) {
                    // Start hours get one fixed suffix and end hours another, matching the labels
                    // set in onCreateView.
                    binding.startTime.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toLocalDigits(String.valueOf(value)) + ":۰۰"));
                    filterParams.setStartTimeRange(value);
                } else {
                    binding.endTime.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toLocalDigits(String.valueOf(value)) + ":۵۹"));
                    filterParams.setEndTimeRange(value);
                }
            }
        } else if (thumbIndex == 0) {
            TextView startPriceView = binding.startPrice;
            // Example: minPrice 120000 and a thumb value of 50000 give a start price of 170000.
            Long startPrice = minPrice + value;
            String digits = DigitConverter.toLocalDigits(String.valueOf(startPrice));
            // A null result from DigitConverter leaves the label empty, while the model is still
            // updated below.
            if (digits != null) {
                StringBuilder builder = StringBuilderFactory.newBuilder(digits);
                int digitCount = 0;
                // insert a comma before every third digit, counted from the right
                for (int length = digits.length(); length > 0; length--) {
                    digitCount++;
                    // Walking leftwards from the end, each third digit that still has a digit to
                    // its left gets a comma inserted before it. Inserting at a lower index leaves
                    // the positions still to be visited unchanged. Trace for 1234567: a comma at
                    // index 4 gives 1234,567, then one at index 1 gives 1,234,567. For 170000 one
                    // comma gives 170,000; at the final step length - 1 is 0, so no leading comma
                    // is added.
                    if (digitCount == 3 && length - 1 > 0) {
                        builder.insert(length + -1, ",");
                        digitCount = 0;
                    }
                }
                str = builder.toString();
            } else {
                str = "";
            }
            startPriceView.setText(str);
            // The model stores the numeric sum, not the formatted text.
            filterParams.setStartPriceRange(minPrice + value);
        } else {
            TextView endPriceView = binding.endPrice;
            // Example: minPrice 120000 and a thumb value of 280000 give an end price of 400000,
            // shown as 400,000.
            Long endPrice = minPrice + value;
            String endDigits = DigitConverter.toLocalDigits(String.valueOf(endPrice));
            // Starts empty so that a null digit string leaves the label blank, like the start
            // branch.
            String endText = "";
            if (endDigits != null) {
                StringBuilder endBuilder = StringBuilderFactory.newBuilder(endDigits);
                int digitCount = 0;
                // insert a comma before every third digit, counted from the right
                for (int length = endDigits.length(); length > 0; length--) {
                    digitCount++;
                    // Same grouping as the start branch: a comma goes before every third digit
                    // from the right unless it would lead the string.
                    if (digitCount == 3 && length - 1 > 0) {
                        endBuilder.insert(length + -1, ",");
                        digitCount = 0;
                    }
                }
                endText = endBuilder.toString();
            }
            endPriceView.setText(endText);
            // The upper bound is stored as minPrice plus the offset, the same conversion used when
            // the thumbs were placed from the saved bounds.
            filterParams.setEndPriceRange(minPrice + value);
        }
    }
}
