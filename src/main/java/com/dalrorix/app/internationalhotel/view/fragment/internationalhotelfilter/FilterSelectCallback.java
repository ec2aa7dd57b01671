package com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter;

import com.dalrorix.app.internationalhotel.repository.enums.FilterType;

import java.util.List;

/**
 * What a filter list tells its screen when a row is ticked or cleared.
 */
public interface FilterSelectCallback {

    void applyIndexSelection(List<Integer> selectedItemsIndexes, FilterType filterType);

    int countSelectedFilters();

    void updateFilterCount(int count);
}
