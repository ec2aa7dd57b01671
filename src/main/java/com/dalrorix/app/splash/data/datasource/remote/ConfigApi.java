package com.dalrorix.app.splash.data.datasource.remote;

import U3.c;

import com.dalrorix.app.splash.data.entity.ConfigureEntity;

import h5.f_2;
import h5.s_2;
import h5.t_2;

import io.reactivex.Single;

public interface ConfigApi {

    /**
     * Relative path appends to the base URL; the "appId" name must match {appId}.
     */
    @f_2("api/v1/devices/mobile/{appId}/configs")
    Single<ConfigureEntity> fetchConfig(
            @s_2("appId") int appId
    );

    @f_2("api/v1/mobile/dlg/general")
    Object getGeneralDeepLink(
            @t_2("Url") String url,
            c<? super e3.c> continuation
    );
}
