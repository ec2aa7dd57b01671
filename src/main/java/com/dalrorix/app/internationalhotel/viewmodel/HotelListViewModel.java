/*
 * Holds one HotelAvailableParam for the model's lifetime. searchHotels, sortHotels and
 * filterHotels each replace one part of it and send the whole request again, so a new sort keeps
 * the last search and filters. Each send returns a fresh LiveData that gets a paged list only on
 * success, while failures go to the shared error LiveData. A successful answer is also kept as
 * searchResponse, which getSessionId reads. The paged list only slices an answer already in memory
 * and makes no further requests.
 */
package com.dalrorix.app.internationalhotel.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;

import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelAvailableParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelItem;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelSearchResponse;
import com.dalrorix.app.helper.retrofit.service.InternationalHotelService;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The international hotel list's model: one availability request (the search, then the sort and
 * filters chosen on it), asked again at each change; each answer's hotels come as a paged list.
 */
public class HotelListViewModel extends ViewModel {

    /**
     * The page size the paged list is built with; later pages ask loadRange for this many hotels.
     */
    private static final int PAGE_SIZE = 20;
    private final HotelAvailableParam request = new HotelAvailableParam();
    private final MutableLiveData<String> error = new MutableLiveData<>();
    private final MutableLiveData<HotelSearchResponse> searchResponse = new MutableLiveData<>();

    public LiveData<PagedList<HotelItem>> searchHotels(HotelSearchParam searchParam) {
        request.setSearch(searchParam);
        return loadHotels();
    }

    public LiveData<PagedList<HotelItem>> sortHotels(HotelAvailableParam.Sort sort) {
        request.setSort(sort);
        return loadHotels();
    }

    public LiveData<PagedList<HotelItem>> filterHotels(List<HotelAvailableParam.Filter> filters) {
        request.setFilters(filters);
        return loadHotels();
    }

    public LiveData<String> getError() {
        return error;
    }

    public LiveData<HotelSearchResponse> getSearchResponse() {
        return searchResponse;
    }

    public String getSessionId() {
        // Null until an answer has succeeded; after that it keeps the last successful answer's
        // session, even if a later request fails.
        return searchResponse.getValue() == null ? null : searchResponse.getValue().getSessionId();
    }

    private LiveData<PagedList<HotelItem>> loadHotels() {
        MutableLiveData<PagedList<HotelItem>> hotels = new MutableLiveData<>();
        RetrofitClient.getInstance().create(InternationalHotelService.class).getAvailable(request)
                .enqueue(new ApiCallback<HotelSearchResponse>() {
                    @Override
                    public void onResponse(Call<HotelSearchResponse> call, Response<HotelSearchResponse> response, String message) {
                        HotelSearchResponse body = response.body();
                        // Three cases count as failure: no body, a body not marked successful, or
                        // no hotel list; the hotels LiveData then gets no value at all.
                        if (body == null || !body.isSuccess() || body.getHotels() == null) {
                            // The server's own error message takes precedence over the callback's
                            // message when the body carries one.
                            error.setValue(body != null && body.getError() != null ? body.getError().getMessage() : message);
                            return;
                        }
                        // searchResponse is set before the list, so an observer of the list can
                        // already read the session id.
                        searchResponse.setValue(body);
                        hotels.setValue(pagedList(body.getHotels()));
                    }

                    @Override
                    public void onFailure(Call<HotelSearchResponse> call, Throwable t, String message) {
                        error.setValue(message);
                    }
                });
        return hotels;
    }

    private static PagedList<HotelItem> pagedList(List<HotelItem> hotels) {
        // Fetching and notifying on the calling thread needs no background work, because the data
        // source only slices an in-memory list.
        Executor direct = Runnable::run;
        return new PagedList.Builder<>(new HotelDataSource(hotels), PAGE_SIZE)
                .setNotifyExecutor(direct)
                .setFetchExecutor(direct)
                .build();
    }

    /** The hotels of one answer, handed out a page at a time. */
    private static class HotelDataSource extends PositionalDataSource<HotelItem> {
        private final List<HotelItem> hotels;

        HotelDataSource(List<HotelItem> hotels) {
            this.hotels = hotels;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<HotelItem> callback) {
            // The start is taken from the requested position and clamped to the data; e.g. with 45
            // hotels and a requested size of 60, start is 0 and size is 45, so subList(0, 45)
            // returns all of them. With no hotels, both are 0 and the list is empty.
            int start = computeInitialLoadPosition(params, hotels.size());
            int size = computeInitialLoadSize(params, start, hotels.size());
            callback.onResult(hotels.subList(start, start + size), start, hotels.size());
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<HotelItem> callback) {
            // Math.min trims the last page; e.g. with 45 hotels, a range starting at 40 with size
            // 20 gives subList(40, 45).
            callback.onResult(hotels.subList(params.startPosition,
                    Math.min(hotels.size(), params.startPosition + params.loadSize)));
        }
    }
}
