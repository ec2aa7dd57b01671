/*
 * Holds one bus search's state for the screens that share it. searchBuses fetches a page of buses
 * for a route and day into the list that getResults returns. One LiveData carries the filter being
 * applied; three getters hand it out and two setters set it, so a value set from the filter screen
 * reaches every observer. The link's filter and sort queries and the client params are plain
 * fields with no observers.
 */
package com.dalrorix.app.domesticbus.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.helper.BusFilterHelper;
import com.dalrorix.app.domesticbus.model.BusAvailableModel;
import com.dalrorix.app.domesticbus.model.BusFilterParamsModel;
import com.dalrorix.app.domesticbus.repository.model.BusAvailableFilterQueryParam;
import com.dalrorix.app.domesticbus.repository.model.BusFilterModel;
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams;
import com.dalrorix.app.global.repository.model.ClientAvailableParams;
import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The bus results and their filter, shared by the results and filter screens of one activity: the
 * buses the last search found, the filter and sort the link asked for, and the filter being applied
 * (the filter screen sets it, the results screen applies it and stores how many buses it shows).
 */
public class BusAvailableViewModel extends ViewModel {

    private final List<BusAvailableResult> results = new ArrayList<>();
    private final MutableLiveData<BusFilterParamsModel> filterParams = new MutableLiveData<>();
    private AvailableSortQueryParams sortParams;
    private BusAvailableFilterQueryParam filterQuery;
    private ClientAvailableParams clientParams;

    /** The buses of the route on the day; each reply replaces the results. */
    public LiveData<DataWrapper<BusAvailableModel>> searchBuses(String origin, String destination, String date, int page) {
        // A new LiveData on each call, so each caller observes only the reply to its own request.
        MutableLiveData<DataWrapper<BusAvailableModel>> reply = new MutableLiveData<>();
        // Cleared at once, so readers of getResults see no stale buses during the call; after an
        // error reply or a failed call the list stays empty.
        results.clear();
        RetrofitClient.getInstance().create(BusApi.class).searchBuses(origin, destination, date, page)
                .enqueue(new ApiCallback<BusAvailableModel>() {
                    @Override
                    public void onResponse(Call<BusAvailableModel> call, Response<BusAvailableModel> response, String message) {
                        BusAvailableModel body = response.body();
                        // A reply with no body, or with success false, is reported as an
                        // IllegalStateException. Its text is the server's error message, or the
                        // callback's message when the server gave none.
                        if (body == null || !body.isSuccess()) {
                            String error = body != null && body.getError() != null && body.getError().getMessage() != null ? body.getError().getMessage() : message;
                            reply.setValue(new DataWrapper<>(new IllegalStateException(error), error));
                            return;
                        }
                        // Cleared again so that when two searches overlap, the list holds only the
                        // last reply's buses; a null result leaves it empty but is still a
                        // success.
                        results.clear();
                        if (body.getResult() != null) {
                            results.addAll(body.getResult());
                        }
                        reply.setValue(new DataWrapper<>(body));
                    }

                    @Override
                    public void onFailure(Call<BusAvailableModel> call, Throwable t, String message) {
                        // The throwable is wrapped so observers get an Exception, with the
                        // callback's message beside it.
                        reply.setValue(new DataWrapper<>(new Exception(t), message));
                    }
                });
        return reply;
    }

    public List<BusAvailableResult> getResults() {
        return results;
    }

    public MutableLiveData<BusFilterParamsModel> getFilterLiveData() {
        return filterParams;
    }

    public LiveData<BusFilterParamsModel> getFilterParams() {
        return filterParams;
    }

    public LiveData<BusFilterParamsModel> getFilterResult() {
        return filterParams;
    }

    public void setFilterParams(BusFilterParamsModel params) {
        filterParams.setValue(params);
    }

    public void applyFilter(BusFilterParamsModel params) {
        filterParams.setValue(params);
    }

    /** The departing filter the link asked for (none: an empty one). */
    public BusFilterModel getFilterModel() {
        // Falls back to a new empty BusFilterModel when no link query or no departing part is set,
        // so this never returns null.
        return filterQuery != null && filterQuery.getDeparting() != null ? filterQuery.getDeparting() : new BusFilterModel();
    }

    public BusFilterParamsModel toFilterParams(BusAvailableFilterQueryParam query) {
        // The same fallback as getFilterModel, but applied to the query passed in; that query is
        // also handed on to BusFilterHelper.
        return BusFilterHelper.INSTANCE.buildFilterParams(query != null && query.getDeparting() != null ? query.getDeparting() : new BusFilterModel(), query);
    }

    public AvailableSortQueryParams getSortParams() {
        return sortParams;
    }

    public void setSortParams(AvailableSortQueryParams sortParams) {
        this.sortParams = sortParams;
    }

    public BusAvailableFilterQueryParam getFilterQuery() {
        return filterQuery;
    }

    public void setFilterQuery(BusAvailableFilterQueryParam filterQuery) {
        this.filterQuery = filterQuery;
    }

    public ClientAvailableParams getClientParams() {
        return clientParams;
    }

    public void setClientParams(ClientAvailableParams clientParams) {
        this.clientParams = clientParams;
    }
}
