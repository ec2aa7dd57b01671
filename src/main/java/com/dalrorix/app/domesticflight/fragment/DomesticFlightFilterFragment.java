/*
 * Shows and edits the domestic flight search filter, kept in a ViewModel shared with the host
 * activity. On creation it reads the current filter params and drops selected airlines and
 * aircraft that are no longer available. It then loads checkboxes, an hour slider, a price slider
 * measured as offsets from the minimum price, and two checkable lists. Every edit changes the
 * shared input model in place. Checkbox toggles and list clicks push the model to the ViewModel at
 * once, while slider moves only update text and model until the finger lifts. The observed params
 * drive the result count text.
 */
package com.dalrorix.app.domesticflight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.databinding.FragmentDomesticFlightFilterBinding;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightAvailableFilterInputModel;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilterParamsModel;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightProvider;
import com.dalrorix.app.domesticflight.viewmodel.DomesticFlightViewModel;
import com.dalrorix.app.global.fragment.BaseFragment;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.RecyclerItemClickListener;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DomesticFlightFilterFragment extends BaseFragment implements View.OnTouchListener, MultiSlider.OnThumbValueChangeListener {

    private FragmentDomesticFlightFilterBinding binding;
    private DomesticFlightViewModel viewModel;
    /**
     * Same object as the ViewModel's current params value; it is edited in place and posted back
     * by applyFilters.
     */
    private DomesticFlightFilterParamsModel filterParams;
    private com.dalrorix.app.domesticflight.adapter.AirlineFilterAdapter airlineAdapter;
    private com.dalrorix.app.domesticflight.adapter.AircraftFilterAdapter aircraftAdapter;
    /**
     * Price bounds of the available results; every price slider value is an offset from minPrice.
     */
    private Long maxPrice, minPrice;
    /**
     * Set by filterAirlines/filterAircrafts when pruning dropped a selection, and read once in
     * bindFilterData.
     */
    private boolean airlinesChanged = false, aircraftsChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_domestic_flight_filter, container, false);
        binding.setFragment(this);
        WindowUtils.setupWindow(binding.getRoot());

        // initViewModel must come first, since the next calls use viewModel; bindFilterData sets
        // filterParams, which the list click handlers read.
        initViewModel();
        observeFilterParams();
        bindFilterData();
        setupSliderListeners();
        setupAircraftList();
        setupAirlineList();
        setupResetButton();

        return binding.getRoot();
    }

    private void bindFilterData() {

        //set filtered airlines and aircrafts
        filterParams = viewModel.getFilterParams().getValue();
        //filter airlines
        List<String> filteredAirlines = filterAirlines(filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines(), filterParams.getAirlineList());
        // Clears and refills the existing list instead of assigning a new one, so the model keeps
        // the same list object that the adapters are given below.
        filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().clear();
        filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().addAll(filteredAirlines);

        //filter aircrafts
        List<String> filteredAircrafts = filterAircrafts(filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts(), filterParams.getAircraftList());
        filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().clear();
        filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().addAll(filteredAircrafts);

        // If pruning removed any selection, the flags are reset and the pruned params are pushed,
        // so results match what the lists can show. Example: selected airlines [A, B] with only A
        // available leaves [A], a size change that sets airlinesChanged.
        if (aircraftsChanged || airlinesChanged) {
            aircraftsChanged = airlinesChanged = false;
            applyFilters();
        }

        //setup toolbar
        binding.toolbar.closeIcon.setImageResource(R.drawable.ic_close_black_24dp);
        binding.timeSlider.setTrackDrawable(requireContext().getDrawable(R.drawable.ic_substract));
        binding.timeSlider.getThumb(0).setThumb(requireContext().getDrawable(R.drawable.circle_shadow));
        binding.timeSlider.getThumb(1).setThumb(requireContext().getDrawable(R.drawable.circle_shadow));

        binding.priceSlider.setTrackDrawable(requireContext().getDrawable(R.drawable.ic_substract));
        binding.priceSlider.getThumb(0).setThumb(requireContext().getDrawable(R.drawable.circle_shadow));
        binding.priceSlider.getThumb(1).setThumb(requireContext().getDrawable(R.drawable.circle_shadow));

        binding.toolbar.titleText.setText(R.string.filter);

        //set time range to slider
        binding.timeSlider.setMin(0);
        // Slider values are whole hours; the end thumb at 23 is shown as the hour ending at :59.
        binding.timeSlider.setMax(23);

        maxPrice = filterParams.getMaxPrice();
        minPrice = filterParams.getMinPrice();


        // A zero start or end price counts as unset and is replaced by the full range bound.
        if (filterParams.getDomesticFlightAvailableFilterInputModel().getStartPrice() == 0) {
            filterParams.getDomesticFlightAvailableFilterInputModel().setStartPrice(minPrice);
        }

        if (filterParams.getDomesticFlightAvailableFilterInputModel().getEndPrice() == 0) {
            filterParams.getDomesticFlightAvailableFilterInputModel().setEndPrice(maxPrice);
        }

        //set price range in slider
        binding.priceSlider.setMin(0);
        // The slider runs over offsets, not prices. Example: min 1,200,000 and max 3,500,000 give
        // a 0..2,300,000 slider. The Long difference is cast to int.
        binding.priceSlider.setMax((int) (maxPrice - minPrice));

        // Thumbs move in steps of 10000 price units.
        binding.priceSlider.setStep(10000);

        //put charter value in binding
        binding.charterCheckBox.setChecked(filterParams.getDomesticFlightAvailableFilterInputModel().getCharter());
        binding.systemicCheckBox.setChecked(filterParams.getDomesticFlightAvailableFilterInputModel().getSystemic());

        //initialize selected class
        binding.economyCheckBox.setChecked(filterParams.getDomesticFlightAvailableFilterInputModel().getEconomy());
        binding.businessCheckBox.setChecked(filterParams.getDomesticFlightAvailableFilterInputModel().getBusiness());

        //set initial min and max price
        int minSelectedPrice = (int) filterParams.getDomesticFlightAvailableFilterInputModel().getStartPrice();
        int maxSelectedPrice = (int) filterParams.getDomesticFlightAvailableFilterInputModel().getEndPrice();

        //set initial starting and leaving time of flights
        int startingTime = filterParams.getDomesticFlightAvailableFilterInputModel().getStartTime();
        int endingTime = filterParams.getDomesticFlightAvailableFilterInputModel().getEndTime();

        // Both ends at the bounds means no price filter is active, so the bound values are shown
        // and only the upper thumb needs placing.
        if (minSelectedPrice == minPrice && maxSelectedPrice == maxPrice) {
            //first time filtering => clear filter
            binding.minPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(minPrice))));
            binding.maxPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(maxPrice))));
            binding.priceSlider.getThumb(1).setValue((int) (maxPrice - minPrice));
        } else {
            //filtering before => put stored values on the slider
            binding.minPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(minSelectedPrice))));
            binding.maxPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(maxSelectedPrice))));
            // Stored prices are turned back into offsets. Example: selected 2,000,000 with min
            // 1,200,000 puts the thumb at 800,000.
            binding.priceSlider.getThumb(1).setValue((int) (maxSelectedPrice - minPrice));
            binding.priceSlider.getThumb(0).setValue((int) (minSelectedPrice - minPrice));
        }

        // Hours 0 and 23 are the whole-day defaults; otherwise both thumbs and labels are restored
        // from the stored hours.
        if (startingTime == 0 && endingTime == 23) {
            //first time filtering => clear filter
            binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", "۰۰ :۰۰"));
            binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits("23") + ":۵۹"));
        } else {
            //filtering before => put stored values on the slider
            binding.timeSlider.getThumb(0).setValue(startingTime);
            binding.timeSlider.getThumb(1).setValue(endingTime);
            binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(startingTime)) + ":۰۰"));
            binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(endingTime + ":۵۹")));
        }

        //setup airline filter
        binding.airlineRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.airlineRecyclerView.setHasFixedSize(true);
        // The adapter gets the model's selection list itself, so its checked rows and the click
        // handlers below refer to the same list.
        airlineAdapter = new com.dalrorix.app.domesticflight.adapter.AirlineFilterAdapter(filterParams.getAirlineList(), filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines());
        binding.airlineRecyclerView.setAdapter(airlineAdapter);
        binding.airlineRecyclerView.setNestedScrollingEnabled(false);


        binding.aircraftRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.aircraftRecyclerView.setHasFixedSize(true);
        aircraftAdapter = new com.dalrorix.app.domesticflight.adapter.AircraftFilterAdapter(filterParams.getAircraftList(), filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts());
        binding.aircraftRecyclerView.setAdapter(aircraftAdapter);
        binding.aircraftRecyclerView.setNestedScrollingEnabled(false);

    }

    private void setupSliderListeners() {
        //change text when slider value changes
        binding.timeSlider.setOnThumbValueChangeListener(this);
        binding.priceSlider.setOnThumbValueChangeListener(this);
        //apply filters when touch interaction is finished
        binding.priceSlider.setOnTouchListener(this);
        binding.timeSlider.setOnTouchListener(this);
    }

    private void setupAircraftList() {
        // Each click decides from the row checkbox's current state whether to add or remove the
        // aircraft at that position, then pushes the filter.
        binding.aircraftRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view, position) -> {
            AppCompatCheckBox aircraftCheckBox = view.findViewById(R.id.aircraft_checkbox);
            if (!aircraftCheckBox.isChecked()) {
                filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().add(filterParams.getAircraftList().get(position));
                aircraftCheckBox.setChecked(true);
                applyFilters();
            } else {

                // Removes only the first matching entry; with no match nothing changes and no push
                // happens.
                for (int i = 0; i < filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().size(); i++) {
                    if (filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().get(i).equals(filterParams.getAircraftList().get(position))) {
                        filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().remove(i);
                        aircraftCheckBox.setChecked(false);
                        applyFilters();
                        break;
                    }
                }

            }
        }));
    }

    private void setupAirlineList() {
        binding.airlineRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view, position) -> {
            AppCompatCheckBox airlineCheckBox = view.findViewById(R.id.airline_checkbox);
            if (!airlineCheckBox.isChecked()) {
                // Airlines are selected by provider code, which filterAirlines later matches
                // against the available providers.
                filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().add(filterParams.getAirlineList().get(position).getProviderCode());
                airlineCheckBox.setChecked(true);
                applyFilters();
            } else {

                for (int i = 0; i < filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().size(); i++) {
                    if (filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().get(i).equals(filterParams.getAirlineList().get(position).getProviderCode())) {
                        filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().remove(i);
                        airlineCheckBox.setChecked(false);
                        applyFilters();
                        break;
                    }
                }

            }
        }));
    }

    private void setupResetButton() {
        binding.toolbar.closeIcon.setOnClickListener(this::onResetClick);
    }

    /**
     * The close icon only closes the screen; the filter is left as it was.
     */
    private void onResetClick(View view) {
        closeFragment();
    }

    //Charter filter section
    public void toggleCharter() {
        // The checkbox is flipped first and then read back, so the model receives the new state.
        binding.charterCheckBox.setChecked(!binding.charterCheckBox.isChecked());
        filterParams.getDomesticFlightAvailableFilterInputModel().setCharter(binding.charterCheckBox.isChecked());
        applyFilters();
    }

    //Systemic filter section
    public void toggleSystemic() {
        binding.systemicCheckBox.setChecked(!binding.systemicCheckBox.isChecked());
        filterParams.getDomesticFlightAvailableFilterInputModel().setSystemic(binding.systemicCheckBox.isChecked());
        applyFilters();
    }

    public void toggleEconomy() {
        binding.economyCheckBox.setChecked(!binding.economyCheckBox.isChecked());
        filterParams.getDomesticFlightAvailableFilterInputModel().setEconomy(binding.economyCheckBox.isChecked());
        applyFilters();
    }

    public void toggleBusiness() {
        binding.businessCheckBox.setChecked(!binding.businessCheckBox.isChecked());
        filterParams.getDomesticFlightAvailableFilterInputModel().setBusiness(binding.businessCheckBox.isChecked());
        applyFilters();
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        switch (multiSlider.getId()) {
            case R.id.price_slider:
                if (thumbIndex == 0) {
                    binding.minPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(minPrice + value))));
                    filterParams.getDomesticFlightAvailableFilterInputModel().setStartPrice(minPrice + value);
                } else {
                    binding.maxPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(minPrice + value))));
                    filterParams.getDomesticFlightAvailableFilterInputModel().setEndPrice(minPrice + value);
                }
                break;
            case R.id.time_slider:
                if (thumbIndex == 0) {
                    binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(value)) + ":۰۰"));
                    filterParams.getDomesticFlightAvailableFilterInputModel().setStartTime(value);
                } else {
                    binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(value)) + ":۵۹"));
                    filterParams.getDomesticFlightAvailableFilterInputModel().setEndTime(value);
                }
                break;
        }
    }

    public void onResetFilters() {
        resetFilters();
    }

    public void onApplyClick() {
        closeFragment();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.price_slider:
            case R.id.time_slider:
                // Masking drops the pointer index bits so ACTION_UP is matched however the event
                // is encoded.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Applies once per drag, when the finger lifts, instead of on every value
                        // change.
                        applyFilters();
                        break;
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the slider still handles the drag.
        return false;
    }

    public void applyFilters() {
        // Marks the params as a real filter before posting; resetFilters sets this flag to true
        // instead.
        filterParams.setClearFilters(false);
        viewModel.setFilterParams(filterParams);
    }

    /* ViewModel section****************************************************************************/

    public void initViewModel() {
        if (getActivity() == null)
            return;
        // Scoped to the activity, so other fragments of the same activity share this ViewModel and
        // its params.
        viewModel = ViewModelProviders.of(getActivity()).get(DomesticFlightViewModel.class);
    }

