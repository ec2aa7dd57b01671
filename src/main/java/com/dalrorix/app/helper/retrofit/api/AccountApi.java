/*
 * Declares one Retrofit GET that downloads a ConfigureEntity from a complete URL the caller
 * passes.
 */
package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.splash.data.entity.ConfigureEntity;

import retrofit2.http.GET;
import retrofit2.http.Url;

import retrofit2.Call;

public interface AccountApi {
    @GET
    Call<ConfigureEntity> getConfig(@Url String url);
}
