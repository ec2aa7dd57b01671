package com.dalrorix.app.helper.retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands each outcome on with a message: "" for a successful response, the
 * server's error message (the envelope's error.message, else the HTTP status) for a failed one, and
 * the exception's message for a call that did not complete. The screens name the two outcomes in
 * several ways; each name hands on to the next, so a screen overrides the one it uses.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private volatile boolean cancelled;

    /** Drops the reply of a call this callback waits for, when it comes later. */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (cancelled) return;
        onResponse(call, response, response.isSuccessful() ? "" : errorMessage(response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (cancelled) return;
        onFailure(call, t, t.getMessage() != null ? t.getMessage() : t.toString());
    }

    public void onResponse(Call<T> call, Response<T> response, String message) {
        onSuccess(call, response, message);
    }

    public void onSuccess(Call<T> call, Response<T> response, String message) {
        onResult(call, response, message);
    }

    public void onResult(Call<T> call, Response<T> response, String message) {
        onRequestResponse(call, response, message);
    }

    public void onRequestResponse(Call<T> call, Response<T> response, String message) {
        onRequestCompleted(call, response, message);
    }

    public void onRequestCompleted(Call<T> call, Response<T> response, String message) {
        handleResponse(call, response, message);
    }

    public void handleResponse(Call<T> call, Response<T> response, String message) {
    }

    public void onFailure(Call<T> call, Throwable t, String message) {
        onError(call, t, message);
    }

    public void onError(Call<T> call, Throwable t, String message) {
        onRequestFailure(call, t, message);
    }

    public void onRequestFailure(Call<T> call, Throwable t, String message) {
        onRequestFailed(call, t, message);
    }

    public void onRequestFailed(Call<T> call, Throwable t, String message) {
        handleFailure(call, t, message);
    }

    public void handleFailure(Call<T> call, Throwable t, String message) {
    }

    /** The error body's error.message (or message), else the HTTP status line. */
    public static String errorMessage(Response<?> response) {
        try (ResponseBody body = response.errorBody()) {
            if (body != null) {
                JsonElement json = JsonParser.parseString(body.string());
                if (json.isJsonObject()) {
                    JsonObject root = json.getAsJsonObject();
                    JsonElement error = root.get("error");
                    if (error != null && error.isJsonObject()) {
                        root = error.getAsJsonObject();
                    }
                    JsonElement message = root.get("message");
                    if (message != null && message.isJsonPrimitive()) {
                        return message.getAsString();
                    }
                }
            }
        } catch (Exception ignored) {
            // Not JSON: the status line below says what went wrong.
        }
        return response.code() + " " + response.message();
    }
}
