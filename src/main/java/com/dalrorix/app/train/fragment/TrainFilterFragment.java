/*
 * Runs a filter screen for train search results, with departure-hour and price range sliders,
 * compartment and salon check boxes, and a list of companies. It reads the full train list and the
 * filter parameters from a TrainViewModel scoped to the activity, and the listeners edit those
 * parameters as the user works the controls. After a change, it runs FilterHelper over the full
 * list, posts the result to the view model's filtered-trains data, and shows a matched-of-total
 * count. The apply button raises either the filter-applied or the reset flag in the view model and
 * then navigates up; the clear button restores the defaults and publishes a fresh parameter
 * object.
 */
package com.dalrorix.app.train.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.train.adapter.TrainRailwayAdapter;
import com.dalrorix.app.train.helper.FilterHelper;
import com.dalrorix.app.train.model.FilterParamsDomesticTrainModel;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.train.viewmodel.TrainViewModel;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.RecyclerItemClickListener;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements every listener interface itself, so one instance handles clicks, slider moves, slider
 * touches and check box changes, telling them apart by view id.
 */
public class TrainFilterFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, MultiSlider.OnThumbValueChangeListener {

    private TextView startTimeText, endTimeText, startPriceText, endPriceText, clearFiltersText, filterCountText,
            priceText, titleText;
    private Button doFiltersButton;
    private MultiSlider timeSlider, priceSlider;
    private AppCompatCheckBox compartmentCheckBox, salonCheckBox;
    private RecyclerView railwayRecyclerView;
    private RelativeLayout priceLayout;
    private TrainRailwayAdapter railwayAdapter;
    /**
     * Comes from a fragment argument; when true, the compartment box is forced on and disabled,
     * and compartment no longer counts as an active filter.
     */
    private boolean exclusiveCompartment;
    /**
     * Holds the unfiltered results taken from the view model; each filter pass starts from this
     * list, and its size is the total in the count label.
     */
    private ArrayList<TrainInfo> trainList;
    private ImageView touchBackImage;
    /**
     * Holds prices of trains with nonzero capacity and is rebuilt by collectPrices; because the
     * field is static, every instance of this fragment shares it.
     */
    private static List<Long> priceList = new ArrayList<>();
    /**
     * Holds the bounds of priceList; both stay 0 when no train has capacity.
     */
    private Long maxPrice = 0L, minPrice = 0L;
    /**
     * Holds the current filter state taken from the view model; the listeners change it directly,
     * and resetFilters swaps it for a new object.
     */
    private FilterParamsDomesticTrainModel filterParams;
    private TrainViewModel viewModel;
    private SearchTrainRequest searchRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_filter, container, false);
        // The separate isExclusiveCompartment argument drives most of the compartment logic; only
        // resetFilters reads this request's own flag.
        searchRequest =  getArguments().getParcelable(AppConstants.SEARCH_TRAIN_REQUEST) ;

        // Order matters: readArguments needs the view model, setupViews needs the bound views and
        // the data read, and listeners are attached only after setupViews has set the boxes and
        // thumbs, so those initial settings do not run the handlers.
        initViewModel();
        readArguments();
        bindViews(view);
        setupViews();
        setListeners();
        setupRailwayTouch();
        WindowUtils.setupWindow(view);

        return view;
    }

    /**
     * Scoping to the activity makes this the same view model instance that other fragments of that
     * activity get.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(TrainViewModel.class);
    }

    private void readArguments() {
        // The cast requires the view model's trains value to be an ArrayList.
        trainList = (ArrayList<TrainInfo>) viewModel.getTrains().getValue();
        filterParams = viewModel.getFilterParams().getValue();
        exclusiveCompartment = getArguments().getBoolean("isExclusiveCompartment");
    }

    /**
     * On a row tap, the row's check box state decides whether the company name at that position is
     * added to or removed from the selection; the box is then flipped and the results are
     * refreshed.
     */
    private void setupRailwayTouch() {
        railwayRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                (view, position) -> {
                    AppCompatCheckBox checkBox = view.findViewById(R.id.check_box);
                    if (!checkBox.isChecked()) {
                        filterParams.getSelectedTrainRailway().add(filterParams.getTrainRailWayName().get(position));
                        checkBox.setChecked(true);
                        refreshTrainList();
                    } else {
                        // Removes only the first entry that matches; if nothing matches, the box
                        // stays checked and no refresh happens.
                        for (int i = 0; i < filterParams.getSelectedTrainRailway().size(); i++) {
                            if (filterParams.getSelectedTrainRailway().get(i).equals
                                    (filterParams.getTrainRailWayName().get(position))) {
                                filterParams.getSelectedTrainRailway().remove(i);
                                checkBox.setChecked(false);
                                refreshTrainList();
                                break;
                            }
                        }
                    }
                }));
    }

    private void bindViews(View view) {
        startTimeText = view.findViewById(R.id.start_time);
        endTimeText = view.findViewById(R.id.end_time);
        startPriceText = view.findViewById(R.id.start_price);
        endPriceText = view.findViewById(R.id.end_price);
        clearFiltersText = view.findViewById(R.id.clear_filters);
        doFiltersButton = view.findViewById(R.id.do_filters);
        compartmentCheckBox = view.findViewById(R.id.compartment);
        salonCheckBox = view.findViewById(R.id.salon);
        railwayRecyclerView = view.findViewById(R.id.railway_rv);
        timeSlider = view.findViewById(R.id.time_slider);
        priceSlider = view.findViewById(R.id.price_slider);
        touchBackImage = view.findViewById(R.id.touch_back);
        filterCountText = view.findViewById(R.id.filter_count);
        titleText = view.findViewById(R.id.title);
        priceLayout = view.findViewById(R.id.price_layout);
        priceText = view.findViewById(R.id.price_txt);
    }

    /**
     * Skips trains with zero capacity, so a full train's price never widens the slider range.
     */
    private void collectPrices() {
        // Cleared first because the static list would otherwise still hold prices from an earlier
        // run.
        priceList.clear();
        for (int i = 0; i < trainList.size(); i++) {
            if (trainList.get(i).getCapacity() != 0) {
                priceList.add(trainList.get(i).getPrice());
            }
        }
    }

    /**
     * Rebuilds the distinct company names and their logos in first-seen order, keeping the two
     * lists index-aligned, then drops any selected company that no longer appears. Example: trains
     * from A, B, A give the names [A, B], and a stored selection [B, C] becomes [B].
     */
    private void updateRailwayLists() {
        filterParams.getTrainRailWayLogo().clear();
        filterParams.getTrainRailWayName().clear();
        for (int i = 0; i < trainList.size(); i++) {
            if (!filterParams.getTrainRailWayName().contains(trainList.get(i).getCompanyName())) {
                filterParams.getTrainRailWayName().add(trainList.get(i).getCompanyName());
                filterParams.getTrainRailWayLogo().add(trainList.get(i).getCompanyLogo());
            }
        }

        // Works on a copy, because removing from the selection while a for-each loop walks it
        // would throw ConcurrentModificationException.
        ArrayList<String> updatedSelectedRailways = new ArrayList<>(filterParams.getSelectedTrainRailway());
        for (String railwayName : filterParams.getSelectedTrainRailway()) {
            if (!filterParams.getTrainRailWayName().contains(railwayName)) {
                updatedSelectedRailways.remove(railwayName);
            }
        }
        // The existing selection list is refilled rather than replaced, so anything holding a
        // reference to it sees the pruned contents.
        filterParams.getSelectedTrainRailway().clear();
        filterParams.getSelectedTrainRailway().addAll(updatedSelectedRailways);
    }

    private void setupViews() {
        collectPrices();
        updateRailwayLists();

        // With one price, min and max are equal and the price slider spans zero; with no prices,
        // the price controls are hidden and both bounds stay 0.
        if (priceList.size() > 1) {
            maxPrice = Collections.max(priceList);
            minPrice = Collections.min(priceList);
        } else if (priceList.size() == 1) {
            maxPrice = priceList.get(0);
            minPrice = priceList.get(0);
        } else {
            priceLayout.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        }

        timeSlider.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        timeSlider.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        timeSlider.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        priceSlider.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        priceSlider.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        priceSlider.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        titleText.setText(R.string.filter);
        // Hours of the day
        timeSlider.setMin(0);
        // A stored end hour of 23 is shown as 23:59, so this end covers the whole day.
        timeSlider.setMax(23);

        // A stored bound of 0 counts as unset and takes the current min or max price; with no
        // prices this step is skipped and the bounds stay 0.
        if (priceList.size() != 0) {
            if (filterParams.getStartPriceRange() == 0) {
                filterParams.setStartPriceRange(minPrice);
            }
            if (filterParams.getEndPriceRange() == 0) {
                filterParams.setEndPriceRange(maxPrice);
            }
        }

        // Price slider values are offsets from the minimum price
        priceSlider.setMin(0);
        // Example: prices from 120000 to 450000 give a slider max of 330000, and a thumb at 50000
        // stands for 170000.
        priceSlider.setMax((int) (maxPrice - minPrice));
        priceSlider.setStep(10000);

        // In exclusive mode, both boxes are locked and compartment is shown checked; the stored
        // compartment flag is left as it is.
        if (exclusiveCompartment) {
            salonCheckBox.setEnabled(false);
            compartmentCheckBox.setEnabled(false);
            compartmentCheckBox.setChecked(true);
        } else {
            compartmentCheckBox.setChecked(filterParams.getCompartment());
            salonCheckBox.setChecked(filterParams.getSalon());
        }

        Long startPriceRange = filterParams.getStartPriceRange();
        Long endPriceRange = filterParams.getEndPriceRange();
        int startTimeRange = filterParams.getStartTimeRange();
        int endTimeRange = filterParams.getEndTimeRange();

        // If the stored range matches the data range, only the end thumb is moved to the far
        // right; otherwise both thumbs go to their offsets from minPrice. Example: minPrice 120000
        // with a stored range of 200000 to 300000 puts the thumbs at 80000 and 180000.
        if (startPriceRange.equals(minPrice) && endPriceRange.equals(maxPrice)) {
            startPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(minPrice))));
            endPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(maxPrice))));
            priceSlider.getThumb(1).setValue((int) (maxPrice - minPrice));
        } else {
            startPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(startPriceRange))));
            endPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(endPriceRange))));
            priceSlider.getThumb(1).setValue((int) (endPriceRange - minPrice));
            priceSlider.getThumb(0).setValue((int) (startPriceRange - minPrice));
        }

        // The full 0 to 23 range shows fixed 00:00 and 23:59 labels and leaves the thumbs where
        // they start.
        if (startTimeRange == 0 && endTimeRange == 23) {
            startTimeText.setText(String.format(Locale.ENGLISH, "%s", "۰۰ :۰۰"));
            endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits("23") + ":۵۹"));
        } else {
            timeSlider.getThumb(0).setValue(startTimeRange);
            timeSlider.getThumb(1).setValue(endTimeRange);
            startTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(startTimeRange)) + ":۰۰"));
            endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(endTimeRange) + ":۵۹")));
        }

        railwayRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        railwayRecyclerView.setHasFixedSize(true);
        // Built from the same name, logo and selection lists that the row touch handler reads by
        // position.
        railwayAdapter = new TrainRailwayAdapter(filterParams.getTrainRailWayName(),
                filterParams.getTrainRailWayLogo(), filterParams.getSelectedTrainRailway());
        railwayRecyclerView.setAdapter(railwayAdapter);
        railwayRecyclerView.setNestedScrollingEnabled(false);

        // Filters kept from an earlier visit are applied at once, so the count shows on opening;
        // with no active filters, the count is left unset.
        if (hasActiveFilters()) {
            refreshTrainList();
        }
        touchBackImage.setImageResource(R.drawable.ic_close_black_24dp);
    }

    private void setListeners() {
        doFiltersButton.setOnClickListener(this);
        clearFiltersText.setOnClickListener(this);
        touchBackImage.setOnClickListener(this);
        timeSlider.setOnThumbValueChangeListener(this);
        priceSlider.setOnThumbValueChangeListener(this);
        timeSlider.setOnTouchListener(this);
        priceSlider.setOnTouchListener(this);
        compartmentCheckBox.setOnCheckedChangeListener(this);
        salonCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.do_filters:
                applyFilters();
                break;
            case R.id.clear_filters:
                // Outside exclusive mode, both boxes are unchecked before the reset; a box only
                // fires its listener when its state really changes.
                if (!exclusiveCompartment) {
                    compartmentCheckBox.setChecked(false);
                    salonCheckBox.setChecked(false);
                }
                resetFilters();
                break;
            case R.id.touch_back:
                Navigation.findNavController(getView()).navigateUp();
                break;
        }
    }

    /**
     * Raises the filter-applied flag when any criterion differs from its default, and the reset
     * flag otherwise, then closes the screen.
     */
    private void applyFilters() {
        if (hasActiveFilters()) {
            viewModel.getFilterApplied().setValue(true);
        } else {
            viewModel.getResetFilter().setValue(true);
        }
        Navigation.findNavController(getView()).navigateUp();
    }

    /**
     * Keeps the current company names and logos, starts a new model with default ranges and no
     * selection, moves every control back to its default, and publishes the new model to the view
     * model.
     */
    private void resetFilters() {
        ArrayList<String> railwayNames = filterParams.getTrainRailWayName();
        ArrayList<String> railwayLogos = filterParams.getTrainRailWayLogo();
        // From here on, changes go to the new object; the model the view model held before is left
        // with its last values until the setValue below replaces it.
        filterParams = new FilterParamsDomesticTrainModel();
        filterParams.setTrainRailWayName(railwayNames);
        filterParams.setTrainRailWayLogo(railwayLogos);
        filterParams.setSalon(false);
        filterParams.setCompartment(false);
        filterParams.setEndPriceRange(maxPrice);
        filterParams.setEndTimeRange(23);
        filterParams.setStartPriceRange(minPrice);
        filterParams.setStartTimeRange(0);
        // Empties whatever selection list the new model starts with, so no company stays selected.
        filterParams.getSelectedTrainRailway().clear();

        // Reads the search request's flag rather than exclusiveCompartment; coming from the clear
        // button, the boxes are already unchecked, so these calls change nothing.
        if (!searchRequest.isExclusiveCompartment()) {
            compartmentCheckBox.setChecked(false);
        }
        salonCheckBox.setChecked(false);

        timeSlider.getThumb(0).setValue(filterParams.getStartTimeRange());
        timeSlider.getThumb(1).setValue(filterParams.getEndTimeRange());
        // Price thumbs hold offsets, so 0 means minPrice and maxPrice - minPrice means maxPrice.
        priceSlider.getThumb(1).setValue((int) (maxPrice - minPrice));
        priceSlider.getThumb(0).setValue(0);

        startPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(filterParams.getStartPriceRange()))));
        endPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(filterParams.getEndPriceRange()))));

        // A new adapter is attached so the rows are drawn from the new model's lists.
        railwayAdapter = new TrainRailwayAdapter(filterParams.getTrainRailWayName(),
                filterParams.getTrainRailWayLogo(), filterParams.getSelectedTrainRailway());
        railwayRecyclerView.setAdapter(railwayAdapter);

        // The reset flag is raised right away, not when apply is pressed.
        viewModel.getResetFilter().setValue(true);
        viewModel.getFilterParams().setValue(filterParams);
        railwayAdapter.getSelectedRailways().clear();
        railwayAdapter.refresh();
        refreshTrainList();
        // Runs after refreshTrainList has written the count, so no count shows after a reset.
        filterCountText.setText("");
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        switch (multiSlider.getId()) {
            case R.id.time_slider:
                if (thumbIndex == 0) {
                    // A start hour shows as H:00 and an end hour as H:59, so a range of 6 to 9
                    // covers 6:00 to 9:59.
                    startTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(value)) + ":۰۰"));
                    filterParams.setStartTimeRange(value);
                } else {
                    endTimeText.setText(String.format(Locale.ENGLISH, "%s", NumberUtils.toPersianDigits(String.valueOf(value)) + ":۵۹"));
                    filterParams.setEndTimeRange(value);
                }
                break;
            case R.id.price_slider:
                if (thumbIndex == 0) {
                    // A price value is an offset, so minPrice 120000 and a value of 30000 give
                    // 150000.
                    startPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(minPrice + value))));
                    filterParams.setStartPriceRange(minPrice + value);
                } else {
                    endPriceText.setText(ViewUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(minPrice + value))));
                    filterParams.setEndPriceRange(minPrice + value);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.price_slider || view.getId() == R.id.time_slider) {
            // Masking strips the pointer-index bits before the action is compared.
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                refreshTrainList();
            }
        }
        return false;
    }

    /**
     * Filters the full trainList each time, not the previous result, so loosening a filter brings
     * trains back; it then publishes the result and updates the count.
     */
    private void refreshTrainList() {
        List<TrainInfo> updatedList = FilterHelper.INSTANCE.filter(filterParams, trainList);
        viewModel.getFilteredTrains().setValue(updatedList);
        updateFilterCount(updatedList.size());
    }

    /**
     * Example: 5 matches out of 20 trains give the Persian-digit 5, the from string, then 20,
     * separated by spaces.
     */
    private String buildFilterCountText(int size) {
        return String.format(Locale.ENGLISH, "%s %s %s",
                NumberUtils.toPersianDigits(String.valueOf(size)),
                getString(R.string.from),
                NumberUtils.toPersianDigits(String.valueOf(trainList.size())));
    }

    /**
     * True when any criterion differs from its default: a checked box or stored flag, any selected
     * company, a price bound away from minPrice or maxPrice, or hours other than 0 to 23.
     * Compartment is ignored in exclusive mode, where the box is forced on.
     */
    private boolean hasActiveFilters() {
        return (!exclusiveCompartment && compartmentCheckBox.isChecked())
                || salonCheckBox.isChecked() || filterParams.getSelectedTrainRailway().size() != 0 ||
                (!exclusiveCompartment && filterParams.getCompartment()) ||
                filterParams.getSalon() ||
                !filterParams.getStartPriceRange().equals(minPrice) ||
                !filterParams.getEndPriceRange().equals(maxPrice) ||
                filterParams.getStartTimeRange() != 0 ||
                filterParams.getEndTimeRange() != 23;
    }

    private void updateFilterCount(int size) {
        filterCountText.setText(buildFilterCountText(size));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.compartment:
                if (filterParams.getCompartment()) {
                    filterParams.setCompartment(false);
                } else {
                    filterParams.setCompartment(true);
                }
                refreshTrainList();
                break;
            case R.id.salon:
                if (filterParams.getSalon()) {
                    filterParams.setSalon(false);
                } else {
                    filterParams.setSalon(true);
                }
                refreshTrainList();
        }
    }
}
