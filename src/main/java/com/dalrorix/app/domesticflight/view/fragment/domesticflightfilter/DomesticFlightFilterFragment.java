/*
 * Lets the user narrow domestic flight results by departure hour, price range, class checkboxes,
 * airlines and aircraft types. onCreateView reads the filter parameters held by the shared
 * DomesticFlightViewModel, drops selected airlines and aircraft that are no longer offered, fills
 * both range sliders, their labels and the two lists from those parameters, then wires the
 * listeners. Thumb drags (u) write start and end values straight into the same filterParams
 * object. Lifting a finger from either slider (onTouch) calls applyFilters, which hands the
 * parameters back to the view model and raises the filter-applied signal. u and applyFilters both
 * dereference filterParams, so they rely on it having been set.
 */
package com.dalrorix.app.domesticflight.view.fragment.domesticflightfilter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilterParamsModel;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightProvider;

import aircraft.AircraftAdapter;

import airline.AirlineAdapter;

import base.BaseFragment;

import button.ButtonClickListener;

import databinding.FragmentDomesticFlightFilterBinding;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import itemclick.AirlineItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

import listener.IndexedItemClickListener;

import logging.Logger;

import observer.IndexedObserver;

import provider.FilterViewModelInitializer;

import recycler.RecyclerItemClickListener;

import text.KoinExtensions;

import unnamed.StringBuilderFactory;

import util.DigitConverter;

import viewmodel.DomesticFlightViewModel;

public class DomesticFlightFilterFragment extends BaseFragment implements MultiSlider.OnThumbValueChangeListener, View.OnTouchListener {

