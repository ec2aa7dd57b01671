/*
 * Drives the bus-results filter screen, which has two-thumb sliders for departure hour and price
 * plus a checkbox list of providers. All of them read and write one BusFilterParamsModel taken
 * from the activity-scoped BusAvailableViewModel. onCreateView gets the view model, reads that
 * params object once and subscribes to filter results. It then fills the views from the stored
 * filter and only after that attaches the listeners. Slider drags update the labels and the model
 * continuously, but the filter is sent only when the finger lifts; provider taps and reset send it
 * at once. Results come back through the observed LiveData and only change the count text.
 */
package com.dalrorix.app.domesticbus.fragment;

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
import com.dalrorix.app.databinding.FragmentFilterBusBinding;
import com.dalrorix.app.domesticbus.adapter.BusProviderAdapter;
import com.dalrorix.app.domesticbus.repository.model.BusFilterModel;
import com.dalrorix.app.domesticbus.model.BusFilterParamsModel;
import com.dalrorix.app.domesticbus.repository.model.BusProvider;
import com.dalrorix.app.domesticbus.viewmodel.BusAvailableViewModel;
import com.dalrorix.app.global.fragment.BaseFragment;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.RecyclerItemClickListener;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BusFilterFragment extends BaseFragment implements View.OnTouchListener, MultiSlider.OnThumbValueChangeListener {

    private FragmentFilterBusBinding binding;
    private BusAvailableViewModel viewModel;
    /**
     * Same object the view model's LiveData holds, so edits here change the view model's filter
     * state in place, even before applyFilter sends it.
     */
    private BusFilterParamsModel filterParams;
    /**
     * Price bounds for the current results; the price slider runs from 0 to maxPrice - minPrice,
     * and each thumb value is added to minPrice to get a price.
     */
    private long minPrice, maxPrice;
    private BusProviderAdapter providerAdapter;
    /**
     * Set by interSectProviders when stored selections were dropped, so that initFilterViews
     * re-sends the filter once and then clears the flag.
     */
    private boolean providersChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_bus, container, false);
        this.binding.setFragment(this);

        WindowUtils.setupWindow(this.binding.getRoot());

        initViewModel();
        // Read once, and the cast assumes the view model's filter params hold a
        // BusFilterParamsModel; every later edit goes to this object.
        filterParams = (BusFilterParamsModel) viewModel.getFilterParams().getValue();
        observeFilterResults();

        // The views are filled before setupSliderListeners runs, so the initial thumb setValue
        // calls cannot reach onValueChanged or overwrite the stored prices and hours.
        initFilterViews(filterParams);
        setupSliderListeners();
        setupProviderClickListener(filterParams);
        bindClickListeners();

        return binding.getRoot();
    }

    private void bindClickListeners() {
        this.binding.toolbar.closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View v) {
        close();
    }

    private void setupProviderClickListener(final BusFilterParamsModel filterParams) {
        // The listener keeps the params object rather than its filter model, so taps still reach
        // the current model after resetFilters swaps in a new BusFilterModel.
        binding.providerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(requireContext(), (view, position) -> {
            onProviderClicked(filterParams, view, position);
        }));
    }

    private void onProviderClicked(BusFilterParamsModel filterParam, View view, int position) {
        // The checkbox's current state decides the action: unchecked means add the provider at
        // this adapter position, checked means remove it.
        AppCompatCheckBox checkBox = view.findViewById(R.id.airline_checkbox);

        if (!checkBox.isChecked()) {
            filterParam.getFilterModel().getProviders().add(filterParam.getProviderList().get(position).getProviderToken());
            checkBox.setChecked(true);
            applyFilters();
        } else {
            // Only the first matching token is removed; the checkbox is unchecked and the filter
            // re-sent only when a match is found.
            for (int i = 0; i < filterParam.getFilterModel().getProviders().size(); i++) {
                if (filterParam.getFilterModel().getProviders().get(i).equals(filterParam.getProviderList().get(position).getProviderToken())) {
                    filterParam.getFilterModel().getProviders().remove(i);
                    checkBox.setChecked(false);
                    applyFilters();
                    break;
                }
            }
        }
    }

    private void initFilterViews(BusFilterParamsModel filterParams) {
        // Drops selected provider tokens that are no longer in the provider list. For example,
        // saved [A, B] with list [A, C] becomes [A] and sets providersChanged.
        List<String> updatedProviderSelectedItems = interSectProviders(
                this.filterParams.getFilterModel().getProviders(),
                this.filterParams.getProviderList()
        );

        // Cleared and refilled in place, so the same list object that the adapter receives below
        // keeps the kept selections.
        this.filterParams.getFilterModel().getProviders().clear();
        this.filterParams.getFilterModel().getProviders().addAll(updatedProviderSelectedItems);

        if(providersChanged) {
            providersChanged = false;
            applyFilters();
        }

        this.binding.timeSlider.setTrackDrawable(requireContext().getDrawable(R.drawable.ic_substract));
        this.binding.timeSlider.getThumb(0).setThumb(requireContext().getDrawable(R.drawable.circle_shadow));
        this.binding.timeSlider.getThumb(1).setThumb(requireContext().getDrawable(R.drawable.circle_shadow));

        this.binding.priceSlider.setTrackDrawable(requireContext().getDrawable(R.drawable.ic_substract));
        this.binding.priceSlider.getThumb(0).setThumb(requireContext().getDrawable(R.drawable.circle_shadow));
        this.binding.priceSlider.getThumb(1).setThumb(requireContext().getDrawable(R.drawable.circle_shadow));

        this.binding.toolbar.title.setText(R.string.filter);

        this.binding.timeSlider.setMin(0); //0:00 (12.00 AM With 0 Value)
        this.binding.timeSlider.setMax(23); //23:59 PM

        this.maxPrice = filterParams.getMaxPrice();
        this.minPrice = filterParams.getMinPrice();

        // A stored price of 0 counts as unset and is replaced by the current bound.
        if (filterParams.getFilterModel().getStartPrice() == 0)
            filterParams.getFilterModel().setStartPrice(minPrice);

        if (filterParams.getFilterModel().getEndPrice() == 0)
            filterParams.getFilterModel().setEndPrice(maxPrice);

        this.binding.priceSlider.setMin(0);
        // Slider values are offsets from minPrice. With min 200000 and max 1000000 the range is 0
        // to 800000 in steps of 10000, and an offset of 300000 means a price of 500000.
        this.binding.priceSlider.setMax((int) (maxPrice - minPrice));

        this.binding.priceSlider.setStep(10_000);

        int fromValueTimeSlider = filterParams.getFilterModel().getStartTime();
        int toValueTimeSlider = filterParams.getFilterModel().getEndTime();

        int fromValuePriceSlider = (int) filterParams.getFilterModel().getStartPrice();
        int toValuePriceSlider = (int) filterParams.getFilterModel().getEndPrice();

        // When the stored range equals the full bounds, only the upper thumb is moved to the end.
        // Otherwise both thumbs get the stored prices minus minPrice, and the labels show the
        // stored prices.
        if (fromValuePriceSlider == minPrice && toValuePriceSlider == maxPrice) {
            this.binding.minPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(minPrice))));
            this.binding.maxPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(maxPrice))));
            this.binding.priceSlider.getThumb(1).setValue((int) (maxPrice - minPrice));
        } else {
            this.binding.minPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(fromValuePriceSlider))));
            this.binding.maxPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(toValuePriceSlider))));
            this.binding.priceSlider.getThumb(1).setValue((int) (toValuePriceSlider - minPrice));
            this.binding.priceSlider.getThumb(0).setValue((int) (fromValuePriceSlider - minPrice));
        }

        // The full hour range 0 to 23 leaves the thumbs untouched and shows fixed labels. Any
        // other range moves both thumbs and builds the labels from the stored hours, each with its
        // own fixed suffix.
        if (fromValueTimeSlider == 0 && toValueTimeSlider == 23) {
            binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", "۰۰ :۰۰"));
            binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits("23") + ":۵۹"));
        } else {
            this.binding.timeSlider.getThumb(0).setValue(fromValueTimeSlider);
            this.binding.timeSlider.getThumb(1).setValue(toValueTimeSlider);

            binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(fromValueTimeSlider)) + ":۰۰"));
            binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(toValueTimeSlider)) + ":۵۹"));
        }

        this.binding.providerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.binding.providerRecycler.setHasFixedSize(true);

        // The adapter is given the filter model's providers list, the same list that
        // onProviderClicked adds to and removes from.
        providerAdapter = new BusProviderAdapter(filterParams.getProviderList(), filterParams.getFilterModel().getProviders());
        this.binding.providerRecycler.setAdapter(providerAdapter);
        this.binding.providerRecycler.setNestedScrollingEnabled(false);
        this.binding.toolbar.closeButton.setImageResource(R.drawable.ic_close_black_24dp);
    }

    /**
     * Nested loop over selections and providers. A selected token is added once for each provider
     * entry carrying that token, in the order of the selected list.
     */
    private List<String> interSectProviders(List<String> providersUpdate, List<BusProvider> providerListUpdate) {
        List<String> providers = new ArrayList<>();

        for (int i = 0; i < providersUpdate.size(); i++) {
            for (int j = 0; j < providerListUpdate.size(); j++) {
                if (providerListUpdate.get(j).getProviderToken().equals(providersUpdate.get(i))) {
                    providers.add(providersUpdate.get(i));
                }
            }
        }

        // Only the sizes are compared, so the flag is set when any token was dropped; it is never
        // cleared here, only in initFilterViews.
        if (providers.size() != providersUpdate.size())
            providersChanged = true;

        return providers;
    }

    private void setupSliderListeners() {
        this.binding.timeSlider.setOnThumbValueChangeListener(this);
        this.binding.priceSlider.setOnThumbValueChangeListener(this);

        this.binding.priceSlider.setOnTouchListener(this);
        this.binding.timeSlider.setOnTouchListener(this);
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        switch (multiSlider.getId()) {
            case R.id.price_slider:
                if (thumbIndex == 0) {
                    binding.minPriceText.setText(ViewUtils.formatPrice(
                            NumberUtils.toPersianDigits(String.valueOf((minPrice + value)))
                    ));
                    filterParams.getFilterModel().setStartPrice(minPrice + value);
                } else {
                    binding.maxPriceText.setText(ViewUtils.formatPrice(
                            NumberUtils.toPersianDigits(String.valueOf((minPrice + value)))
                    ));
                    filterParams.getFilterModel().setEndPrice(minPrice + value);
                }

                break;

            case R.id.time_slider:
                if (thumbIndex == 0) {
                    binding.startTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(value)) + ":۰۰"));
                    filterParams.getFilterModel().setStartTime(value);
                } else {
                    binding.endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(value)) + ":۵۹"));
                    filterParams.getFilterModel().setEndTime(value);
                }
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.price_slider:
            case R.id.time_slider:
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    applyFilters();
                }
                break;

        }
        return false;
    }

    public void onResetClicked() {
        resetFilters();
    }

    public void closeFilter() {
        close();
    }

    public void initViewModel() {
        // Uses the activity as scope, so this fragment shares one BusAvailableViewModel with the
        // activity and its other fragments. Without an activity it returns and leaves viewModel
        // unset.
        if (getActivity() == null) return;
        viewModel = ViewModelProviders.of(getActivity()).get(BusAvailableViewModel.class);
    }

    public void observeFilterResults() {
        // Tied to the view lifecycle, so updates stop when this view is destroyed and do not reach
        // a stale binding.
        viewModel.getFilterResult().observe(getViewLifecycleOwner(), this::onFilterResultsChanged);
    }

    private void onFilterResultsChanged(BusFilterParamsModel model) {
        showResultCount(model.getAvailableSize(), model.getFilteredSize());
    }

    public void showResultCount(int availableSize, int filteredSize) {
        binding.resultCountText.setText(getResultCountText(availableSize, filteredSize));
    }

    public void applyFilters() {
        // clearFilters false marks an ordinary filter request; resetFilters sends the same params
        // with it set to true.
        filterParams.setClearFilters(false);
        viewModel.applyFilter(filterParams);
    }

    public void resetFilters() {
        // Puts both sliders' thumbs back at the ends of their full ranges.
        binding.timeSlider.getThumb(0).setValue(0);
        binding.timeSlider.getThumb(1).setValue(23);

        binding.priceSlider.getThumb(1).setValue((int) (maxPrice - minPrice));
        binding.priceSlider.getThumb(0).setValue(0);

        binding.minPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(filterParams.getFilterModel().getStartPrice()))));
        binding.maxPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(filterParams.getFilterModel().getEndPrice()))));

        // The old model's list is cleared and the adapter refreshed before the model is replaced.
        // A new adapter is then bound to the new model's providers list, so taps and checkboxes
        // share one list.
        filterParams.getFilterModel().getProviders().clear();
        providerAdapter.refresh();
        filterParams.setFilterModel(new BusFilterModel());
        providerAdapter = new BusProviderAdapter(filterParams.getProviderList(), filterParams.getFilterModel().getProviders());
        binding.providerRecycler.setAdapter(providerAdapter);
        // The fresh model gets the full price bounds, filteredSize is zeroed and clearFilters is
        // set to true before the params are sent.
        filterParams.getFilterModel().setStartPrice(minPrice);
        filterParams.getFilterModel().setEndPrice(maxPrice);
        filterParams.setFilteredSize(0);
        filterParams.setClearFilters(true);
        
        viewModel.applyFilter(filterParams);
    }
}
