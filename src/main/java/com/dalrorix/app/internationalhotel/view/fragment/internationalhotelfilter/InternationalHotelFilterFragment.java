/*
 * Drives a hotel search filter screen: it restores an earlier selection from a view model, lets
 * the user pick a price range, star classes and rows from accommodation, score and facility lists,
 * and on Apply stores the result back in the view model. All choices live in filterList, one
 * HotelAvailableParam.Filter per type, beside three lists of adapter row positions that record
 * which list rows are picked. onCreateView restores state and ensureDefaultFilters adds missing
 * filter types; star, clear and apply clicks then edit filterList in place, and
 * countSelectedFilters recomputes the badge after each change. applyIndexSelection turns row
 * positions into filter values from the same hotelInfo entries the name lists were built from, so
 * both must see the same hotelInfo. On Apply, entries with no value are dropped and the rest go
 * into a SelectedFilterModel before onFiltersApplied runs.
 */
package com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelAvailableParam;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.InternationalHotelAvailable;
import com.dalrorix.app.internationalhotel.repository.enums.FilterType;
import com.dalrorix.app.internationalhotel.repository.model.SelectedFilterModel;
import com.dalrorix.app.utils.NumberUtils;

import app.log.Logger;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/**
 * Listens to clicks on the back, apply, clear and five star views, and is handed as this to each
 * FilterItemAdapter, which the FilterSelectCallback interface lets it do.
 */
public class InternationalHotelFilterFragment extends Fragment implements View.OnClickListener, FilterSelectCallback {

    public static final int DEFAULT_INDEX = 0;
    /**
     * After ensureDefaultFilters it holds an entry for each of the five handled types, and value
     * shapes differ by type: price holds one inner list of two absolute prices, star holds strings
     * such as "3" and "3.5", score holds a lower and an upper bound string, and accommodation and
     * facility hold id strings. It is null after Clear until ensureDefaultFilters rebuilds it.
     */
    public List<HotelAvailableParam.Filter> filterList;
    public BaseHotelFilterViewModel viewModel;
    /**
     * Whole-range price bounds cut to int from hotelInfo; the slider works in offsets from
     * minPrice, so a thumb at 0 stands for minPrice.
     */
    public int minPrice;
    public int maxPrice;
    /**
     * Absolute prices of the chosen range; applyPriceFilter stores them only when they differ from
     * minPrice and maxPrice.
     */
    public int selectedMinPrice;
    public int selectedMaxPrice;
    public InternationalHotelAvailable.Info hotelInfo;
    public LinearLayout oneStarLayout;
    public LinearLayout twoStarLayout;
    public LinearLayout threeStarLayout;
    public LinearLayout fourStarLayout;
    public LinearLayout fiveStarLayout;
    public TextView startPriceText;
    public TextView endPriceText;
    public TextView clearFiltersText;
    public TextView filterCountText;
    public TextView facilitiesTitle;
    public TextView scoreTitle;
    public TextView titleText;
    public ImageView backButton;
    public ImageView ratingIcon1, ratingIcon2, ratingIcon3;
    public ImageView ratingIcon4, ratingIcon5, ratingIcon6;
    public ImageView ratingIcon7, ratingIcon8, ratingIcon9, ratingIcon10;
    public ImageView ratingIcon11, ratingIcon12, ratingIcon13, ratingIcon14, ratingIcon15;
    /**
     * Adapter row positions of the picked rows in each list; applyIndexSelection turns them into
     * filter values and countSelectedFilters counts them directly. The same list objects are
     * passed to the adapters.
     */
    public List<Integer> accommodationIndexes;
    public List<Integer> scoreIndexes;
    public List<Integer> facilityIndexes;
    public MultiSlider priceSlider;
    public RecyclerView accommodationRecycler, scoreRecycler, facilityRecycler;

    public Button applyButton;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment as its owner.
        viewModel = new ViewModelProvider(this).get(HotelFilterViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_hotel_filter, container, false);
        Logger.log(String.valueOf(view));
        // hotelInfo must be in the view model before the view is built: the price bounds below
        // read it without a null check.
        hotelInfo = viewModel.getHotelInfo();
        SelectedFilterModel selectedFilterModel = viewModel.getSelectedFilter();
        // A saved selection brings back its filter list and index lists, and the values for score,
        // facility and accommodation are rebuilt from the indexes against the current hotelInfo.
        // The three index lists must be non-null, as applyIndexSelection reads their size. This
        // runs before ensureDefaultFilters, so a type missing from the restored list only gets its
        // index field set, and a null restored filter list gets no values at all.
        if (selectedFilterModel != null) {
            filterList = selectedFilterModel.getFilterList();
            accommodationIndexes = selectedFilterModel.getAccommodationIndex();
            scoreIndexes = selectedFilterModel.getScoreIndex();
            facilityIndexes = selectedFilterModel.getFacilitiesIndex();

            // apply restored index selections to the filter list
            applyIndexSelection(accommodationIndexes, FilterType.accommodation);
            applyIndexSelection(scoreIndexes, FilterType.score);
            applyIndexSelection(facilityIndexes, FilterType.facility);
        }

