package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.splash.data.entity.ConfigureEntity;

import h5.f_2;
import h5.y_2;

import retrofit2.Call;

/**
 * Returns a plain Call; nothing is sent until executed or enqueued.
 */
public interface AccountApi {
    @f_2
    Call<ConfigureEntity> getConfig(@y_2 String url);
}
