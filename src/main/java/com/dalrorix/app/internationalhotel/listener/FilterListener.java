package com.dalrorix.app.internationalhotel.listener;

import com.dalrorix.app.internationalhotel.repository.model.SelectedFilterModel;

/** The screen under the hotel filter: it gets the filters chosen. */
public interface FilterListener {
    void onFilterSelected(SelectedFilterModel selectedFilter);
}