        //init view items
        titleText = view.findViewById(R.id.title);

        backButton = view.findViewById(R.id.touch_back);
        accommodationRecycler = view.findViewById(R.id.kind_rv);
        scoreRecycler = view.findViewById(R.id.favourite_rv);
        facilityRecycler = view.findViewById(R.id.options_rv);
        applyButton = view.findViewById(R.id.do_filters);

        oneStarLayout = view.findViewById(R.id.one_star);
        twoStarLayout = view.findViewById(R.id.two_star);
        threeStarLayout = view.findViewById(R.id.three_star);
        fourStarLayout = view.findViewById(R.id.four_star);
        fiveStarLayout = view.findViewById(R.id.five_star);
        startPriceText = view.findViewById(R.id.start_price);
        endPriceText = view.findViewById(R.id.end_price);
        priceSlider = view.findViewById(R.id.price_slider);
        clearFiltersText = view.findViewById(R.id.clear_filters);
        filterCountText = view.findViewById(R.id.filter_count);
        ratingIcon1 = view.findViewById(R.id.one);
        ratingIcon2 = view.findViewById(R.id.two);
        ratingIcon3 = view.findViewById(R.id.three);
        ratingIcon4 = view.findViewById(R.id.four);
        ratingIcon5 = view.findViewById(R.id.five);
        ratingIcon6 = view.findViewById(R.id.six);
        ratingIcon7 = view.findViewById(R.id.seven);
        ratingIcon8 = view.findViewById(R.id.eight);
        ratingIcon9 = view.findViewById(R.id.nine);
        ratingIcon10 = view.findViewById(R.id.ten);
        ratingIcon11 = view.findViewById(R.id.eleven);
        ratingIcon12 = view.findViewById(R.id.twelve);
        ratingIcon13 = view.findViewById(R.id.thirteen);
        ratingIcon14 = view.findViewById(R.id.fourteen);
        ratingIcon15 = view.findViewById(R.id.fifteen);
        scoreTitle = view.findViewById(R.id.score_title);
        facilitiesTitle = view.findViewById(R.id.facilities_title);

        //set some styling for multi slider
        priceSlider.getThumb(0).setThumb(getResources().getDrawable(R.drawable.shape_layer_list_filter_search));
        priceSlider.getThumb(1).setThumb(getResources().getDrawable(R.drawable.shape_layer_list_filter_search));

        //handling visibilities of views
        scoreTitle.setVisibility(View.VISIBLE);
        facilitiesTitle.setVisibility(View.VISIBLE);
        scoreRecycler.setVisibility(View.VISIBLE);
        facilityRecycler.setVisibility(View.VISIBLE);


        // set texts
        titleText.setText(requireContext().getString(R.string.filter));


        // init default filters list to use

        ensureDefaultFilters();

        //handling no item selected when nothing was restored
        if (facilityIndexes == null) {
            // Only facilityIndexes is tested, and all three lists are replaced together before the
            // adapters receive them. ensureDefaultFilters has already run above, so star and price
            // entries exist before any click reaches them.
            facilityIndexes = new ArrayList<>();
            scoreIndexes = new ArrayList<>();
            accommodationIndexes = new ArrayList<>();
        }

        //handling views texts and values
        maxPrice = (int) hotelInfo.getMaxPrice();
        // The int casts drop any fractional part. The slider spans 0 to maxPrice - minPrice in
        // steps of 10000; with minPrice 1,200,000 and maxPrice 4,800,000 it runs 0 to 3,600,000,
        // and a thumb at 600,000 means a price of 1,800,000.
        minPrice = (int) hotelInfo.getMinPrice();
        selectedMinPrice = minPrice;
        selectedMaxPrice = maxPrice;
        //multislider value should be between 0 to max-min
        priceSlider.setMin(0);
        priceSlider.setMax(maxPrice - minPrice);
        priceSlider.setStep(10000);

