/*
 * Bridges Retrofit calls to LiveData for the repositories. enqueue starts the call at once and
 * returns a MutableLiveData that later receives one DataWrapper: either the mapped body, or an
 * exception with its message. The one-argument form passes the body through unchanged.
 */
package ir.jalvetix.global.repository;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.helper.retrofit.RetrofitCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a call and gives a LiveData that receives the reply's body (or what result makes of it),
 * or, when the call failed, the failure with its message.
 */
final class ApiLiveData {

    private ApiLiveData() {
    }

    static <T> LiveData<DataWrapper<T>> enqueue(Call<T> call) {
        return enqueue(call, new Function<T, T>() {
            @Override
            public T apply(T body) {
                return body;
            }
        });
    }

    static <B, T> LiveData<DataWrapper<T>> enqueue(Call<B> call, final Function<B, T> result) {
        final MutableLiveData<DataWrapper<T>> data = new MutableLiveData<>();
        call.enqueue(new RetrofitCallback<B>() {
            @Override
            public void onSuccess(Call<B> call, Response<B> response, String errorMessage) {
                // A non-null errorMessage means failure even though a response arrived. In that
                // case result is not applied, and the wrapper carries an Exception built from the
                // message, with the same message as its tag.
                if (errorMessage != null)
                    data.postValue(new DataWrapper<T>(new Exception(errorMessage), errorMessage));
                else
                    data.postValue(new DataWrapper<>(result.apply(response.body())));
            }

            @Override
            public void onFailure(Call<B> call, Throwable t, String errorMessage) {
                data.postValue(new DataWrapper<T>(new Exception(t), errorMessage));
            }
        });
        return data;
    }
}
