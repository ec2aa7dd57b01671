package com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter;

import androidx.lifecycle.ViewModel;

import com.dalrorix.app.helper.retrofit.response.internationalhotel.InternationalHotelAvailable;
import com.dalrorix.app.internationalhotel.repository.model.SelectedFilterModel;

/**
 * What the filter screen reads and hands back: the search's summary (prices, accommodations,
 * scores, facilities) and the filters chosen.
 */
public abstract class BaseHotelFilterViewModel extends ViewModel {

    public abstract InternationalHotelAvailable.Info getHotelInfo();

    public abstract SelectedFilterModel getSelectedFilter();

    public abstract void setSelectedFilter(SelectedFilterModel selectedFilter);
}