    /**
     * Index of the start thumb; DEFAULT_INDEX + 1 addresses the end thumb, and the value 0 is also
     * the lower bound of both sliders and the earliest hour.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * The view model is only built on the first getValue() call, through
     * FilterViewModelInitializer.
     */
    public Lazy viewModel = LazyKt.lazy(new FilterViewModelInitializer(this));
    public FragmentDomesticFlightFilterBinding binding;
    public DomesticFlightFilterParamsModel filterParams;
    /**
     * Price bounds copied from filterParams; the price slider works in offsets from minPrice, so
     * both must be set before any price thumb event arrives.
     */
    public Long minPrice,
            maxPrice;
    /**
     * Set when pruning removes a stale selection, and reset to false just before the pruned
     * parameters are applied.
     */
    public boolean
            airlinesChanged = false,
            aircraftsChanged = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentDomesticFlightFilterBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_domestic_flight_filter, container, false, null);
        Logger.log(binding.v);
        ((DomesticFlightViewModel) viewModel.getValue()).getFilterParams().observe(getViewLifecycleOwner(), new IndexedObserver(1, this));
        // Read the current value at once so the layout can be filled now rather than waiting for
        // the observer.
        filterParams = ((DomesticFlightViewModel) viewModel.getValue()).getFilterParams().getValue();
        if (filterParams == null) {
            // With no parameters, none of the slider or list setup below runs, though the
            // listeners are still registered.
            P0();
        } else {
            //region drop selections that are no longer available
            List<String> newAirlinesModelAirlines = filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines();
            List<DomesticFlightProvider> airlineProviderList = filterParams.getAirlineList();
            List<String> validAirlines = new ArrayList<>();
            // Keeps each selected airline code that matches a provider code. Example: selection
            // [A, B] with providers offering only A gives [A]; the sizes differ, so
            // airlinesChanged is set.
            for (int i = 0; i < newAirlinesModelAirlines.size(); i++) {
                for (int j = 0; j < airlineProviderList.size(); j++) {
                    if (airlineProviderList.get(j).getProviderCode().equals(newAirlinesModelAirlines.get(i))) {
                        validAirlines.add(newAirlinesModelAirlines.get(i));
                    }
                }
            }
            if (validAirlines.size() != newAirlinesModelAirlines.size()) {
                airlinesChanged = true;
            }
            // The survivors were gathered in a separate list, so the live selection can be cleared
            // and refilled in place.
            filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().clear();
            filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().addAll(validAirlines);

            List<String> newFlightInputModelAircrafts = filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts();
            List<String> aircraftList = filterParams.getAircraftList();
            List<String> validAircraft = new ArrayList<>();
            for (int i = 0; i < newFlightInputModelAircrafts.size(); i++) {
                for (int j = 0; j < aircraftList.size(); j++) {
                    if (aircraftList.get(j).equals(newFlightInputModelAircrafts.get(i))) {
                        validAircraft.add(newFlightInputModelAircrafts.get(i));
                    }
                }
            }
            if (validAircraft.size() != newFlightInputModelAircrafts.size()) {
                aircraftsChanged = true;
            }
            filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().clear();
            filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().addAll(validAircraft);
            // Applying here pushes the pruned selection to the view model, so results stop
            // filtering on airlines or aircraft the lists no longer show.
            if (aircraftsChanged || airlinesChanged) {
                airlinesChanged = false;
                aircraftsChanged = false;
                applyFilters();
            }
            //endregion
            binding.toolbar.closeButton.setImageResource(R.drawable.ic_close);

            binding.timeSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
            binding.timeSlider.b(DEFAULT_INDEX).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);
            binding.timeSlider.b(DEFAULT_INDEX + 1).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);

            binding.priceSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
            binding.priceSlider.b(DEFAULT_INDEX).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);
            binding.priceSlider.b(DEFAULT_INDEX + 1).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);

            //region header
            binding.toolbar.titleText.setText(R.string.filter);
            //endregion
            //region time
            binding.timeSlider.setMin(DEFAULT_INDEX);
            // One step per hour of the day, 0 to 23.
            binding.timeSlider.setMax(23);
            //endregion
            //region price
            maxPrice = filterParams.getMaxPrice();
            minPrice = filterParams.getMinPrice();
            // A stored price of 0 means none was chosen yet, so it defaults to the full available
            // range.
            if (filterParams.getDomesticFlightAvailableFilterInputModel().getStartPrice() == 0) {
                filterParams.getDomesticFlightAvailableFilterInputModel().setStartPrice(minPrice);
            }
            if (filterParams.getDomesticFlightAvailableFilterInputModel().getEndPrice() == 0) {
                filterParams.getDomesticFlightAvailableFilterInputModel().setEndPrice(maxPrice);
            }
            binding.priceSlider.setMin(DEFAULT_INDEX);
            // The slider spans price offsets. Example: min 1,200,000 and max 3,500,000 give a
            // slider range of 0 to 2,300,000.
            binding.priceSlider.setMax((int) (maxPrice - minPrice));
            // Thumbs move in steps of 10000 price units.
            binding.priceSlider.setStep(10000);
            //endregion
            //region class type
            binding.charterCheckBox.setChecked(filterParams.getDomesticFlightAvailableFilterInputModel().getCharter());
            binding.systemicCheckBox.setChecked(filterParams.getDomesticFlightAvailableFilterInputModel().getSystemic());
            binding.economyCheckBox.setChecked(filterParams.getDomesticFlightAvailableFilterInputModel().getEconomy());
            binding.businessCheckBox.setChecked(filterParams.getDomesticFlightAvailableFilterInputModel().getBusiness());
            //endregion
            //region thumbs
            int
                    price1 = (int) filterParams.getDomesticFlightAvailableFilterInputModel().getStartPrice(),
                    price2 = (int) filterParams.getDomesticFlightAvailableFilterInputModel().getEndPrice(),
                    time1 = filterParams.getDomesticFlightAvailableFilterInputModel().getStartTime(),
                    time2 = filterParams.getDomesticFlightAvailableFilterInputModel().getEndTime();

            //region price
            if (price1 == minPrice && price2 == maxPrice) {
                // Full range selected: the labels show the bounds and only the end thumb is moved
                // to the top of the slider.
                binding.startPriceText.setText(KoinExtensions.formatPrice(DigitConverter.toPersian(String.valueOf(minPrice))));
                binding.endPriceText.setText(KoinExtensions.formatPrice(DigitConverter.toPersian(String.valueOf(maxPrice))));
                binding.priceSlider.b(DEFAULT_INDEX + 1).c((int) (maxPrice - minPrice));
            } else {
                // Otherwise both thumbs sit at offsets from minPrice. Example: start 1,700,000
                // with min 1,200,000 puts the start thumb at 500,000. The prices are cast to int
                // first.
                binding.startPriceText.setText(KoinExtensions.formatPrice(DigitConverter.toPersian(String.valueOf(price1))));
                binding.endPriceText.setText(KoinExtensions.formatPrice(DigitConverter.toPersian(String.valueOf(price2))));
                binding.priceSlider.b(DEFAULT_INDEX + 1).c((int) (price2 - minPrice));
                binding.priceSlider.b(DEFAULT_INDEX).c((int) (price1 - minPrice));
            }
            //endregion
            //region time
            if (time1 == DEFAULT_INDEX && time2 == 23) {
                // Full 0–23 range: fixed labels are shown and the thumbs are not repositioned.
                binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", "\u06f0\u06f0 :\u06f0\u06f0"));
                binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toPersian("23") + ":\u06f5\u06f9"));
            } else {
                // The thumb values are the stored hours themselves, with no offset.
                binding.timeSlider.b(DEFAULT_INDEX).c(time1);
                binding.timeSlider.b(DEFAULT_INDEX + 1).c(time2);

                binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toPersian(String.valueOf(time1)) + ":\u06f0\u06f0"));
                binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toPersian(time2 + ":\u06f5\u06f9")));
            }
            //endregion
            //endregion
            //region airlines
            binding.airlineRecycler.setLayoutManager(new LinearLayoutManager(T()));

            binding.airlineRecycler.setHasFixedSize(true);

            List<DomesticFlightProvider> airlines = filterParams.getAirlineList();
            List<String> selectedAirlines = filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines();
            // The adapter gets the offered airlines together with the selection pruned above.
            AirlineAdapter airlineAdapter = new AirlineAdapter(airlines, selectedAirlines);
            binding.airlineRecycler.setAdapter(airlineAdapter);
            // Leaves scrolling to the enclosing scroll container, so the list does not scroll on
            // its own.
            binding.airlineRecycler.setNestedScrollingEnabled(false);
            //endregion
            //region planes
            binding.aircraftRecycler.setLayoutManager(new LinearLayoutManager(T()));

            binding.aircraftRecycler.setHasFixedSize(true);

            List<String> planes = filterParams.getAircraftList();
            List<String> selectedPlanes = filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts();
            AircraftAdapter aircraftAdapter = new AircraftAdapter(planes, selectedPlanes);
            binding.aircraftRecycler.setAdapter(aircraftAdapter);
            binding.aircraftRecycler.setNestedScrollingEnabled(false);
            //endregion
        }
        //region listeners
        binding.timeSlider.setOnThumbValueChangeListener(this);
        binding.priceSlider.setOnThumbValueChangeListener(this);
        // Values update continuously through u, while the filter itself is applied only on
        // release, through onTouch.
        binding.priceSlider.setOnTouchListener(this);
        binding.timeSlider.setOnTouchListener(this);
        binding.aircraftRecycler.h(new RecyclerItemClickListener(V(), new IndexedItemClickListener(14, this)));
        binding.airlineRecycler.h(new RecyclerItemClickListener(V(), new AirlineItemClickListener(this)));
        binding.toolbar.closeButton.setOnClickListener(new ButtonClickListener(4, this));
        //endregion
        return binding.v;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the two sliders react; ACTION_MASK strips pointer-index bits, so a release is
        // recognised in multi-touch events as well.
        switch (v.getId()) {
            case R.id.price_slider:
            case R.id.time_slider:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        applyFilters();
                        break;
                }
                break;
        }
        // Returning false leaves the event to the slider, so thumb dragging still works.
        return false;
    }

    @Override
    public final void u(MultiSlider multiSlider, int thumbIndex, int value) {
        switch (multiSlider.getId()) {
            case R.id.price_slider:
                String formattedPrice = "";
                if (thumbIndex == DEFAULT_INDEX) {
                    // The thumb value is an offset, so minPrice is added back to get the shown
                    // price.
                    String digits = DigitConverter.toPersian(String.valueOf(value + minPrice));
                    if (digits != null) {
                        // insert a comma before every third digit counted from the right
                        StringBuilder builder = StringBuilderFactory.create(digits);
                        int count = 0;
                        // Walks from the right and inserts a comma before every third digit unless
                        // it would lead the string. Example: 7 digits get commas at index 4 and
                        // then index 1, giving groups of 1, 3 and 3; 3 digits get none.
                        for (int length = digits.length(); length > 0; length--) {
                            if (++count == 3) {
                                int position = length - 1;
                                if (position > 0) {
                                    builder.insert(position, ",");
                                }
                                count = 0;
                            }
                        }
                        formattedPrice = builder.toString();
                    }
                    binding.startPriceText.setText(formattedPrice);
                    // Stored as an absolute price, matching the offset conversion used when the
                    // thumbs were placed.
                    filterParams.getDomesticFlightAvailableFilterInputModel().setStartPrice((minPrice + value));
                } else {
                    // Same formatting for the end thumb, which writes endPrice instead.
                    String digits = DigitConverter.toPersian(String.valueOf(value + minPrice));
                    if (digits != null) {
                        // insert a comma before every third digit counted from the right
                        StringBuilder builder = StringBuilderFactory.create(digits);
                        int count = 0;
                        for (int length = digits.length(); length > 0; length--) {
                            if (++count == 3) {
                                int position = length - 1;
                                if (position > 0) {
                                    builder.insert(position, ",");
                                }
                                count = 0;
                            }
                        }
                        formattedPrice = builder.toString();
                    }
                    binding.endPriceText.setText(formattedPrice);
                    filterParams.getDomesticFlightAvailableFilterInputModel().setEndPrice(minPrice + value);
                }
                break;
            case R.id.time_slider:
                if (thumbIndex == DEFAULT_INDEX) {
                    // Time thumb values are hours and are stored as they are, with no offset.
                    binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toPersian(String.valueOf(value)) + ":\u06f0\u06f0"));
                    filterParams.getDomesticFlightAvailableFilterInputModel().setStartTime(value);
                } else {
                    binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", DigitConverter.toPersian(String.valueOf(value)) + ":\u06f5\u06f9"));
                    filterParams.getDomesticFlightAvailableFilterInputModel().setEndTime(value);
                }
                break;
        }
    }

    public final void applyFilters() {
        // Clears the clear-filters flag and stores the parameters before signalling, so anything
        // reacting to the signal reads the updated parameters.
        filterParams.setClearFilters(false);
        ((DomesticFlightViewModel) viewModel.getValue()).setFilterParams(filterParams);
        ((DomesticFlightViewModel) viewModel.getValue()).getFilterApplied().m(true);
    }
}
