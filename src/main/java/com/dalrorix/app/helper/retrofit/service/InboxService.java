package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.inbox.data.entity.inbox.InboxResultEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/** The inbox: the signed-in user's messages of a category (all for none), a page from the offset "next" gave. */
public interface InboxService {

    @GET("api/v1/inbox")
    Call<InboxResultEntity> getMessages(@Header("Authorization") String authorization, @Query("category") String category,
                                        @Query("next") String next);
}
