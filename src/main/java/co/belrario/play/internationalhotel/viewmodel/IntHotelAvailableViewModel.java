/*
 * Exposes hotel availability search to the UI by forwarding every call to one
 * AvailabilityRepository that the view model creates and holds. The three fetch methods each
 * return a paged hotel list for a different kind of request: search parameters, a sort request, or
 * guest details. Error text, the search title and result metadata are read from that same
 * repository object, so they come from whatever state it holds after the fetches made through it.
 */
package co.belrario.play.internationalhotel.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.PagedList;

import ir.jalvetix.helper.retrofit.request.internationalhotel.AvailabilityRequest;
import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelSearchParams;
import co.belrario.play.internationalhotel.repository.AvailabilityRepository;
import ir.jalvetix.internationalhotel.model.HotelListResponse;

import java.util.List;

public class IntHotelAvailableViewModel extends ViewModel {

    private AvailabilityRepository availabilityRepository;

    /**
     * Builds a new repository for each view model instance rather than reusing one, and every
     * method below goes through it.
     */
    public IntHotelAvailableViewModel() {
        this.availabilityRepository = new AvailabilityRepository();
    }

    public LiveData<PagedList<HotelListResponse.Hotel>> fetchAvailability(HotelSearchParams hotelSearchParams) {

        return availabilityRepository.fetchAvailability(hotelSearchParams);
    }

    public LiveData<PagedList<HotelListResponse.Hotel>> fetchAvailabilityByRoom(AvailabilityRequest.HotelSortRequest sortHotelResults) {

        return availabilityRepository.fetchAvailabilityByRoom(sortHotelResults);
    }

    public LiveData<PagedList<HotelListResponse.Hotel>> fetchAvailabilityByGuests(List<AvailabilityRequest.GuestInfo> guestInfos) {

        return availabilityRepository.fetchAvailabilityByGuests(guestInfos);
    }

    public LiveData<String> getErrorMessage() {
        return availabilityRepository.getErrorMessage();
    }

    public String getSearchTitle() {
        return availabilityRepository.getSearchTitle();
    }

    public LiveData<HotelListResponse.Result> getAvailabilityMeta() {
        return availabilityRepository.getAvailabilityMeta();
    }

}
