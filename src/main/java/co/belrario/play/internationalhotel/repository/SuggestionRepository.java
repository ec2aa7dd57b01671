/*
 * Fetches hotel search suggestions from the server for a query and posts each outcome to one
 * LiveData, held by a single shared instance. getInstance() creates that instance lazily.
 * searchSuggestions() enqueues the call and returns the same LiveData every time, so replies from
 * overlapping searches arrive there in whatever order they finish.
 */
package co.belrario.play.internationalhotel.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import co.belrario.play.internationalhotel.model.HotelSuggestion;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.HotelApi;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The suggestions of the international hotel search. One instance keeps one LiveData: each search
 * posts its reply (or its failure with the message) to it, so a screen observes it once.
 */
public class SuggestionRepository {

    private static SuggestionRepository instance;
    private final MutableLiveData<DataWrapper<HotelSuggestion>> suggestions = new MutableLiveData<>();

    /**
     * Synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized SuggestionRepository getInstance() {
        if (instance == null)
            instance = new SuggestionRepository();
        return instance;
    }

    public LiveData<DataWrapper<HotelSuggestion>> searchSuggestions(String query) {
        RetrofitApi.getInstance().createService(HotelApi.class).searchSuggestions(query).enqueue(new RetrofitCallback<HotelSuggestion>() {
            @Override
            public void onResponse(Call<HotelSuggestion> call, Response<HotelSuggestion> response, String message) {
                // A reply with no body, or whose body reports no success, counts as a failure and
                // is wrapped with the callback's message.
                if (response.body() == null || !response.body().isSuccess())
                    suggestions.postValue(new DataWrapper<HotelSuggestion>(new Exception(message), message));
                else
                    suggestions.postValue(new DataWrapper<>(response.body()));
            }

            @Override
            public void onFailure(Call<HotelSuggestion> call, Throwable t, String message) {
                // postValue hands the value to the main thread, whichever thread this callback
                // runs on.
                suggestions.postValue(new DataWrapper<HotelSuggestion>(new Exception(t), message));
            }
        });
        // Returned before the reply arrives, so a new observer first sees whatever value an
        // earlier search left.
        return suggestions;
    }
}
