/*
 * Builds a filter screen with a price range slider, a time slider running from 0 to 23, and a list
 * of providers. It then keeps one shared BusFilterParamsModel in step with the user's input.
 * onCreateView binds every view and takes filterParams from the view model. It removes selected
 * provider tokens that no longer match a listed provider, loads both sliders and their labels from
 * the filter model, and wires the listeners. While a thumb moves, u rewrites the matching label
 * and filter-model field in place. onTouch sends the edited filterParams back through applyFilters
 * only when the finger lifts. filterParams, minPrice and maxPrice are set in onCreateView, so both
 * callbacks rely on it having run first.
 */
package com.dalrorix.app.domesticbus.view.fragment.busfilter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.repository.model.BusFilterParamsModel;
import com.dalrorix.app.domesticbus.repository.model.BusProvider;
import com.dalrorix.uikit.component.button.AppButton;

import gl.ViewModelInitializer;

import id.ApplyClickListener;
import id.IndexedClickListener;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sf0.l_2;

import tp.BaseFragment;

import wi0.ViewFinder;

import wc0.Logger;

import wk.FragmentBusFilterBinding;
import wk.ToolbarBinding;

import zq.KoinExtensions;

import f90.NumberFormatter;

import jd.BusFilterViewModel;

import hl.ProviderAdapter;

import gl.ResultObserver;
import gl.FilterListener;

import k90.RecyclerTouchListener;

import ue.CloseClickListener;

/**
 * Acts as its own listener for both sliders in two ways. Value changes update the labels and the
 * model, and touch events decide when the result is sent to the view model.
 */
public class BusFilterFragment extends BaseFragment implements MultiSlider.OnThumbValueChangeListener, View.OnTouchListener {