/* MVVM section*********************************************************************************/

    public void observeFilterParams() {
        viewModel.getFilterParams().observe(getViewLifecycleOwner(), this::onParamsChanged);
    }

    /**
     * Only the count text reacts to new params; the controls are not re-bound here.
     */
    private void onParamsChanged(DomesticFlightFilterParamsModel domesticFlightFilterParamsModel) {
        showFilteredSize(domesticFlightFilterParamsModel.getAvailableSize(), domesticFlightFilterParamsModel.getFilteredSize());
    }

    /**
     * Keeps each selected code that matches an available provider code, in selection order. An
     * empty selection returns an empty list and sets no flag.
     */
    private List<String> filterAirlines(List<String> providerCodes, List<DomesticFlightProvider> airlineList) {
        List<String> filteredProvidersList = new ArrayList<>();

        for (int i = 0; i < providerCodes.size(); i++) {
            for (int j = 0; j < airlineList.size(); j++) {
                if (airlineList.get(j).getProviderCode().equals(providerCodes.get(i)))
                    filteredProvidersList.add(providerCodes.get(i));
            }
        }

        // A size difference is the only signal that something was dropped.
        if (filteredProvidersList.size() != providerCodes.size()) {
            airlinesChanged = true;
        }

        return filteredProvidersList;
    }

    /**
     * Works like filterAirlines, but compares aircraft names directly against the available list.
     */
    private List<String> filterAircrafts(List<String> filterAircraftList, List<String> aircraftList) {

        List<String> filteredAircraftsList = new ArrayList<>();

        for (int i = 0; i < filterAircraftList.size(); i++) {
            for (int j = 0; j < aircraftList.size(); j++) {
                if (aircraftList.get(j).equals(filterAircraftList.get(i)))
                    filteredAircraftsList.add(filterAircraftList.get(i));
            }
        }

        if (filteredAircraftsList.size() != filterAircraftList.size()) {
            aircraftsChanged = true;
        }

        return filteredAircraftsList;
    }

    public void showFilteredSize(int availableSize, int lastSize) {
        binding.resultCountText.setText(getFilteredCountText(availableSize, lastSize));
    }

    public void resetFilters() {

        //disable views
        binding.charterCheckBox.setChecked(false);
        binding.systemicCheckBox.setChecked(false);
        binding.economyCheckBox.setChecked(false);
        binding.businessCheckBox.setChecked(false);

        binding.timeSlider.getThumb(0).setValue(0);
        binding.timeSlider.getThumb(1).setValue(23);

        // The upper thumb goes back to the top offset and the lower to zero, covering the full
        // price range.
        binding.priceSlider.getThumb(1).setValue((int) (maxPrice - minPrice));
        binding.priceSlider.getThumb(0).setValue(0);

        //change price text views
        binding.minPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(filterParams.getDomesticFlightAvailableFilterInputModel().getStartPrice()))));
        binding.maxPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(filterParams.getDomesticFlightAvailableFilterInputModel().getEndPrice()))));


        // Marks the post as a reset and zeroes the filtered count before the model is replaced.
        filterParams.setClearFilters(true);
        filterParams.setFilteredSize(0);
        // A fresh input model discards every stored choice; its prices are then set to the bounds
        // so the range matches the sliders.
        filterParams.setDomesticFlightAvailableFilterInputModel(new DomesticFlightAvailableFilterInputModel());
        filterParams.getDomesticFlightAvailableFilterInputModel().setStartPrice(minPrice);
        filterParams.getDomesticFlightAvailableFilterInputModel().setEndPrice(maxPrice);
        filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts().clear();
        filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines().clear();

        // The adapters are rebuilt on the new model's empty selection lists, which the click handlers
        // use, so every row shows unchecked.
        airlineAdapter = new com.dalrorix.app.domesticflight.adapter.AirlineFilterAdapter(filterParams.getAirlineList(), filterParams.getDomesticFlightAvailableFilterInputModel().getAirlines());
        binding.airlineRecyclerView.setAdapter(airlineAdapter);
        aircraftAdapter = new com.dalrorix.app.domesticflight.adapter.AircraftFilterAdapter(filterParams.getAircraftList(), filterParams.getDomesticFlightAvailableFilterInputModel().getAircrafts());
        binding.aircraftRecyclerView.setAdapter(aircraftAdapter);

        // Pushes the cleared params so the ViewModel and observers see the reset.
        viewModel.setFilterParams(filterParams);
    }

}
