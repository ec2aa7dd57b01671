package com.dalrorix.app.internationalhotel.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelSearchResponse;
import com.dalrorix.app.internationalhotel.listener.FilterListener;
import com.dalrorix.app.internationalhotel.repository.model.SelectedFilterModel;
import com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter.HotelFilterViewModel;
import com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter.InternationalHotelFilterFragment;

/**
 * The hotel filter laid over the international hotel list (an activity, not the hotel graph): it
 * starts from the list's search summary and last choice, and hands the filters chosen to the list.
 */
public class HotelFilterFragment extends InternationalHotelFilterFragment {

    private HotelSearchResponse searchResponse;
    private SelectedFilterModel selectedFilter;

    public void setSearchResponse(HotelSearchResponse searchResponse) {
        this.searchResponse = searchResponse;
    }

    public void setSelectedFilter(SelectedFilterModel selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        HotelFilterViewModel model = new ViewModelProvider(this).get(HotelFilterViewModel.class);
        if (searchResponse != null) {
            model.setHotelInfo(searchResponse.getInfo());
            model.setSelectedFilter(selectedFilter);
        }
    }

    /** Back closes the filter; nothing chosen since the last apply is kept. */
    public void onClose() {
        close();
    }

    @Override
    protected void close() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    protected void onFiltersApplied(SelectedFilterModel selectedFilterModel) {
        ((FilterListener) requireActivity()).onFilterSelected(selectedFilterModel);
        close();
    }
}
