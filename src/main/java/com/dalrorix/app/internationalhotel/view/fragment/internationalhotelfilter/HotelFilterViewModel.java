package com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter;

import com.dalrorix.app.helper.retrofit.response.internationalhotel.InternationalHotelAvailable;
import com.dalrorix.app.internationalhotel.repository.model.SelectedFilterModel;

/**
 * The filter screen's model. The screen is scoped to itself, so the search summary and the chosen
 * filters are kept for the process, where the screen that opens it and reads the choice back can
 * reach them.
 */
public class HotelFilterViewModel extends BaseHotelFilterViewModel {

    private static InternationalHotelAvailable.Info hotelInfo;
    private static SelectedFilterModel selectedFilter;

    @Override
    public InternationalHotelAvailable.Info getHotelInfo() {
        return hotelInfo;
    }

    public void setHotelInfo(InternationalHotelAvailable.Info hotelInfo) {
        HotelFilterViewModel.hotelInfo = hotelInfo;
    }

    @Override
    public SelectedFilterModel getSelectedFilter() {
        return selectedFilter;
    }

    @Override
    public void setSelectedFilter(SelectedFilterModel selectedFilter) {
        HotelFilterViewModel.selectedFilter = selectedFilter;
    }
}