        //in order to show visually the range, assigning seekbar as trackDrawable with background custom color
        priceSlider.setTrackDrawable(getResources().getDrawable(R.drawable.vector_substract));
        priceSlider.getThumb(0).setThumb(getResources().getDrawable(R.drawable.shape_layer_list_filter_search));
        priceSlider.getThumb(1).setThumb(getResources().getDrawable(R.drawable.shape_layer_list_filter_search)); // default selected range is the whole slider
        // Thumb 1 is the upper end and thumb 0 the lower, the same pairing the restore loop and
        // Clear use.
        priceSlider.getThumb(1).setValue(maxPrice - minPrice);
        priceSlider.getThumb(0).setValue(0);

        String startPrice = String.valueOf(minPrice);
        // Prices are shown through toPersianDigits and then formatPrice, the same two steps Clear
        // uses, so both paths display alike.
        startPrice = NumberUtils.toPersianDigits(startPrice);
        startPrice = NumberUtils.formatPrice(startPrice);
        startPriceText.setText(startPrice);

        String endPrice = String.valueOf(maxPrice);
        endPrice = NumberUtils.toPersianDigits(endPrice);
        endPrice = NumberUtils.formatPrice(endPrice);
        endPriceText.setText(endPrice);


        // inti listeners
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        oneStarLayout.setOnClickListener(this);
        twoStarLayout.setOnClickListener(this);
        threeStarLayout.setOnClickListener(this);
        fourStarLayout.setOnClickListener(this);
        fiveStarLayout.setOnClickListener(this);
        clearFiltersText.setOnClickListener(this);
        // Both listeners receive this fragment. applyPriceFilter reads only selectedMinPrice and
        // selectedMaxPrice, not the thumbs, so a drag counts for Apply only once those fields are
        // updated.
        priceSlider.setOnThumbValueChangeListener(new PriceThumbChangeListener(this));

        priceSlider.setOnTouchListener(new PriceSliderTouchListener(this));


        // Row order in the accommodation and facility adapters matches the key order
        // applyIndexSelection builds, because both filter hotelInfo's entries through the same
        // stat map; score rows come from R.array.score_array and are mapped by scoreRange.
        setupAccommodationList(getAccommodationNames(), accommodationIndexes);
        setupScoreList(Arrays.asList(getResources().getStringArray(R.array.score_array)), scoreIndexes);
        setupFacilityList(getFacilityNames(), facilityIndexes);

        // Restores slider and star highlights from saved values. The price case finds the first
        // price entry with a value; its inner list holds absolute prices, so minPrice is
        // subtracted: with minPrice 1,000,000 and a saved [1,500,000, 3,000,000], thumb 0 goes to
        // 500,000 and thumb 1 to 2,000,000. The saved numbers must print as plain integers, since
        // they pass through String.valueOf and Integer.valueOf. A default price entry holds an
        // empty inner list and is skipped.
        if (filterList != null)
            for (int i = 0; i < filterList.size(); i++) {
                switch (filterList.get(i).getFilterType()) {
                    case price:
                        for (int k = 0; k < filterList.size(); k++) {
                            if (filterList.get(k).getFilterType() == FilterType.price && filterList.get(k).getValue() != null && filterList.get(k).getValue().size() > 0) {
                                ArrayList<?> val = (ArrayList<?>) filterList.get(k).getValue().get(0);
                                if (val.size() > 0) {
                                    priceSlider.getThumb(1).setValue(Integer.valueOf(String.valueOf(val.get(1))) - minPrice);
                                    priceSlider.getThumb(0).setValue(Integer.valueOf(String.valueOf(val.get(0))) - minPrice);
                                }
                                break;
                            }
                        }
                        break;

                    // Each star 1 to 5 is checked against the star entry's strings, comparing only
                    // the whole-number strings.
                    case star:
                        // loop through stars to check against selected starts in filter list
                        if (isStarSelected(1))
                            setStarHighlight(oneStarLayout, true, 1);

                        if (isStarSelected(2))
                            setStarHighlight(twoStarLayout, true, 2);

                        if (isStarSelected(3))
                            setStarHighlight(threeStarLayout, true, 3);

                        if (isStarSelected(4))
                            setStarHighlight(fourStarLayout, true, 4);

                        if (isStarSelected(5))
                            setStarHighlight(fiveStarLayout, true, 5);

                        break;
                }
            }
        // Counted after the restore and the defaults so the badge matches the current filterList.
        updateFilterCount(countSelectedFilters());


