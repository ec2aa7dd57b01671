/*
 * Declares two Retrofit endpoints: one fetches an app's configuration as an RxJava Single, the
 * other looks up general deep-link data for a URL.
 */
package com.dalrorix.app.splash.data.datasource.remote;

import app.result.Result;

import com.dalrorix.app.splash.data.entity.ConfigureEntity;
import com.dalrorix.app.splash.data.entity.GeneralDeepLinkEntity;

import io.reactivex.Single;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConfigApi {

    /**
     * With no leading slash, this path is appended to the base URL's path, and appId fills the
     * {appId} segment.
     */
    @GET("api/v1/devices/mobile/{appId}/configs")
    Single<ConfigureEntity> fetchConfig(
            @Path("appId") int appId
    );

    /**
     * This is the Java form of a Kotlin suspend function: the Result arrives through the
     * Continuation, and url is sent as the "Url" query parameter.
     */
    @GET("api/v1/mobile/dlg/general")
    Object getGeneralDeepLink(
            @Query("Url") String url,
            Continuation<? super Result<GeneralDeepLinkEntity>> continuation
    );
}
