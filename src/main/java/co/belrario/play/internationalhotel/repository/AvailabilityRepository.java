package co.belrario.play.internationalhotel.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PagedList;

import ir.jalvetix.helper.retrofit.request.internationalhotel.AvailabilityRequest;
import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelSearchParams;
import ir.jalvetix.internationalhotel.model.HotelListResponse;

import java.util.List;

/**
 * The international hotels found as their list pages them, the message of a search that failed,
 * the search's title and its meta (id and message). Each fetch hands back the same results.
 */
public class AvailabilityRepository {

    private final MutableLiveData<PagedList<HotelListResponse.Hotel>> hotels = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<HotelListResponse.Result> availabilityMeta = new MutableLiveData<>();
    private String searchTitle;

    public LiveData<PagedList<HotelListResponse.Hotel>> fetchAvailability(HotelSearchParams hotelSearchParams) {
        return hotels;
    }

    public LiveData<PagedList<HotelListResponse.Hotel>> fetchAvailabilityByRoom(AvailabilityRequest.HotelSortRequest sortHotelResults) {
        return hotels;
    }

    public LiveData<PagedList<HotelListResponse.Hotel>> fetchAvailabilityByGuests(List<AvailabilityRequest.GuestInfo> guestInfos) {
        return hotels;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public LiveData<HotelListResponse.Result> getAvailabilityMeta() {
        return availabilityMeta;
    }
}