        return view;
    }

    /**
     * Makes sure filterList exists and has an entry for price, star, score, facility and
     * accommodation. Existing entries are kept as they are, duplicates included, and only missing
     * types are appended. Price gets a list holding one empty inner list, which the restore loop
     * and countSelectedFilters read as no range; star gets an empty list so addStarFilter can
     * append to it. Accommodation, score and facility get no value here; applyIndexSelection fills
     * them. Every entry needs a non-null type, since a switch on a null enum throws
     * NullPointerException.
     */
    public final void ensureDefaultFilters() {

        if (filterList == null) {
            filterList = new ArrayList<>();
        }

        boolean priceFilterExists = false;
        boolean accommodationExists = false;
        boolean scoreExists = false;
        boolean facilityExists = false;
        boolean starfExists = false;
        if (filterList.size() > 0) {

            for (int i = 0; i < filterList.size(); i++) {
                switch (filterList.get(i).getFilterType()) {
                    case price:
                        priceFilterExists = true;
                        break;
                    case star:
                        starfExists = true;
                        break;
                    case score:
                        scoreExists = true;
                        break;
                    case facility:
                        facilityExists = true;
                        break;
                    case accommodation:
                        accommodationExists = true;
                        break;
                }
            }
        }

        if (!priceFilterExists) {
            HotelAvailableParam.Filter filter = new HotelAvailableParam.Filter();
            filter.setFilterType(FilterType.price);
            filter.setValue(new ArrayList<>());
            filter.getValue().add(new ArrayList<>());
            filterList.add(filter);
        }

        if (!accommodationExists) {
            HotelAvailableParam.Filter filter = new HotelAvailableParam.Filter();
            filter.setFilterType(FilterType.accommodation);
            filterList.add(filter);
        }

        if (!scoreExists) {
            HotelAvailableParam.Filter filter = new HotelAvailableParam.Filter();
            filter.setFilterType(FilterType.score);
            filterList.add(filter);
        }

        if (!facilityExists) {
            HotelAvailableParam.Filter filter = new HotelAvailableParam.Filter();
            filter.setFilterType(FilterType.facility);
            filterList.add(filter);
        }

        if (!starfExists) {
            HotelAvailableParam.Filter filter = new HotelAvailableParam.Filter();
            filter.setFilterType(FilterType.star);
            filter.setValue(new ArrayList<>());

            filterList.add(filter);
        }

    }

    /**
     * Turns a list's selected row positions into the value of the matching filter entry and keeps
     * the positions in the matching index field; the passed list itself is kept, not a copy. The
     * value goes only into the first entry of that type, and when filterList is null only the
     * index field changes. For price or star, no case matches, so the first entry of that type
     * gets an empty list.
     */
    public final void applyIndexSelection(List<Integer> selectedItemsIndexes, FilterType filterType) {
        ArrayList<Object> selectedItems = new ArrayList<>();
        switch (filterType) {

            case score:
                if (selectedItemsIndexes.size() > 0) {
                    // This uses the lower bound of the highest selected index and the upper bound
                    // of the lowest one, so the stored pair spans every selected row. A
                    // single index 2 gives ["7","8"]. An index outside 0 to 4 gives an empty list
                    // from scoreRange, and get(0) then throws IndexOutOfBoundsException.
                    selectedItems.add(scoreRange(Collections.max(selectedItemsIndexes)).get(0));
                    selectedItems.add(scoreRange(Collections.min(selectedItemsIndexes)).get(1));
                }
                // A value is written even with no rows picked: deselecting every score row leaves
                // an empty list, which Apply then drops. With rows 0 and 3 picked the pair is
                // ["6","10"], which also covers rows 1 and 2.
                scoreIndexes = selectedItemsIndexes;
                break;
            case facility:
                // Adapter positions are turned into keys in the same order as getFacilityNames
                // lists the rows.
                List<String> fkeys = new ArrayList<>();
                // hotelInfo and its facility stat map must be non-null here, and a position at or
                // past the number of kept keys throws IndexOutOfBoundsException. Example:
                // facilities with ids 5, 8 and 9 where only 5 and 9 are in the stat map give keys
                // ["5","9"], so position 1 selects "9".
                for (int i = 0; i < hotelInfo.getFacilities().size(); i++) {
                    String id = String.valueOf(hotelInfo.getFacilities().get(i).getId());
                    if (hotelInfo.getFacilitiesStat().get(id) != null)
                        fkeys.add(id);
                }


                for (int i = 0; i < selectedItemsIndexes.size(); i++) {
                    selectedItems.add(fkeys.get(selectedItemsIndexes.get(i)));
                }
                facilityIndexes = selectedItemsIndexes;
                break;
            case accommodation:
                // The same position-to-id mapping for accommodations, in the row order
                // getAccommodationNames produces.
                List<String> akeys = new ArrayList<>();
                for (int i = 0; i < hotelInfo.getAccommodations().size(); i++) {
                    String id = String.valueOf(hotelInfo.getAccommodations().get(i).getId());
                    if (hotelInfo.getAccommodationsStat().get(id) != null)
                        akeys.add(id);
                }
                for (int i = 0; i < selectedItemsIndexes.size(); i++) {
                    selectedItems.add(akeys.get(selectedItemsIndexes.get(i)));
                }
                accommodationIndexes = selectedItemsIndexes;
                break;


        }
        if (filterList != null) {
            for (int i = 0; i < filterList.size(); i++) {
                if (filterList.get(i).getFilterType() == filterType) {
                    filterList.get(i).setValue(selectedItems);
                    break;
                }
            }
        }
    }

    /**
     * Counts user choices, not stored values. Each selected star stores two strings, so the star
     * value size is halved: stars 3 and 4 give four strings and count 2. Score, accommodation and
     * facility add the size of their index list when their value is non-empty, so two score rows
     * count 2 although the score value always has two bounds. A stored price range counts 1, and
     * entries with a null value count nothing. An index list must be non-null whenever its entry
     * has a value.
     */
    public final int countSelectedFilters() {
        int count = 0;
        if (filterList != null)
            for (int i = 0; i < filterList.size(); i++) {
                if (filterList.get(i).getValue() != null) {
                    if (filterList.get(i).getFilterType() == FilterType.star && filterList.get(i).getValue().size() > 0)
                        count += filterList.get(i).getValue().size() / 2; // two values contain for each selection
                    else if (filterList.get(i).getFilterType() == FilterType.score && filterList.get(i).getValue().size() > 0)
                        count += scoreIndexes.size();
                    else if (filterList.get(i).getFilterType() == FilterType.accommodation && filterList.get(i).getValue().size() > 0)
                        count += accommodationIndexes.size();
                    else if (filterList.get(i).getFilterType() == FilterType.facility && filterList.get(i).getValue().size() > 0)
                        count += facilityIndexes.size();
                    else if (filterList.get(i).getFilterType() == FilterType.price && filterList.get(i).getValue() != null && filterList.get(i).getValue().size() > 0) {
                        if (filterList.get(i).getValue().get(0) != null) {
                            ArrayList<?> range = (ArrayList<?>) filterList.get(i).getValue().get(0);
                            if (range.size() > 0)
                                count++;
                        }
                    }
                }
            }
        return count;
    }

    /**
     * Lists the getFa() names of accommodations whose id appears in the stat map, in hotelInfo
     * order; applyIndexSelection relies on that order. Returns an empty list when hotelInfo or its
     * stat map is null.
     */
    public final ArrayList<String> getAccommodationNames() {
        ArrayList<String> list = new ArrayList<>();
        if (hotelInfo != null && hotelInfo.getAccommodationsStat() != null) {
            for (int i = 0; i < hotelInfo.getAccommodations().size(); i++) {
                if (hotelInfo.getAccommodationsStat().get(String.valueOf(hotelInfo.getAccommodations().get(i).getId())) != null)
                    list.add(hotelInfo.getAccommodations().get(i).getName().getFa());
            }
        }

        return list;
    }

    /**
     * Each call makes a new adapter, so calling it again, as Clear does, drops the old adapter's
     * state. The adapter receives this fragment and the same index list object the fragment holds.
     */
    public final void setupAccommodationList(ArrayList<String> dataList, List<Integer> selectedItems) {
        accommodationRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        accommodationRecycler.setHasFixedSize(true);
        FilterItemAdapter adapter = new FilterItemAdapter(this, dataList, selectedItems, FilterType.accommodation);
        accommodationRecycler.setAdapter(adapter);
        // With nested scrolling off, the list scrolls with the enclosing screen rather than on its
        // own.
        accommodationRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Facility counterpart of getAccommodationNames, with the same filtering and order that
     * applyIndexSelection uses for facility keys.
     */
    public final ArrayList<String> getFacilityNames() {
        ArrayList<String> list = new ArrayList<>();

        if (hotelInfo != null) {
            if (hotelInfo.getFacilitiesStat() != null) {
                for (int i = 0; i < hotelInfo.getFacilities().size(); i++) {
                    if (hotelInfo.getFacilitiesStat().get(String.valueOf(hotelInfo.getFacilities().get(i).getId())) != null)
                        list.add(hotelInfo.getFacilities().get(i).getName().getFa());
                }
            }
        }
        return list;
    }

    public final void setupFacilityList(ArrayList<String> dataList, List<Integer> selectedItems) {
        facilityRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        facilityRecycler.setHasFixedSize(true);
        FilterItemAdapter adapter = new FilterItemAdapter(this, dataList, selectedItems, FilterType.facility);
        facilityRecycler.setAdapter(adapter);
        facilityRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Score rows are fixed strings; a picked position is later turned into bounds by scoreRange,
     * which handles positions 0 to 4.
     */
    public final void setupScoreList(List<String> dataList, List<Integer> selectedScores) {
        scoreRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        scoreRecycler.setHasFixedSize(true);
        FilterItemAdapter adapter = new FilterItemAdapter(this, dataList, selectedScores, FilterType.score);
        scoreRecycler.setAdapter(adapter);
        scoreRecycler.setNestedScrollingEnabled(false);
    }


    /** Leaves the filter screen: back in the hotel graph. */
    protected void close() {
        // navigateUp returns to the previous destination in the graph and passes no result itself.
        NavHostFragment.Companion.findNavController(this).navigateUp();
    }

    /** The filters chosen are kept in the view model, where the graph's list reads them back. */
    protected void onFiltersApplied(SelectedFilterModel selectedFilterModel) {
        // Subclasses can override this hook to act on the model; by default it only closes.
        close();
    }

    @Override
    public final void onClick(View v) {
        String startPrice;
        String endPrice;
        switch (v.getId()) {
            case R.id.touch_back:
                close();
                break;
            case R.id.clear_filters:

                // Setting the list to null makes ensureDefaultFilters, called below, build a new
                // list with empty defaults; the star highlight calls before it do not read
                // filterList. Clear touches only this screen: the view model keeps its old
                // selection until Apply.
                filterList = null;
                //set default min until max order
                startPrice = String.valueOf(minPrice);
                startPrice = NumberUtils.toPersianDigits(startPrice);
                startPrice = NumberUtils.formatPrice(startPrice);
                startPriceText.setText(startPrice);
                selectedMinPrice = minPrice;


                endPrice = String.valueOf(maxPrice);
                endPrice = NumberUtils.toPersianDigits(endPrice);
                endPrice = NumberUtils.formatPrice(endPrice);
                endPriceText.setText(endPrice);
                selectedMaxPrice = maxPrice;
                // Thumbs go back to the full range, upper then lower, in step with
                // selectedMinPrice and selectedMaxPrice set above.
                priceSlider.getThumb(1).setValue(maxPrice - minPrice);
                priceSlider.getThumb(0).setValue(0);
                setStarHighlight(oneStarLayout, false, 1);
                setStarHighlight(twoStarLayout, false, 2);
                setStarHighlight(threeStarLayout, false, 3);
                setStarHighlight(fourStarLayout, false, 4);
                setStarHighlight(fiveStarLayout, false, 5);
                filterCountText.setText("");
                accommodationIndexes = new ArrayList<>();
                scoreIndexes = new ArrayList<>();
                facilityIndexes = new ArrayList<>();
                // New adapters with the new empty index lists, so no row stays marked.
                setupAccommodationList(getAccommodationNames(), accommodationIndexes);
                setupScoreList(Arrays.asList(getResources().getStringArray(R.array.score_array)), scoreIndexes);
                setupFacilityList(getFacilityNames(), facilityIndexes);
                ensureDefaultFilters();
                updateFilterCount(countSelectedFilters());
                break;
            case R.id.do_filters:


                // Price is written first so the pruning below sees the current range; an unchanged
                // range leaves the price entry empty, and it is dropped.
                applyPriceFilter();


                // the passed filter list stays null unless some filter has a value
                ArrayList<HotelAvailableParam.Filter> selectedFilters = null;
                // Only entries with a non-empty value are kept. Example: with only star 2 picked,
                // the list keeps just the star entry holding "2" and "2.5". If no entry has a
                // value, filterList stays whole and selectedFilters stays null.
                if (filterList != null) {
                    ArrayList<HotelAvailableParam.Filter> resultList = new ArrayList<>();
                    boolean isChanged = false;
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).getValue() != null && filterList.get(i).getValue().size() > 0) {
                            resultList.add(filterList.get(i));
                            isChanged = true;
                        }
                    }
                    if (isChanged) {
                        filterList = resultList;
                        selectedFilters = resultList;
                    }
                }

                // The index lists go along so the next visit can rebuild values from them;
                // filterIsEmpty is counted over the pruned list.
                SelectedFilterModel selectedFilterModel = new SelectedFilterModel(selectedFilters, accommodationIndexes, scoreIndexes, facilityIndexes);
                selectedFilterModel.setFilterIsEmpty(countSelectedFilters() == 0);
                viewModel.setSelectedFilter(selectedFilterModel);
                onFiltersApplied(selectedFilterModel);
                break;
            case R.id.one_star:
                // Each star row toggles: its strings are removed or added, the highlight follows,
                // and the badge is recounted. This needs filterList with a star entry whose value
                // is a list, which ensureDefaultFilters supplies.
                if (isStarSelected(1)) {
                    removeStarFilter(1);
                    setStarHighlight(oneStarLayout, false, 1);
                } else {
                    addStarFilter(1);
                    setStarHighlight(oneStarLayout, true, 1);
                }
                updateFilterCount(countSelectedFilters());
                break;
            case R.id.two_star:
                if (isStarSelected(2)) {
                    removeStarFilter(2);
                    setStarHighlight(twoStarLayout, false, 2);
                } else {
                    addStarFilter(2);
                    setStarHighlight(twoStarLayout, true, 2);
                }
                updateFilterCount(countSelectedFilters());
                break;
            case R.id.three_star:
                if (isStarSelected(3)) {
                    removeStarFilter(3);
                    setStarHighlight(threeStarLayout, false, 3);
                } else {
                    addStarFilter(3);
                    setStarHighlight(threeStarLayout, true, 3);
                }
                updateFilterCount(countSelectedFilters());
                break;
            case R.id.four_star:
                if (isStarSelected(4)) {
                    removeStarFilter(4);
                    setStarHighlight(fourStarLayout, false, 4);
                } else {
                    addStarFilter(4);
                    setStarHighlight(fourStarLayout, true, 4);
                }
                updateFilterCount(countSelectedFilters());
                break;
            case R.id.five_star:
                if (isStarSelected(5)) {
                    removeStarFilter(5);
                    setStarHighlight(fiveStarLayout, false, 5);
                } else {
                    addStarFilter(5);
                    setStarHighlight(fiveStarLayout, true, 5);
                }
                updateFilterCount(countSelectedFilters());
                break;
        }
    }

    /**
     * Looks for the whole-number string, such as "3" for star 3, in every star entry; the half
     * string is not checked, as addStarFilter and removeStarFilter always handle both together.
     * Needs a non-null filterList and non-null star values.
     */
    public final boolean isStarSelected(int star) {
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getFilterType() == FilterType.star) {
                for (int k = 0; k < filterList.get(i).getValue().size(); k++) {
                    if (filterList.get(i).getValue().get(k).equals(String.valueOf(star)))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds each star entry's value without star and star + 0.5; String.valueOf on the double
     * gives "3.5" for star 3, matching what addStarFilter stored. Unlike addStarFilter, it goes
     * through every star entry.
     */
    public final void removeStarFilter(int star) {
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getFilterType() == FilterType.star) {
                ArrayList<Object> starList = new ArrayList<>();
                for (int k = 0; k < filterList.get(i).getValue().size(); k++) {
                    if (!filterList.get(i).getValue().get(k).equals(String.valueOf(star)) && !filterList.get(i).getValue().get(k).equals(String.valueOf(star + 0.5)))
                        starList.add(filterList.get(i).getValue().get(k));
                }
                filterList.get(i).setValue(starList);
            }

        }
    }

    /**
     * Appends the star and its half step, e.g. "4" and "4.5", to the first star entry only; there
     * is no duplicate check, so onClick calls it only after isStarSelected returns false.
     */
    public final void addStarFilter(int star) {
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getFilterType() == FilterType.star) {
                filterList.get(i).getValue().add(String.valueOf(star));
                filterList.get(i).getValue().add(String.valueOf(star + 0.5));
                break;
            }
        }
    }

    /**
     * Replaces the first price entry's value with a new list, then adds the selected range only
     * when it is not the full one, so the full range leaves an empty value that Apply drops.
     * Example: minPrice 500,000, maxPrice 5,000,000 and a lower end moved to 1,000,000 store
     * [[1,000,000, 5,000,000]]. filterList must be non-null, since the first loop reads it before
     * the later null check.
     */
    public final void applyPriceFilter() {
        //in order to always overwrite value on each price change user does
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getFilterType() == FilterType.price) {
                filterList.get(i).setValue(new ArrayList<>());
                break;
            }
        }

        //a range is only stored when it differs from the full price range
        if (selectedMinPrice != minPrice || selectedMaxPrice != maxPrice) {
            if (filterList != null)
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getFilterType() == FilterType.price) {
                        List<Integer> range = new ArrayList<>();
                        range.add(selectedMinPrice);
                        range.add(selectedMaxPrice);
                        filterList.get(i).getValue().add(range);
                        break;
                    }
                }

        }
    }

    /**
     * change background and star colors for selected star number for both behavior of select or deselect
     */
    public final void setStarHighlight(LinearLayout layout, boolean isSelect, int starNumber) {
        // Selected rows get the secondary_400 background and white icons; deselected rows go back
        // to white and lose the tint.
        if (isSelect)
            layout.setBackgroundColor(getResources().getColor(R.color.secondary_400));
        else
            layout.setBackgroundColor(Color.WHITE);

        if (isSelect) {
            // Icons are grouped by star count: 1 uses icon 1, 2 uses icons 2 and 3, 3 uses 4 to 6,
            // 4 uses 7 to 10 and 5 uses 11 to 15. A starNumber outside 1 to 5 changes only the
            // background.
            switch (starNumber) {
                case 1:
                    ratingIcon1.setColorFilter(Color.WHITE);
                    break;
                case 2:
                    ratingIcon2.setColorFilter(Color.WHITE);
                    ratingIcon3.setColorFilter(Color.WHITE);
                    break;
                case 3:
                    ratingIcon4.setColorFilter(Color.WHITE);
                    ratingIcon5.setColorFilter(Color.WHITE);
                    ratingIcon6.setColorFilter(Color.WHITE);
                    break;
                case 4:
                    ratingIcon7.setColorFilter(Color.WHITE);
                    ratingIcon8.setColorFilter(Color.WHITE);
                    ratingIcon9.setColorFilter(Color.WHITE);
                    ratingIcon10.setColorFilter(Color.WHITE);
                    break;
                case 5:
                    ratingIcon11.setColorFilter(Color.WHITE);
                    ratingIcon12.setColorFilter(Color.WHITE);
                    ratingIcon13.setColorFilter(Color.WHITE);
                    ratingIcon14.setColorFilter(Color.WHITE);
                    ratingIcon15.setColorFilter(Color.WHITE);
                    break;
            }
        } else {
            switch (starNumber) {
                case 1:
                    ratingIcon1.clearColorFilter();
                    break;
                case 2:
                    ratingIcon2.clearColorFilter();
                    ratingIcon3.clearColorFilter();
                    break;
                case 3:
                    ratingIcon4.clearColorFilter();
                    ratingIcon5.clearColorFilter();
                    ratingIcon6.clearColorFilter();
                    break;
                case 4:
                    ratingIcon7.clearColorFilter();
                    ratingIcon8.clearColorFilter();
                    ratingIcon9.clearColorFilter();
                    ratingIcon10.clearColorFilter();
                    break;
                case 5:
                    ratingIcon11.clearColorFilter();
                    ratingIcon12.clearColorFilter();
                    ratingIcon13.clearColorFilter();
                    ratingIcon14.clearColorFilter();
                    ratingIcon15.clearColorFilter();
                    break;
            }
        }
    }

    // maps a score row index to its lower and upper score bound
    public static ArrayList<String> scoreRange(int index) {
        // Bounds are strings, and neighbouring rows share an edge: row 0 is 9 to 10 and row 1 is 8
        // to 9. Any index other than 0 to 4 returns an empty list.
        ArrayList<String> list = new ArrayList<>();
        switch (index) {
            case 0:
                list.add("9");
                list.add("10");
                break;
            case 1:
                list.add("8");
                list.add("9");
                break;
            case 2:
                list.add("7");
                list.add("8");
                break;
            case 3:
                list.add("6");
                list.add("7");
                break;
            case 4:
                list.add("0");
                list.add("6");
                break;
        }

        return list;
    }

    public final void updateFilterCount(int count) {

        // A zero count clears the badge. Otherwise, for count 3, the text is the toPersianDigits
        // form of 3 and the selected_filter string inside parentheses. The local String shadows
        // the field, so the field is reached as this.filterCountText.
        if (count != 0) {
            String filtersString = NumberUtils.toPersianDigits(String.valueOf(count));
            String filterCountText = String.format("(%s %s)", filtersString, getString(R.string.selected_filter));
            this.filterCountText.setText(filterCountText);
        } else
            filterCountText.setText("");

    }
}
