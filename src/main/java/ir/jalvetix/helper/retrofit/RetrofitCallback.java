package ir.jalvetix.helper.retrofit;

import com.google.gson.JsonParser;

import ir.jalvetix.helper.GlobalApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands each outcome on with a message: onResponse (or onSuccess) for a
 * reply, with its error's message when it failed; onFailure when no reply came.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    private final boolean logCall;
    private boolean cancelled;

    public RetrofitCallback() {
        this(true);
    }

    /** With logCall, each reply or failure is also sent to analytics (GlobalApplication.logApi...). */
    public RetrofitCallback(boolean logCall) {
        this.logCall = logCall;
    }

    /** A cancelled callback drops the reply or failure that still arrives. */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (cancelled)
            return;
        if (logCall)
            log(call, response, null);
        String errorMessage = null;
        if (!response.isSuccessful()) {
            try {
                errorMessage = response.errorBody() != null ? messageOf(response.errorBody().string()) : response.message();
            } catch (java.io.IOException e) {
                errorMessage = response.message();
            }
        }
        onResponse(call, response, errorMessage);
    }

    public void onResponse(Call<T> call, Response<T> response, String errorMessage) {
        onSuccess(call, response, errorMessage);
    }

    public void onSuccess(Call<T> call, Response<T> response, String errorMessage) {
        onResult(call, response, errorMessage);
    }

    /** The reply, under the name some screens give it (onSuccess hands it on here). */
    public void onResult(Call<T> call, Response<T> response, String errorMessage) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (cancelled)
            return;
        if (logCall)
            log(call, null, t);
        onFailure(call, t, t.getMessage());
    }

    public void onFailure(Call<T> call, Throwable t, String errorMessage) {
        onError(call, t, errorMessage);
    }

    public void onError(Call<T> call, Throwable t, String errorMessage) {
    }

    /** The message of the API's error envelope ({error: {message}}); else the error body as it came. */
    private static String messageOf(String errorBody) {
        try {
            return JsonParser.parseString(errorBody).getAsJsonObject().getAsJsonObject("error").get("message").getAsString();
        } catch (RuntimeException notEnvelope) {
            return errorBody;
        }
    }

    /** Analytics never keep a reply from its callback. */
    private void log(Call<T> call, Response<T> response, Throwable t) {
        try {
            if (response != null)
                GlobalApplication.logApiResponse(call, response);
            else
                GlobalApplication.logRequestFailure(call, t);
        } catch (Throwable ignore) {
        }
    }
}