    /**
     * Lower bound of the price slider. Slider values are offsets from minPrice, not absolute
     * prices.
     */
    public static final int DEFAULT_ZERO = 0;
    /**
     * Every use calls getValue() and casts the result to BusFilterViewModel, so all reads and
     * writes go to the same view model object.
     */
    public l_2 viewModel = sf0.e.b(new ViewModelInitializer(this));
    /**
     * Assigned inside onCreateView before any listener is attached, so callbacks can use it
     * without a null check.
     */
    public FragmentBusFilterBinding binding;
    /**
     * The code edits this object's filter model in place, and applyFilters passes the whole object
     * to the view model.
     */
    public BusFilterParamsModel filterParams;
    /**
     * Built from the provider list and the same selected-token list held in the filter model.
     */
    public ProviderAdapter providerAdapter;
    /**
     * Set and reset only inside onCreateView. It records whether pruning removed any stale
     * provider selection.
     */
    public boolean providersChanged = false;
    /**
     * Taken from filterParams in onCreateView. Together with minPrice it fixes the slider span as
     * maxPrice - minPrice.
     */
    public long maxPrice;
    /**
     * Added to every price slider value to turn an offset back into an absolute price. For
     * example, minPrice 200000 plus value 50000 gives 250000.
     */
    public long minPrice;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, so the returned root is attached later
        // by the caller of onCreateView.
        View inflate = inflater.inflate(R.layout.fragment_filter_bus, container, false);
        // i2 always holds the ID of the view being looked up. If a lookup returns null, the
        // exception at the end names exactly that view.
        int i2 = R.id.bottomShadowView;
        // Each lookup runs only if the previous one succeeded. The nesting stops at the first
        // missing view, so later lookups are skipped.
        View bottomShadowView = ViewFinder.findChildViewById(inflate, R.id.bottomShadowView);
        if (bottomShadowView != null) {
            i2 = R.id.clear_filters;
            TextView clearFilters = (TextView) ViewFinder.findChildViewById(inflate, R.id.clear_filters);
            if (clearFilters != null) {
                i2 = R.id.do_filters;
                AppButton doFilters = (AppButton) ViewFinder.findChildViewById(inflate, R.id.do_filters);
                if (doFilters != null) {
                    i2 = R.id.end_price;
                    TextView endPrice = (TextView) ViewFinder.findChildViewById(inflate, R.id.end_price);
                    if (endPrice != null) {
                        i2 = R.id.end_time;
                        TextView endTime = (TextView) ViewFinder.findChildViewById(inflate, R.id.end_time);
                        if (endTime != null) {
                            i2 = R.id.fake_b_view;
                            View fakeBView = ViewFinder.findChildViewById(inflate, R.id.fake_b_view);
                            if (fakeBView != null) {
                                i2 = R.id.filter_count;
                                TextView filterCount = (TextView) ViewFinder.findChildViewById(inflate, R.id.filter_count);
                                if (filterCount != null) {
                                    i2 = R.id.footerBackgroundView;
                                    View footerBackgroundView = ViewFinder.findChildViewById(inflate, R.id.footerBackgroundView);
                                    if (footerBackgroundView != null) {
                                        i2 = R.id.price_layout;
                                        RelativeLayout priceLayout = (RelativeLayout) ViewFinder.findChildViewById(inflate, R.id.price_layout);
                                        if (priceLayout != null) {
                                            i2 = R.id.price_slider;
                                            MultiSlider priceSlider = (MultiSlider) ViewFinder.findChildViewById(inflate, R.id.price_slider);
                                            if (priceSlider != null) {
                                                i2 = R.id.price_txt;
                                                TextView priceTxt = (TextView) ViewFinder.findChildViewById(inflate, R.id.price_txt);
                                                if (priceTxt != null) {
                                                    i2 = R.id.provider_rv;
                                                    RecyclerView providerRv = (RecyclerView) ViewFinder.findChildViewById(inflate, R.id.provider_rv);
                                                    if (providerRv != null) {
                                                        i2 = R.id.provider_txt;
                                                        TextView providerTxt = (TextView) ViewFinder.findChildViewById(inflate, R.id.provider_txt);
                                                        if (providerTxt != null) {
                                                            i2 = R.id.start_price;
                                                            TextView startPrice = (TextView) ViewFinder.findChildViewById(inflate, R.id.start_price);
                                                            if (startPrice != null) {
                                                                i2 = R.id.start_time;
                                                                TextView startTime = (TextView) ViewFinder.findChildViewById(inflate, R.id.start_time);
                                                                if (startTime != null) {
                                                                    i2 = R.id.time_layout;
                                                                    RelativeLayout timeLayout = (RelativeLayout) ViewFinder.findChildViewById(inflate, R.id.time_layout);
                                                                    if (timeLayout != null) {
                                                                        i2 = R.id.time_slider;
                                                                        MultiSlider timeSlider = (MultiSlider) ViewFinder.findChildViewById(inflate, R.id.time_slider);
                                                                        if (timeSlider != null) {
                                                                            i2 = R.id.time_txt;
                                                                            TextView timeTxt = (TextView) ViewFinder.findChildViewById(inflate, R.id.time_txt);
                                                                            if (timeTxt != null) {
                                                                                i2 = R.id.toolbar;
                                                                                View toolbarView = ViewFinder.findChildViewById(inflate, R.id.toolbar);
                                                                                if (toolbarView != null) {
                                                                                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                                                                    // The binding takes every found view in a fixed
                                                                                    // order. Its root is passed to Logger.log before the
                                                                                    // rest of the setup.
                                                                                    Logger.log((binding = new FragmentBusFilterBinding((RelativeLayout) inflate, bottomShadowView, clearFilters, doFilters, endPrice, endTime, fakeBView, filterCount, footerBackgroundView, priceLayout, priceSlider, providerRv, providerTxt, startPrice, startTime, timeSlider, timeTxt, toolbarBinding)).getRoot());
                                                                                    T();

                                                                                    // All later setup reads from and writes to this
                                                                                    // object, so it must be assigned before the provider
                                                                                    // pruning and slider setup below.
                                                                                    filterParams = ((BusFilterViewModel) viewModel.getValue()).filterParamsLiveData.d();

                                                                                    // The current results list is handed to the
                                                                                    // ResultObserver, which is registered on the same
                                                                                    // live data that supplied filterParams.
                                                                                    List<BusAvailableResult> list = ((BusFilterViewModel) viewModel.getValue()).getResults();
                                                                                    ((BusFilterViewModel) viewModel.getValue()).filterParamsLiveData.f(b0(), new ResultObserver(this, list));

                                                                                    // This is the filter model's own list. Clearing it
                                                                                    // below changes the selection that the adapter and
                                                                                    // the view model see.
                                                                                    List<String> initSelectedProviders = filterParams.getFilterModel().getProviders();

                                                                                    // Available providers, matched against selected
                                                                                    // tokens by getProviderToken().
                                                                                    List<BusProvider> list2 = filterParams.getProviderList();
                                                                                    // Kept separate from initSelectedProviders, so
                                                                                    // clearing the model's list later does not erase the
                                                                                    // tokens collected here.
                                                                                    List<String> tempList = new ArrayList<>();

                                                                                    // Keep only the selected providers that are still in the provider list
                                                                                    for (int i = 0; i < initSelectedProviders.size(); i++) {
                                                                                        // Compares each selected token with every provider
                                                                                        // and keeps matches in selection order. For example,
                                                                                        // selected [A, C] with providers [A, B] leaves
                                                                                        // tempList [A].
                                                                                        for (int j = 0; j < list2.size(); j++) {
                                                                                            if (list2.get(j).getProviderToken().equals(initSelectedProviders.get(i))) {
                                                                                                tempList.add(initSelectedProviders.get(i));
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                    // A size difference means pruning changed the
                                                                                    // selection. In the example above, 1 versus 2 sets
                                                                                    // the flag.
                                                                                    if (tempList.size() != initSelectedProviders.size()) {
                                                                                        providersChanged = true;
                                                                                    }

                                                                                    // Replaces the model's selection in place with the
                                                                                    // pruned tokens. This must happen before
                                                                                    // applyFilters reads the model.
                                                                                    filterParams.getFilterModel().getProviders().clear();
                                                                                    filterParams.getFilterModel().getProviders().addAll(tempList);

                                                                                    // Sends the pruned selection to the view model
                                                                                    // straight away, without waiting for user input. The
                                                                                    // flag is reset first so it does not carry over.
                                                                                    if (providersChanged) {
                                                                                        providersChanged = false;
                                                                                        applyFilters();
                                                                                    }

                                                                                    // Both sliders get the same track drawable, and the
                                                                                    // same drawable is set on b(0) and b(1).
                                                                                    binding.timeSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
                                                                                    binding.timeSlider.b(0).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);
                                                                                    binding.timeSlider.b(1).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);

                                                                                    binding.priceSlider.setTrackDrawable(Y().getDrawable(R.drawable.vector_substract));
                                                                                    binding.priceSlider.b(0).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);
                                                                                    binding.priceSlider.b(1).d = Y().getDrawable(R.drawable.shape_layer_list_filter_search);

                                                                                    ((ToolbarBinding) binding.toolbar).toolbarTitle.setText(R.string.filter);
                                                                                    // The time slider covers the whole values 0 through
                                                                                    // 23. u later stores these values as start and end
                                                                                    // times.
                                                                                    binding.timeSlider.setMin(0);
                                                                                    binding.timeSlider.setMax(23);

                                                                                    // minPrice and maxPrice are copied before the zero
                                                                                    // checks below, because those checks use them as
                                                                                    // defaults.
                                                                                    maxPrice = filterParams.getMaxPrice();
                                                                                    minPrice = filterParams.getMinPrice();

                                                                                    // A stored start price of 0 counts as unset and is
                                                                                    // replaced by minPrice. Likewise, an end price of 0
                                                                                    // becomes maxPrice.
                                                                                    if (filterParams.getFilterModel().getStartPrice() == 0) {
                                                                                        filterParams.getFilterModel().setStartPrice(minPrice);
                                                                                    }
                                                                                    if (filterParams.getFilterModel().getEndPrice() == 0) {
                                                                                        filterParams.getFilterModel().setEndPrice(maxPrice);
                                                                                    }
                                                                                    binding.priceSlider.setMin(DEFAULT_ZERO);
                                                                                    // The slider works in offsets from minPrice. With
                                                                                    // minPrice 200000 and maxPrice 800000, it spans 0 to
                                                                                    // 600000 in steps of 10000.
                                                                                    binding.priceSlider.setMax((int) (maxPrice - minPrice));
                                                                                    binding.priceSlider.setStep(10000);
                                                                                    int startPriceValue, endPriceValue, startTimeValue, endTimeValue;

                                                                                    // The long prices are narrowed to int here. The
                                                                                    // offsets below are computed from these int values.
                                                                                    startPriceValue = (int) filterParams.getFilterModel().getStartPrice();
                                                                                    endPriceValue = (int) filterParams.getFilterModel().getEndPrice();
                                                                                    startTimeValue = filterParams.getFilterModel().getStartTime();
                                                                                    endTimeValue = filterParams.getFilterModel().getEndTime();

                                                                                    // When the stored range equals the full span, the
                                                                                    // labels show minPrice and maxPrice. Only the value
                                                                                    // at index 1 is set, to the full offset.
                                                                                    if (startPriceValue == minPrice && endPriceValue == maxPrice) {
                                                                                        // Each price label passes the decimal string through
                                                                                        // NumberFormatter.localizeDigits and then
                                                                                        // KoinExtensions.localize. Unlike u, no thousands
                                                                                        // separators are inserted.
                                                                                        binding.startPrice.setText(KoinExtensions.localize(NumberFormatter.localizeDigits(String.valueOf(minPrice))));
                                                                                        binding.endPrice.setText(KoinExtensions.localize(NumberFormatter.localizeDigits(String.valueOf(maxPrice))));

                                                                                        binding.priceSlider.b(1).c((int) (maxPrice - minPrice));
                                                                                    } else {
                                                                                        binding.startPrice.setText(KoinExtensions.localize(NumberFormatter.localizeDigits(String.valueOf(startPriceValue))));
                                                                                        binding.endPrice.setText(KoinExtensions.localize(NumberFormatter.localizeDigits(String.valueOf(endPriceValue))));
                                                                                        // For a partial range, both values are set as
                                                                                        // offsets. With minPrice 200000, a start of 300000
                                                                                        // gives offset 100000 and an end of 500000 gives
                                                                                        // offset 300000.
                                                                                        binding.priceSlider.b(1).c((int) (endPriceValue - minPrice));
                                                                                        binding.priceSlider.b(0).c((int) (startPriceValue - minPrice));
                                                                                    }

                                                                                    // The full time range 0 to 23 gets fixed label
                                                                                    // strings. Slider values are set only in the else
                                                                                    // branch.
                                                                                    if (startTimeValue == 0 && endTimeValue == 23) {
                                                                                        // Formatting with "%s" under Locale.ENGLISH returns
                                                                                        // the argument unchanged, so the label is the
                                                                                        // literal shown.
                                                                                        binding.startTime.setText(String.format(Locale.ENGLISH, "%s", "\u06f0\u06f0 :\u06f0\u06f0"));
                                                                                        binding.endTime.setText(String.format(Locale.ENGLISH, "%s", NumberFormatter.localizeDigits("23") + ":\u06f5\u06f9"));
                                                                                    } else {
                                                                                        // Time values need no offset, because the slider
                                                                                        // starts at 0. The stored hour is used directly.
                                                                                        binding.timeSlider.b(0).c(startTimeValue);
                                                                                        binding.timeSlider.b(1).c(endTimeValue);

                                                                                        // The start label is the localized hour plus one
                                                                                        // fixed suffix, and the end label uses a different
                                                                                        // fixed suffix. u builds its labels the same way.
                                                                                        binding.startTime.setText(String.format(Locale.ENGLISH, "%s", NumberFormatter.localizeDigits(String.valueOf(startTimeValue)) + ":\u06f0\u06f0"));
                                                                                        binding.endTime.setText(String.format(Locale.ENGLISH, "%s", NumberFormatter.localizeDigits(String.valueOf(endTimeValue)) + ":\u06f5\u06f9"));
                                                                                    }

                                                                                    // A vertical LinearLayoutManager is used. Fixed size
                                                                                    // and disabled nested scrolling let the list scroll
                                                                                    // with its parent rather than on its own.
                                                                                    binding.providerRv.setLayoutManager(new LinearLayoutManager(T()));
                                                                                    binding.providerRv.setHasFixedSize(true);

                                                                                    List<BusProvider> providerList = filterParams.getProviderList();
                                                                                    List<String> providers = filterParams.getFilterModel().getProviders();
                                                                                    // The adapter gets the same provider-token list that
                                                                                    // pruning just rewrote, so it starts from the
                                                                                    // cleaned selection.
                                                                                    providerAdapter = new ProviderAdapter(providerList, providers);
                                                                                    binding.providerRv.setAdapter(providerAdapter);
                                                                                    binding.providerRv.setNestedScrollingEnabled(false);

                                                                                    ((ToolbarBinding) binding.toolbar).toolbarIcon.setImageResource(R.drawable.ic_close);

                                                                                    // Value listeners update labels and the model
                                                                                    // continuously, while touch listeners decide when
                                                                                    // filters are applied.
                                                                                    binding.timeSlider.setOnThumbValueChangeListener(this);
                                                                                    binding.priceSlider.setOnThumbValueChangeListener(this);
                                                                                    binding.priceSlider.setOnTouchListener(this);
                                                                                    binding.timeSlider.setOnTouchListener(this);

                                                                                    // The integer arguments 4 and 5 are passed as given,
                                                                                    // and each listener receives this fragment.
                                                                                    binding.clearFilters.setOnClickListener(new IndexedClickListener(4, this));
                                                                                    ((AppButton) binding.doFilters).setOnClickListener(new ApplyClickListener(5, this));

                                                                                    // The FilterListener gets the same filterParams
                                                                                    // object, so provider taps act on the shared model.
                                                                                    binding.providerRv.h( new RecyclerTouchListener(V(), new FilterListener(this, filterParams)));

                                                                                    ((ToolbarBinding) binding.toolbar).toolbarIcon.setOnClickListener(new CloseClickListener(5,this));
                                                                                    // Reached only when every lookup above succeeded.
                                                                                    return binding.getRoot();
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
        // Reached only when some lookup returned null. i2 still holds that view's ID, so
        // getResourceName reports which view is missing.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    /**
     * Listens only to the two sliders. Filters are applied once per gesture, on release, rather
     * than on each value change.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent arg) {

        // Touches on any view other than the two sliders are ignored.
        switch (view.getId()) {
            case R.id.price_slider:
            case R.id.time_slider:
                // ACTION_MASK removes the pointer-index bits, so an ACTION_UP from any pointer
                // setup is still recognised.
                switch (arg.getAction() & MotionEvent.ACTION_MASK) {
                    case (MotionEvent.ACTION_UP):

                        // By this point, u has already written the final thumb values into
                        // filterParams, so the view model gets the latest range.
                        applyFilters();
                        break;
                }

                break;
        }

        // Returns false so the touch is not consumed and the slider still handles the drag itself.
        return false;
    }

    /**
     * Called on slider release and once during setup if pruning changed the provider selection.
     */
    public final void applyFilters() {
        // Clears the clear-filters flag before handing the model over, so the view model sees
        // these values as an active filter.
        filterParams.setClearFilters(false);
        BusFilterViewModel filterViewModel = ((BusFilterViewModel) viewModel.getValue());
        filterViewModel.setFilters(filterParams);
    }


    /**
     * Runs on every thumb movement. It changes only the label and the filter-model field for the
     * moved thumb, and nothing is sent to the view model here.
     */
    @Override
    public final void u(MultiSlider multiSlider, int thumbIndex, int value) {

        switch (multiSlider.getId()) {
            case R.id.price_slider:
                String formattedPrice = "";
                // Turns the offset back into an absolute price before localizing it. With minPrice
                // 200000 and value 34567, the string is 234567 in localized digits.
                String digits = NumberFormatter.localizeDigits(String.valueOf(minPrice + value));
                if (digits != null) {
                    // Insert a thousands separator after every third digit from the right
                    StringBuilder builder = new StringBuilder(digits);
                    // Walks from the last character toward the first, counting digits. Every third
                    // one puts a comma before that digit's position.
                    int count = 0;
                    for (int length = digits.length(); length > 0; length--) {
                        if (++count == 3) {
                            // Inserting at index only shifts characters to the right of it, so the
                            // positions still to be visited stay valid. For 1234567, commas go in
                            // at 4 and then 1, giving 1,234,567.
                            int index = length - 1;
                            // Index 0 is skipped so there is no leading comma. For 123456, the
                            // second group would insert at 0, so the result stays 123,456.
                            if (index > 0) {
                                builder.insert(index, ",");
                            }
                            count = 0;
                        }
                    }
                    formattedPrice = builder.toString();
                }
                // Index 0 is the start of the range and any other index is the end. The same
                // absolute price is written to both the label and the model.
                if (thumbIndex == 0) {
                    binding.startPrice.setText(formattedPrice);
                    filterParams.getFilterModel().setStartPrice(minPrice + value);
                } else {
                    binding.endPrice.setText(formattedPrice);
                    filterParams.getFilterModel().setEndPrice(minPrice + value);
                }
                break;
            case R.id.time_slider:
                // Time values go into the model as raw whole numbers from 0 to 23. The start and
                // end labels get different fixed suffixes, matching the setup in onCreateView.
                if (thumbIndex == 0) {
                    binding.startTime.setText(String.format(Locale.ENGLISH, "%s", NumberFormatter.localizeDigits(String.valueOf(value)) + ":\u06f0\u06f0"));
                    filterParams.getFilterModel().setStartTime(value);
                } else {
                    binding.endTime.setText(String.format(Locale.ENGLISH, "%s", NumberFormatter.localizeDigits(String.valueOf(value)) + ":\u06f5\u06f9"));
                    filterParams.getFilterModel().setEndTime(value);
                }
                break;
        }
    }

}
