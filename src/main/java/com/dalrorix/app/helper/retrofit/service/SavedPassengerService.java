/*
 * Declares one Retrofit GET with no parameters, whose reply is read as PassengerData.
 */
package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The signed-in user's saved passengers.
 */
public interface SavedPassengerService {

    @GET("api/v1/passengers")
    Call<PassengerData> getPassengers();
}
